/*
 * Drives LoginActivity under Robolectric through four phone-based paths (a social account linked
 * to a phone, a wrong then a right password, registration, password recovery) and checks both the
 * app's repository and the server's records. Each test starts from openLogin and ends with
 * cleanUp. The helpers carry the shared steps in order: enterNumber types the masked number and
 * continues, acceptSms confirms the SMS dialog, confirmOnThePage follows the link on the
 * phone-check web page, and assertSignedInAs checks the started activity and the stored user.
 */
package ru.garnetix.jobs

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.view.phone.PhoneField
import ru.garnetix.jobs.LaunchSteps.fragment
import ru.garnetix.legacy.dialog.SmsAcceptDialog
import ru.garnetix.migration.module.auth.ConfirmPhoneFragment
import ru.garnetix.migration.module.auth.EnterPasswordFragment
import ru.garnetix.migration.module.auth.RegistrationFragment
import ru.garnetix.migration.module.auth.phone.PhoneFragment
import ru.garnetix.module.auth.AuthorizationFragment
import ru.garnetix.module.auth.CreatePasswordFragment
import ru.garnetix.module.web.WebFragment
import java.net.URLEncoder

/** A new social account linked to a confirmed phone; log in by phone and password (a wrong one shows the server's error), register, recover the password. */
@RunWith(RobolectricTestRunner::class)
class PhoneSignInTest {
    /**
     * Built anew before each test; every helper looks fragments and views up through it, so it
     * must be set before any of them runs.
     */
    private lateinit var login: FragmentActivity

    /**
     * JUnit runs this after every test, failed ones too, so whatever LaunchSteps.cleanUp resets
     * does not carry into the next test.
     */
    @After
    fun cleanUp() = LaunchSteps.cleanUp()

    @Before
    fun openLogin() {
        LaunchSteps.pointAtStandIn()
        PreferencesImpl.getInstance().setStarted(true)
        // blockingFirst blocks until the first emission, so seeding has finished before the
        // activity below is built.
        RepositoryImpl.getInstance().seedPreferencesCodes().blockingFirst()
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Gives work queued during setup time to run before the first tap.
        LaunchSteps.idle(300)
    }

    /** Types the digits of a +1 number as shown by its mask one by one, then one more, which the mask refuses. */
    private fun enterNumber(shown: String) {
        login.findViewById<View>(R.id.btn_phone).tap()
        LaunchSteps.idle(300)
        val auth = login.fragment(AuthorizationFragment::class.java)!!
        val field = auth.requireView().findViewById<PhoneField>(R.id.phone_input)
        // Typing starts only once the field's tag reads "US", so the digits go into the first
        // country's mask.
        LaunchSteps.waitFor("the first country's mask") { field.tag == "US" }
        (shown.filter(Char::isDigit) + "9").forEach { field.binding!!.login.append(it.toString()) }
        // Worked example: "(217) 555-0000" gives digits 2175550000; with the extra "9" eleven are
        // typed, yet phone must equal "+1(217) 555-0000", which proves the mask refused the
        // eleventh digit.
        assertEquals("+1$shown", field.phone)
        auth.requireView().findViewById<View>(R.id.btn_continue).tap()
    }

    private fun acceptSms(host: androidx.fragment.app.Fragment) {
        LaunchSteps.idle(300)
        // first() throws if the host has no SmsAcceptDialog among its child fragments, so the idle
        // before it lets the dialog be added.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<SmsAcceptDialog>().first() as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.install_button).tap()
        LaunchSteps.idle(300)
    }

    private fun confirmOnThePage() {
        LaunchSteps.waitFor("the phone-check page") { login.fragment(ConfirmPhoneFragment::class.java)?.view != null }
        // Waiting on the fragment's view first is needed because requireView throws while the view
        // is not yet created.
        LaunchSteps.followKeyLink(login.fragment(ConfirmPhoneFragment::class.java)!!.requireView().findViewById<WebView>(R.id.view_web))
    }

    private fun assertSignedInAs(number: String) {
        // The next started intent must target GarnetixActivity; the number is compared as bare
        // digits, for example "12175550000", with no plus sign.
        assertEquals(GarnetixActivity::class.java.name, LaunchSteps.nextStarted().component!!.className)
        assertEquals(number, RepositoryImpl.getInstance().user?.number)
        assertTrue(RepositoryImpl.getInstance().isUserAuthenticated)
    }

    @Test
    fun aNewSocialAccountIsLinkedToThePhoneConfirmedOnThePhoneCheckPage() {
        login.findViewById<View>(R.id.btnVk).tap()
        LaunchSteps.idle(300)
        // Tapping btnVk shows a WebFragment whose WebView receives the callback below.
        val web = login.fragment(WebFragment::class.java)!!.requireView().findViewById<WebView>(R.id.view_web)
        val payload = URLEncoder.encode("""{"token":"vk-token","uuid":"vk-uuid"}""", "UTF-8")
        val callback = "vk" + login.getString(R.string.vk_app_id) + "://vk.com/blank.html#payload=$payload&state=s"
        // Calling the WebView client's shouldOverrideUrlLoading directly hands the app the
        // callback URL as if the page had navigated there, so it reads the URL-encoded token and
        // uuid from the part after "#".
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, LaunchSteps.request(callback))

        LaunchSteps.waitFor("the phone screen") { login.fragment(PhoneFragment::class.java)?.view != null }
        val phone = login.fragment(PhoneFragment::class.java)!!
        // The setText runs again on each poll until phone is non-empty, so a field that is not
        // ready yet is simply retried.
        LaunchSteps.waitFor("the phone field") { phone.requireView().findViewById<PhoneField>(R.id.view_phone).let { it.setText("12175550000"); it.phone.isNotEmpty() } }
        phone.requireView().findViewById<View>(R.id.btn_continue).tap()
        acceptSms(phone)
        confirmOnThePage()
        assertSignedInAs("12175550000")
        // The server side: the account found by the social token now records the confirmed number.
        assertTrue(LaunchSteps.http("auth/social/vk_id?access_token=vk-token").contains("\"number\":\"12175550000\""))
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorThenTheRightOneSignsIn() {
        enterNumber("(217) 555-0000")
        LaunchSteps.waitFor("the password screen") { login.fragment(EnterPasswordFragment::class.java)?.view != null }
        val password = login.fragment(EnterPasswordFragment::class.java)!!.requireView()
        // The regex accepts any formatting between the digit groups, so only the groups 217, 555
        // and 0000 have to show in the hint.
        assertTrue(Regex("Enter the password for .*217.*555.*0000").matches(password.findViewById<android.widget.TextView>(R.id.phone_hint).text))
        password.findViewById<EditText>(R.id.password_text).setText("wrong")
        password.findViewById<View>(R.id.login_button).tap()
        // The latest dialog is the progress shown by the login tap.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        @Suppress("DEPRECATION") progress.onBackPressed()
        // The message is shown on failure; the assertion requires the progress to stay open after
        // Back.
        assertTrue("Back closed the sign-in progress", progress.isShowing)
        LaunchSteps.waitFor("the server's error") { LaunchSteps.showsText(login, "Wrong phone number or password") }

        password.findViewById<EditText>(R.id.password_text).setText("secret")
        password.findViewById<View>(R.id.login_button).tap()
        // The same screen is reused: after the error, the right password signs in without entering
        // the number again.
        assertSignedInAs("12175550000")
    }

    @Test
    fun aNewNumberRegistersThroughThePhoneCheckPage() {
        enterNumber("(217) 555-0199")
        LaunchSteps.waitFor("the registration screen") { login.fragment(RegistrationFragment::class.java)?.view != null }
        val reg = login.fragment(RegistrationFragment::class.java)!!
        reg.requireView().findViewById<TextInputLayout>(R.id.name_field).editText!!.setText("New Client")
        reg.requireView().findViewById<TextInputLayout>(R.id.email_field).editText!!.setText("new@example.com")
        reg.requireView().findViewById<TextInputLayout>(R.id.password_field).editText!!.setText("secret12")
        reg.requireView().findViewById<View>(R.id.registration_button).tap()
        acceptSms(reg)
        confirmOnThePage()
        assertSignedInAs("12175550199")
        // Logging in with the chosen password returns a body containing the registered name, which
        // shows the form's fields reached the server.
        assertTrue(LaunchSteps.http("auth/user/login", "number=12175550199&password=secret12").contains("New Client"))
    }

    @Test
    fun aForgottenPasswordIsRecoveredThroughThePhoneCheckPage() {
        enterNumber("(217) 555-0000")
        LaunchSteps.waitFor("the password screen") { login.fragment(EnterPasswordFragment::class.java)?.view != null }
        val password = login.fragment(EnterPasswordFragment::class.java)!!
        // remind_password starts recovery, which needs the same SMS and web confirmation as
        // registration.
        password.requireView().findViewById<View>(R.id.remind_password).tap()
        acceptSms(password)
        confirmOnThePage()
        LaunchSteps.waitFor("the new password screen") { login.fragment(CreatePasswordFragment::class.java)?.view != null }
        val create = login.fragment(CreatePasswordFragment::class.java)!!.requireView()
        create.findViewById<TextInputLayout>(R.id.new_password_field).editText!!.setText("newsecret")
        create.findViewById<TextInputLayout>(R.id.confirm_password_field).editText!!.setText("newsecret")
        create.findViewById<View>(R.id.save_button).tap()
        assertSignedInAs("12175550000")
        // The server accepts the new password, so the saved one replaced "secret".
        assertTrue(LaunchSteps.http("auth/user/login", "number=12175550000&password=newsecret").contains("\"is_error\":false"))
    }
}
