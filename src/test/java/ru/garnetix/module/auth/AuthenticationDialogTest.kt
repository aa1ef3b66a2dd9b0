/*
 * Starts an activity through SignedInLaunch.startSignedIn, then clears the stored user so
 * checkAuth sees a guest. checkAuth returns false and shows AuthenticationDialog, whose login
 * button is checked by its label and by the screen it starts. The @After hook calls
 * SignedInLaunch.signOut after each test.
 */
package ru.garnetix.module.auth

import android.widget.Button
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.R
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.jobs.SignedInLaunch
import ru.garnetix.jobs.SignedInLaunch.shown
import ru.garnetix.jobs.SignedInLaunch.waitFor

/** A step that needs an account asks a guest to sign in; the sheet's buttons open the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationDialogTest {
    @After
    fun signOut() = SignedInLaunch.signOut()

    @Test
    fun aGuestGetsTheSignInSheetWhoseLoginOpensTheSignInScreen() {
        val activity = SignedInLaunch.startSignedIn()
        // The activity was started signed in; clearing the user response afterwards makes only the
        // checkAuth call see a guest.
        PreferencesImpl.getInstance().setUserResponse(null)
        assertFalse(activity.checkAuth(activity.supportFragmentManager))
        val sheet = waitFor("the sign-in sheet") { activity.shown(AuthenticationDialog::class.java) }
        val login = sheet.requireView().findViewById<Button>(R.id.btnLogin)
        assertEquals(activity.getString(R.string.btn_activation_login), login.text.toString())
        login.performClick()
        // nextStartedActivity is Robolectric's record of the last startActivity intent, so the
        // click is checked without actually opening LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
