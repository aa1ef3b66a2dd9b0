/*
 * Checks RepositoryImpl and RemoteConfig over the network, with StandIn.pointAppAtIt run before
 * each test. The first test turns failed Results into ApiError through errorOf and checks each
 * error's code and auth flag, both for an unknown token and for a signed-in call that fails. The
 * second test gives RemoteConfig two hosts, the first of them unreachable. It polls until the
 * callback reports, then checks that the reachable host was saved as the DNS in preferences.
 */
package ru.garnetix.common.data

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.StandIn
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.core.error.RestErrorFactory
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.data.remote.RemoteConfig
import ru.garnetix.common.entity.retrofit.request.PromocodeRequest

@RunWith(RobolectricTestRunner::class)
class ServerCallsTest {
    @Before
    fun pointAtTheStandIn() = StandIn.pointAppAtIt()

    /**
     * Needs a failed Result: on success exceptionOrNull() is null and !! throws. The false
     * argument is passed to createError as is.
     */
    private fun errorOf(result: Result<*>) = RestErrorFactory().createError(result.exceptionOrNull()!!, false) as ApiError

    @Test
    fun errorEnvelopesAndHttpErrorsBecomeFailuresWithTheServersCode() = runBlocking {
        val repository = RepositoryImpl.getInstance()

        // A success carries the same token back in data.token, which is what the session check
        // compares.
        val session = repository.apiCheckToken("demo-token")
        assertTrue(session.isSuccess)
        assertEquals("demo-token", session.getOrThrow().data.token)

        val unknown = errorOf(repository.apiCheckToken("no-such-token"))
        assertEquals("USER_NOT_AUTHORIZED", unknown.code)
        assertTrue(unknown.isAuthError)

        // Signed in, a 200 answer whose envelope says error is a failure too.
        repository.setUserResponse(session.getOrThrow())
        // With the session set just above, this call fails because of the promo code itself, not
        // because of a missing sign-in.
        val promo = repository.apiApplyPromocode(PromocodeRequest(listOf(1L), "nothing"))
        assertFalse(promo.isSuccess)
        assertEquals("PROMOCODE_NOT_FOUND", errorOf(promo).code)
        assertFalse(errorOf(promo).isAuthError)
    }

    @Test
    fun hostDiscoveryFallsThroughADeadHostToTheNextOne() {
        var found: Boolean? = null
        // The first host is expected to be unreachable, so discovery must move past it to
        // StandIn.host.
        RemoteConfig(null, currentDnsList = arrayListOf("127.0.0.1:1", StandIn.host))
            .run(object : RemoteConfig.DnsCallback {
                override fun onResult(success: Boolean) {
                    found = success
                }
            })
        // Idles the main looper so callbacks posted there run, and sleeps so background work can
        // go on. After ten seconds it gives up, leaving found null, and the assert fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (found == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, found)
        assertEquals(StandIn.host, PreferencesImpl.getInstance().getDns())
    }
}
