/*
 * Creates a fresh user on the server, signs in, opens the More tab of GarnetixActivity and drives
 * the profile screens, checking each change against the server through LaunchSteps.http. The
 * number differs between runs, so accounts made by earlier runs do not clash. The helper dialog
 * waits for a fragment's view, yes confirms a dialog fragment's positive button, and type feeds
 * text through an input connection the way a keyboard does. View models are called directly to
 * open the dialogs, and the taps happen inside them.
 */
package ru.garnetix.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.base.DeleteDialog
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.jobs.LaunchSteps.fragment
import ru.garnetix.legacy.dialog.ChangeStartOfWeekDialog
import ru.garnetix.migration.module.navigation.more.profile.dialog.DeleteProfileDialog
import ru.garnetix.migration.module.navigation.more.profile.info.UserBottomDialog
import ru.garnetix.migration.module.navigation.more.profile.password.PasswordBottomDialog
import ru.garnetix.module.navigation.more.MoreFragment
import ru.garnetix.module.navigation.more.profile.ProfileFragment

/** The profile (name and e-mail, avatar, password, first weekday), log out, delete the account. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var main: FragmentActivity
    private lateinit var token: String
    /**
     * When nanoTime is non-negative the suffix is 1000 to 8999; for example a remainder of 234
     * gives "1234" and the number "12175551234".
     */
    private val number = "1217555" + (1000 + (System.nanoTime() % 8000)).toString()

    @After
    fun cleanUp() = LaunchSteps.cleanUp()

    @Before
    fun openMore() {
        LaunchSteps.pointAtStandIn()
        // newUser returns the id and token; the password "first1" is used again by the delete
        // test.
        val (id, t) = LaunchSteps.newUser(number, "first1")
        token = t
        LaunchSteps.signIn(id, number, token)
        main = LaunchSteps.launch() as FragmentActivity
        (main as GarnetixActivity).openTab(R.id.nav_more)
        LaunchSteps.waitFor("the More tab") { main.fragment(MoreFragment::class.java)?.view != null }
    }

    private fun openProfile() {
        main.fragment(MoreFragment::class.java)!!.requireView().findViewById<View>(R.id.client_info_area).tap()
        LaunchSteps.waitFor("the profile") { main.fragment(ProfileFragment::class.java)?.view != null }
    }

    /**
     * Looked up on every use, so it follows the current ProfileFragment; the !! fails if none is
     * shown.
     */
    private val profile get() = main.fragment(ProfileFragment::class.java)!!
    /**
     * Uses the token from setup; after log-out the server answers this with an error.
     */
    private fun info() = LaunchSteps.http("api/user/info?token=$token")
    /**
     * Waits until the fragment of the given type has a view, then returns the view for the caller
     * to fill.
     */
    private fun <T : Fragment> dialog(type: Class<T>): View {
        LaunchSteps.waitFor(type.simpleName) { main.fragment(type)?.view != null }
        return main.fragment(type)!!.requireView()
    }

    private fun <T : DialogFragment> yes(type: Class<T>) {
        // Waits until the dialog is actually showing, because its positive_button can only be
        // found on a shown dialog.
        LaunchSteps.waitFor(type.simpleName) { main.fragment(type)?.dialog?.isShowing == true }
        main.fragment(type)!!.dialog!!.findViewById<View>(R.id.positive_button).tap()
        LaunchSteps.idle(300)
    }

    /** One key at a time, as the keyboard sends them: each goes in at the cursor. */
    private fun EditText.type(text: String) {
        requestFocus()
        // The connection belongs to this EditText; commitText with newCursorPosition 1 puts the
        // cursor after the inserted text, so each next character lands at the end.
        val keyboard = onCreateInputConnection(EditorInfo())
        text.forEach { keyboard.commitText(it.toString(), 1); LaunchSteps.idle(0) }
    }

    @Test
    fun theProfileEditsNameEmailAvatarPasswordAndWeekday() {
        openProfile()
        profile.viewModel.onProfileClicked()
        dialog(UserBottomDialog::class.java).apply {
            findViewById<EditText>(R.id.etUserName).setText("Dana Client")
            findViewById<EditText>(R.id.etEmail).setText("dana@example.com")
            // Lets the entered text be processed before the save tap.
            LaunchSteps.idle()
            findViewById<View>(R.id.btnChangeProfile).tap()
        }
        // The save is asynchronous, so the server's info is polled until both values appear.
        LaunchSteps.waitFor("the saved name and e-mail") { info().let { it.contains("Dana Client") && it.contains("dana@example.com") } }

        val picture = File(LaunchSteps.app.cacheDir, "avatar.png")
        // An 8×8 PNG in the cache directory serves as the picked image.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        profile.viewModel.onLogoClicked()
        // Answers the picker that onLogoClicked started with RESULT_OK and the file's URI.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        LaunchSteps.crop(main)
        // The icon counts as uploaded once info mentions "files/" and no longer has an icon with
        // id 0.
        LaunchSteps.waitFor("the uploaded avatar") { info().contains("files/") && !info().contains("\"icon\":{\"id\":0") }

        profile.viewModel.changePassword()
        dialog(PasswordBottomDialog::class.java).apply {
            for (field in listOf(R.id.etNew, R.id.etRepeat)) findViewById<EditText>(field).apply {
                type("second2")
                assertEquals("second2", text.toString())
                // 7 is the length of "second2", so the cursor ended at the end of each field after
                // typing.
                assertEquals(7, selectionEnd)
            }
            LaunchSteps.idle()
            findViewById<View>(R.id.btnSend).tap()
        }
        // The new password is proven by the server accepting a login with it.
        LaunchSteps.waitFor("the new password") { LaunchSteps.http("auth/user/login", "number=$number&password=second2").contains("\"is_error\":false") }
        LaunchSteps.waitFor("the password message") { LaunchSteps.showsText(main, "The password has been changed") }

        profile.viewModel.onStartOfWeekClicked()
        dialog(ChangeStartOfWeekDialog::class.java).findViewById<CheckBox>(R.id.cb_menu_sunday).tap()
        // Tapping the Sunday checkbox must leave currentStartDayOfWeek at 2.
        assertEquals(2, RepositoryImpl.getInstance().currentStartDayOfWeek)
    }

    @Test
    fun logOutEndsTheSessionHereAndOnTheServer() {
        main.fragment(MoreFragment::class.java)!!.requireView().findViewById<View>(R.id.btnLogout).tap()
        LaunchSteps.waitFor("the log-out") { !RepositoryImpl.getInstance().isUserAuthenticated }
        // With the session ended, the old token gets an error from the server.
        assertTrue(info().contains("\"is_error\":true"))
    }

    @Test
    fun deletingTheAccountRemovesItFromTheServer() {
        openProfile()
        profile.viewModel.onDeleteAccountClicked()
        // Deletion needs two confirmations, DeleteDialog first and then DeleteProfileDialog.
        yes(DeleteDialog::class.java)
        yes(DeleteProfileDialog::class.java)
        LaunchSteps.waitFor("the log-out") { !RepositoryImpl.getInstance().isUserAuthenticated }
        // After deletion the number itself is unknown to the server, not just the session.
        assertTrue(LaunchSteps.http("auth/user/login", "number=$number&password=first1").contains("Number not found"))
    }
}
