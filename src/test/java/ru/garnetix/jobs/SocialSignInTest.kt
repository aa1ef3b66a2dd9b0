/*
 * Robolectric tests of LoginActivity's welcome screen, run against the StandIn server with no user
 * signed in. setUp points the app at the server and marks the first run done, and each test builds
 * LoginActivity directly; cleanUp runs after each. The tests check which sign-in buttons the
 * server's auth types leave visible and that the terms phrases open their pages. They also check
 * that cancelled sign-ins (through an activity result, an SDK or the VK web page) leave the
 * repository unauthenticated. The last test registers BusinessUsers as a content provider, so the
 * single sign-on sheet finds a stored account and continues as it.
 */
package ru.garnetix.jobs

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.jobs.LaunchSteps.fragment
import ru.garnetix.module.auth.welcome.WelcomeFragment
import ru.garnetix.module.auth.welcome.dialog.SingleSignOnBottomSheet
import ru.garnetix.module.web.WebFragment

/** Social buttons as the server's auth types say; a stand-in SDK reports no sign-in; single sign-on continues as a stored account. */
@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {
    @After
    fun cleanUp() = LaunchSteps.cleanUp()

    @Before
    fun setUp() {
        LaunchSteps.pointAtStandIn()
        // Marks the first run as done before any LoginActivity is built.
        PreferencesImpl.getInstance().setStarted(true)
    }

    /**
     * setup takes the activity through create, start and resume; the 300 ms idle lets the welcome
     * screen attach before the caller looks for views.
     */
    private fun openWelcome(): FragmentActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { LaunchSteps.idle(300) }

    @Test
    fun theButtonsFollowTheServersAuthTypesAndACancelledSdkSignsNobodyIn() {
        val login = openWelcome()
        // btnFacebook turning GONE is taken as the sign that the server's auth types have been
        // applied to the buttons.
        LaunchSteps.waitFor("the auth types") { login.findViewById<View>(R.id.btnFacebook).visibility == View.GONE }
        LaunchSteps.waitFor("the terms line") { LaunchSteps.showsText(login, "By continuing you consent to the processing of personal data and accept the User Agreement and the Privacy Policy") }
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.btnGoogle).visibility)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.btnVk).visibility)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.btn_phone).visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.btnFacebook).visibility)
        // each phrase of the terms line opens its own page
        val terms = login.findViewById<TextView>(R.id.tv_term_of_use)
        // Finds the phrase in the spanned text and takes the one ClickableSpan over it; single
        // throws if there are none or several. It clicks that span and gives the data of the
        // activity it started.
        fun opened(phrase: String): String {
            val text = terms.text as Spanned
            val at = text.indexOf(phrase)
            text.getSpans(at, at + phrase.length, ClickableSpan::class.java).single().onClick(terms)
            return shadowOf(login).nextStartedActivity.data.toString()
        }
        assertTrue(opened("User Agreement").endsWith("/link/useragreement"))
        // The phrase and the page differ: personal data leads to the privacy policy page, and the
        // check looks only at how the URL ends.
        assertTrue(opened("personal data").endsWith("/link/privacypolicy"))

        login.findViewById<View>(R.id.btnGoogle).tap()
        // The btnGoogle tap must start an activity for a result; the test answers it with
        // RESULT_CANCELED and no data, as a user backing out would.
        val request = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        LaunchSteps.idle(300)
        // A cancelled result must not sign anyone in.
        assertFalse(RepositoryImpl.getInstance().isUserAuthenticated)
        login.findViewById<View>(R.id.btnYandex).tap() // the stand-in SDK ends it at once, without a token
        LaunchSteps.idle(300)
        // The user must still be signed out after the SDK ends without a token.
        assertFalse(RepositoryImpl.getInstance().isUserAuthenticated)
    }

    @Test
    fun aCancelledVkSignInReturnsToTheWelcomeScreenSignedOut() {
        val login = openWelcome()
        // The test waits on btnVk being visible because it taps that button next.
        LaunchSteps.waitFor("the auth types") { login.findViewById<View>(R.id.btnVk).visibility == View.VISIBLE }
        login.findViewById<View>(R.id.btnVk).tap()
        // VK sign-in runs in the web view of a WebFragment, not in another activity.
        LaunchSteps.waitFor("the VK page") { login.fragment(WebFragment::class.java)?.view != null }
        val web = login.fragment(WebFragment::class.java)!!.requireView().findViewById<WebView>(R.id.view_web)
        // VK sends the app back without a payload when the user cancels
        val back = "vk" + login.getString(R.string.vk_app_id) + "://vk.com/blank.html#error=access_denied"
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, LaunchSteps.request(back))
        // The cancel must close the web page and leave a resumed WelcomeFragment.
        LaunchSteps.waitFor("the welcome screen") { login.fragment(WelcomeFragment::class.java)?.isResumed == true }
        assertFalse(RepositoryImpl.getInstance().isUserAuthenticated)
    }

    @Test
    fun aStoredBusinessAccountIsOfferedForSingleSignOnAndContinuesAsIt() {
        // The provider is registered under the authority the app reads from
        // business_user_provider. It is registered before openWelcome, so the account is there
        // when the welcome screen asks for it.
        Robolectric.buildContentProvider(BusinessUsers::class.java)
            .create(ProviderInfo().apply { authority = LaunchSteps.app.getString(R.string.business_user_provider) })
        val login = openWelcome()
        LaunchSteps.waitFor("the single sign-on sheet") { login.fragment(SingleSignOnBottomSheet::class.java)?.view != null }
        // The sheet shows over the welcome screen, and WelcomeFragment is still found behind it.
        assertEquals(WelcomeFragment::class.java, login.fragment(WelcomeFragment::class.java)!!.javaClass)

        // Tapping the account card signs in as it: the next started activity must be
        // GarnetixActivity, and the stored user must carry the token from the provider's row.
        login.fragment(SingleSignOnBottomSheet::class.java)!!.requireView().findViewById<View>(R.id.user_card_container).tap()
        assertEquals(GarnetixActivity::class.java.name, LaunchSteps.nextStarted().component!!.className)
        assertEquals("demo-token", RepositoryImpl.getInstance().user?.token)
        assertTrue(RepositoryImpl.getInstance().isUserAuthenticated)
    }

    /** The signed-in account another app of the vendor shares. */
    class BusinessUsers : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, projection, selection and sort, and always returns the same single row;
         * email and icon are JSON strings and fileServer is null.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("id", "name", "number", "token", "email", "icon", "code", "fileServer")).apply {
                addRow(arrayOf<Any?>(1, "Demo User", "12175550000", "demo-token", """{"confirmed":1,"value":"demo@example.com"}""",
                    """{"id":0,"link":""}""", "US", null))
            }
        /**
         * Type lookup and writes do nothing: no type, no inserted uri, and zero rows deleted or
         * updated.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }
}
