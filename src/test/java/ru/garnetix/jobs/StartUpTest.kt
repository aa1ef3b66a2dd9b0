/*
 * Robolectric tests of app start through StartActivity against the StandIn server, which setUp
 * points the app at; cleanUp runs after each test. Two tests store an unreachable host plus a
 * config whose only live address is the server's config/dns.json, so start must find and store the
 * server's host. The signed-in test adds a chat dialog, and through reflection a newer build at
 * the head of the server's history list. It then checks the main activity, the refreshed session,
 * the chat badge, and the update and review prompts. The added build is removed in finally, since
 * the list is the server's own.
 */
package ru.garnetix.jobs

import android.content.Intent
import android.view.KeyEvent
import androidx.core.app.JobIntentService
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.StandIn
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.LoginActivity
import ru.garnetix.activity.StartActivity
import ru.garnetix.common.base.BadgesService
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.utils.BadgesHolder
import ru.garnetix.feature_reviews.add_review.review.AddReviewDialog
import ru.garnetix.jobs.LaunchSteps.fragment
import ru.garnetix.migration.module.navigation.more.profile.versions.update.UpdateVersionDialog

/** StartActivity finds a working host, refreshes the session, seeds codes and opens the next screen. */
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    @After
    fun cleanUp() = LaunchSteps.cleanUp()

    @Before
    fun setUp() = LaunchSteps.pointAtStandIn()

    /** A stored host that is dead, with the stand-in's config file to find the live one. */
    private fun storeADeadHost() {
        val prefs = PreferencesImpl.getInstance()
        // This address is stored as the host and as both defaults, so no request succeeds until
        // the global config is read.
        val dead = "127.0.0.1:1"
        prefs.setDns(dead)
        // The one global config, at priority 1, points at the server's config/dns.json;
        // dns_configs is empty, so that file is the only way to the live host.
        prefs.setFile("""{"version":1,"default_in":"$dead","default_out":"$dead","dns_configs":[],
            "global_configs":[{"url":"${StandIn.server.baseUrl()}config/dns.json","priority":1}]}""")
    }

    @Test
    fun aFirstRunSkipsADeadHostAndOpensLogin() {
        storeADeadHost()

        // No user is signed in, so start ends on LoginActivity; by then the stored host must be
        // the server's and the mobile codes seeded.
        assertEquals(LoginActivity::class.java, LaunchSteps.launch().javaClass)
        assertEquals(StandIn.host, PreferencesImpl.getInstance().getDns())
        assertTrue(RepositoryImpl.getInstance().getMobileCodes().any { it.iso == "US" })
    }

    @Test
    fun backOnTheSplashDuringItsPauseOpensNoScreenAfterIt() {
        // Seeds the codes and blocks until the first emission, before the splash is built.
        RepositoryImpl.getInstance().seedPreferencesCodes().blockingFirst()
        storeADeadHost()
        val splash = Robolectric.buildActivity(StartActivity::class.java).setup()
        // The clock stands still, so the splash is in its one-second pause once it has found the live host.
        LaunchSteps.waitFor("the live host", step = 0) { PreferencesImpl.getInstance().getDns() == StandIn.host }
        @Suppress("DEPRECATION") splash.get().onBackPressed()
        assertTrue(splash.get().isFinishing)
        // Takes the finished splash through the rest of its lifecycle before the looper time moves
        // on.
        splash.pause().stop().destroy()
        // Two seconds of looper time run past the one-second pause; by then no activity may have
        // been started.
        LaunchSteps.idle(2000)
        assertNull(shadowOf(LaunchSteps.app).nextStartedActivity)
    }

    @Test
    fun aSignedInUserGetsMainWithSessionBadgesAndPrompts() {
        // JobIntentService keeps the scheduler of the first application it met; this test's is new.
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        LaunchSteps.signIn()
        // Creates a chat dialog with one message as the signed-in user, so the chat badge checked
        // below becomes 1.
        LaunchSteps.http("chat/dialog/create", "token=demo-token&company=1&text=Hello")
        val versions = standInHistory()
        // Puts version 175, named 1.7.5, first in the list; it is newer than build 174, so the
        // update prompt shows.
        versions.add(0, mapOf("version" to 175, "version_name" to "1.7.5", "has_info" to true, "description" to "New"))
        try {
            val main = LaunchSteps.launch() as FragmentActivity
            assertTrue(main is GarnetixActivity)
            // The session refresh shows as the email the stored user gets from the server.
            LaunchSteps.waitFor("the session") { PreferencesImpl.getInstance().getUser()?.email?.value == "demo@example.com" }
            LaunchSteps.waitFor("the home title") { LaunchSteps.showsText(main, "Home") }

            // Builds the service and calls onHandleWork by reflection on this thread, without
            // going through JobIntentService's enqueue path.
            val service = Robolectric.buildService(BadgesService::class.java).create().get()
            BadgesService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                .apply { isAccessible = true }.invoke(service, Intent())
            LaunchSteps.waitFor("the badges") { BadgesHolder.getInstance().chat == 1 }

            LaunchSteps.waitFor("the update and review prompts") {
                main.fragment(UpdateVersionDialog::class.java) != null && main.fragment(AddReviewDialog::class.java) != null
            }
            val update = main.fragment(UpdateVersionDialog::class.java)!!.requireDialog()
            // A Back press is a down event and an up event sent to the dialog.
            listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { update.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            LaunchSteps.idle(300)
            assertFalse("the update prompt stays after Back", update.isShowing)
        } finally {
            // Removes the entry added at index 0 even when an assertion failed, so later tests see
            // the server's list as before.
            versions.removeAt(0)
        }
    }

    /** The stand-in's changelog list, to announce a newer build than 174 for one test. */
    @Suppress("UNCHECKED_CAST")
    private fun standInHistory(): MutableList<Any> {
        // Reaches the server's private store and its seed map by reflection and returns the list
        // as is, so changes go to the list the server serves.
        val store = StandIn.server.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(StandIn.server)
        val seed = store.javaClass.getDeclaredField("seed").apply { isAccessible = true }.get(store) as Map<String, Any>
        return seed["history_versions"] as MutableList<Any>
    }
}
