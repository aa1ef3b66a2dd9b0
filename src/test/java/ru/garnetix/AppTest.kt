/*
 * Runs under Robolectric and checks that the application built from the manifest is App. It also
 * checks that Garnetix.appContext is that very instance, not a wrapper.
 */
package ru.garnetix

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.common.Garnetix

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun theManifestsApplicationStartsAndSharesItsContext() {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertTrue(app is App)
        // assertSame compares identity, so an equal but distinct context would fail.
        assertSame(app, Garnetix.appContext)
    }
}
