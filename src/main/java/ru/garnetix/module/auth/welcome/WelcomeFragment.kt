/*
 * Runs the sign-in welcome screen, where a user can sign in by phone or through Google, Facebook,
 * VK or Yandex, or reuse an account read from another app's content provider. The view model sends
 * the list of allowed login types to providerLoginTypes, which decides which buttons are shown,
 * and calls back through the WelcomeView methods to start each flow. Each social flow ends by
 * passing the provider's token and a network name to viewModel.sendSocialTokenToServer. The
 * account read from the provider is kept in garnetixBusinessUser between onViewCreated and the
 * fragment-result listener set in onCreate. The Yandex launcher is registered in onAttach.
 */
package ru.garnetix.module.auth.welcome

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.yandex.authsdk.YandexAuthException
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdk
import com.yandex.authsdk.YandexAuthToken

import java.net.URLDecoder
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.utils.BundleArgumentConstants
import ru.garnetix.common.data.database.converters.EmailConverters
import ru.garnetix.common.data.database.converters.IconConverters
import ru.garnetix.common.data.network.appservices.SendDeviceTokenService
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.response.UserResponse
import ru.garnetix.common.utils.GoogleTabsUtils
import ru.garnetix.databinding.FragmentWelcomeBinding
import ru.garnetix.migration.module.auth.phone.PhoneFragment
import ru.garnetix.module.auth.AuthorizationFragment
import ru.garnetix.module.auth.welcome.dialog.SingleSignOnBottomSheet
import ru.garnetix.module.web.WebFragment

class WelcomeFragment: BaseAppFragment(), WelcomeView, ErrorView.ErrorListener {

    /**
     * Filled in onViewCreated from the content provider and read later by the
     * FRAGMENT_RESULT_AUTH_GARNETIX_USER listener; it stays null when no usable account row was
     * found.
     */
    var garnetixBusinessUser: User? = null
    override val viewModel: WelcomeViewModel by lazy { ViewModelProvider(this)[WelcomeViewModel::class.java] }
    /**
     * Receives Facebook login results forwarded from onActivityResult and passes them to the
     * callback registered in setupFacebook.
     */
    private var mCallbackManager: CallbackManager = CallbackManager.Factory.create()
    private var mGoogleSignInClient: GoogleSignInClient? = null
    private var mFacebookLoginButton: LoginButton? = null
    /**
     * Both links are built once, when the fragment is constructed, from the app language at that
     * moment, so a later language change does not update them.
     */
    private val privacy = Api.main + RepositoryImpl.getInstance().getAppLang() + "/link/privacypolicy"
    private val terms = Api.main + RepositoryImpl.getInstance().getAppLang() + "/link/useragreement"
    private var yandexAuthSdk: YandexAuthSdk? = null
    private var loginOptions: YandexAuthLoginOptions? = null
    /**
     * Stays null if the Yandex SDK exposes no contract, and openYandexAuth then does nothing.
     */
    private var launcher: ActivityResultLauncher<YandexAuthLoginOptions>? = null
    private var binding: FragmentWelcomeBinding? = null

    /**
     * An activity-result launcher has to be registered early in the lifecycle, before the fragment
     * is started, so the Yandex launcher is created here rather than in a click handler.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        yandexAuthSdk = YandexAuthSdk.create(YandexAuthOptions(requireContext()))

        launcher = yandexAuthSdk?.contract?.let { contract ->
            registerForActivityResult(contract) { result ->
                handleResult(result)
            }
        }

        loginOptions = YandexAuthLoginOptions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResult()
    }

    private fun setFragmentResult() {
        // The listener is tied to this fragment's lifecycle and is set up in onCreate, so it
        // already exists by the time the single sign-on sheet from onViewCreated can post a
        // result.
        requireActivity().supportFragmentManager.setFragmentResultListener(BundleArgumentConstants.FRAGMENT_RESULT_AUTH_GARNETIX_USER, this) { _, bundle ->
            if (bundle.getBoolean("BUNDLE_KEY_AUTH_GARNETIX_USER")) {
                // Nothing happens if the flag is true but no provider account was loaded.
                garnetixBusinessUser?.let { userData ->
                    authenticate(userData)
                    startGarnetix()
                }
            }
        }
    }

    /**
     * Starts GarnetixActivity and then calls finish on the context, so the user cannot go back to
     * the welcome screen.
     */
    private fun startGarnetix() {
        context?.let { safeContext ->
            safeContext.startActivity(Intent(safeContext, GarnetixActivity::class.java))
        }
        context?.finish()
    }

    /**
     * Stores the account in memory as a user response with a fixed header, so code that reads the
     * current response sees it at once. It then saves the account to the database and starts the
     * device-token service, in that order.
     */
    private fun authenticate(userData: User) {
        RepositoryImpl.getInstance().setUserResponse(UserResponse(
            header = ApiError(0, false, "0", null),
            user = User(
                id = userData.id,
                name = userData.name,
                number = userData.number,
                token = userData.token,
                email = userData.email,
                icon = userData.icon,
                code = userData.code,
                fileServer = userData.fileServer))
        )
        RepositoryImpl.getInstance().saveUserToDB(userData)
        SendDeviceTokenService.start()
    }

    private fun getAuthorizedUserFromGarnetixBusiness(): User? {
        val readableTable = Garnetix.getStr(R.string.business_user_provider)
        val cursor = context?.contentResolver?.query(Uri.parse("content://$readableTable/user"), null, null, null, null)
        // The body always returns, so the loop runs at most once.
        while (cursor?.moveToNext() == true) {
            var id: Int? = null
            var name: String? = null
            var number: String? = null
            var token: String? = null
            var email: User.Email? = null
            var icon: User.Icon? = null
            var code: String? = null
            var fileServer: String? = null
            try {
                id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                number = cursor.getString(cursor.getColumnIndexOrThrow("number"))
                token = cursor.getString(cursor.getColumnIndexOrThrow("token"))
                email = EmailConverters().fromString(cursor.getString(cursor.getColumnIndexOrThrow("email")))
                icon = IconConverters().fromString(cursor.getString(cursor.getColumnIndexOrThrow("icon")))
                code = cursor.getString(cursor.getColumnIndexOrThrow("code"))
                fileServer = cursor.getString(cursor.getColumnIndexOrThrow("fileServer"))
            } catch (ex: Exception) {
                Log.e("Cannot extract values from cursor. Check column names", ex.message.toString())
            }
            cursor.close()
            // The cursor is closed after the first row, so only that row is used
            return if (id != null && name != null && number != null && token != null) {
                // An exception thrown while building the User gives null instead of crashing the
                // screen.
                try {
                    User(
                        id = id,
                        name = name,
                        number = number,
                        token = token,
                        email = email,
                        icon = icon,
                        code = code,
                        fileServer = fileServer)
                } catch (ex: Exception) {
                    null
                }
            } else null
        }
        return null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar stays hidden even after returning from another
        // screen that showed it.
        context?.hideToolbar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWelcomeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is read again each time the view is created.
        garnetixBusinessUser = getAuthorizedUserFromGarnetixBusiness()

        garnetixBusinessUser?.let { userData ->
            viewModel.safeApiCall(
                call = { RepositoryImpl.getInstance().apiCheckToken(userData.token) },
                onSuccess = { viewModel.viewModelScope.launch(Dispatchers.Main) {
                    // The sheet is shown from a coroutine on the main dispatcher because showing
                    // it touches the UI.
                    SingleSignOnBottomSheet.newInstance(userData).show(childFragmentManager)
                } },
                onError = { })
        }

        // Both clients must exist before the button callbacks that use them can fire.
        setupFacebook()
        setupGoogle()

        binding?.btnPhone?.setOnClickListener { viewModel.onPhoneClick() }

        setTermsAndCondition()

        // Builds the VK ID authorization URL with fixed state, challenge and app id values from
        // resources and a new random uuid on each click. It then opens the URL in a WebFragment
        // and listens for the URL that comes back.
        binding?.btnVk?.setOnClickListener {
            showProgressBar()

            val url = Uri.Builder()
                .scheme("https")
                .authority("id.vk.com")
                .appendPath("auth")
                .appendQueryParameter("state", Garnetix.getStr(R.string.vk_state))
                .appendQueryParameter("response_type", "silent_token")
                .appendQueryParameter("code_challenge", Garnetix.getStr(R.string.vk_code_challenge))
                .appendQueryParameter("code_challenge_method", "sha256")
                .appendQueryParameter("app_id", Garnetix.getStr(R.string.vk_app_id))
                .appendQueryParameter("v", "0.0.2")
                .appendQueryParameter("redirect_uri", "vk" + Garnetix.getStr(R.string.vk_app_id) + "://vk.com")
                .appendQueryParameter("uuid", UUID.randomUUID().toString())
                .build()

            (requireActivity() as LoginActivity).replaceFragment(
                WebFragment.newInstance(url.toString(), "")
            )
            // Each click registers the "VK_AUTH" listener again, replacing the one from the
            // previous click, so only one handler is ever active.
            requireActivity().supportFragmentManager
                .setFragmentResultListener("VK_AUTH", this) { _, bundle ->
                    val resultUrl = bundle.getString("VK_AUTH_RESULT_URL") ?: ""
                    // The payload is URL-encoded JSON, so it is decoded before being cut out. For
                    // "...payload={"token":"t","uuid":"u"}&state=s" the JSON is
                    // {"token":"t","uuid":"u"}. Without "payload=" the whole string is parsed, and
                    // a URL with no JSON there (a cancelled or failed sign-in) sends nothing.
                    val encodedUrl = URLDecoder.decode(resultUrl, "UTF-8")
                    val substringAfter = encodedUrl.substringAfter("payload=")
                    val jsonPayloadString = substringAfter.substringBefore("&state=")
                    val jsonPayload = runCatching { JSONObject(jsonPayloadString) }.getOrNull() ?: return@setFragmentResultListener
                    // getString throws if the decoded payload has no "token" or "uuid" key.
                    val token = jsonPayload.getString("token")
                    val uuid = jsonPayload.getString("uuid")

                    viewModel.sendSocialTokenToServer(token = token, networkName = "vk_id", uuid = uuid)
                }
        }

        // Two separate observers watch providerLoginTypes, and both run on every update. This one
        // only controls the Yandex button.
        binding?.btnYandex?.root?.setOnClickListener { viewModel.onYandexClick() }
        viewModel.providerLoginTypes.observe(viewLifecycleOwner) {
            binding?.btnYandex?.root?.visibility = if (it?.hasYandex() == true) View.VISIBLE else View.GONE
        }

        binding?.btnGoogle?.setOnClickListener { viewModel.onGoogleClick() }
        binding?.btnFacebook?.setOnClickListener { viewModel.onFacebookClick() }

        // The scroll view stays hidden until the first login-types value arrives.
        viewModel.providerLoginTypes.observe(viewLifecycleOwner) {
            binding?.nsvAuth?.visibility = View.VISIBLE

            binding?.tvSocialTitle?.visibility = if (!it?.socialTypes.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding?.btnGoogle?.visibility = if (it?.hasGoogle() == true) View.VISIBLE else View.GONE
            binding?.btnVk?.visibility = if (it?.hasVk() == true) View.VISIBLE else View.GONE
            binding?.btnFacebook?.visibility = if (it?.hasFb() == true) View.VISIBLE else View.GONE

            // The divider is shown only when the phone option and at least one social type are
            // both available. With phone alone, or social types alone, it is hidden.
            binding?.tvDivider?.visibility = if (it?.isPhone() == true && !it.socialTypes.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding?.btnPhone?.visibility = if (it?.isPhone() == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Signs out any cached Google account first so that the next sign-in shows the account chooser
     * again. It then builds the client that asks for an ID token and an email; that ID token is
     * what handleSignInResult sends to the server.
     */
    private fun setupGoogle() {
        if (activity != null) {
            context?.let {
                GoogleSignIn.getClient(
                    it,
                    GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .signOut()
            }
            // requestIdToken takes the server's web client id, and the returned ID token is issued
            // for that id.
            val gso = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("<GOOGLE_WEB_CLIENT_ID>")
                .requestEmail()
                .build()
            mGoogleSignInClient = context?.let { GoogleSignIn.getClient(it, gso) }
        }
    }

    /**
     * The LoginButton is created in code and never added to the layout. It exists only so that
     * openFacebookAuthDialog can click it, and its result comes back through mCallbackManager.
     */
    private fun setupFacebook() {
        mFacebookLoginButton = context?.let { LoginButton(it) }
        mFacebookLoginButton?.visibility = View.GONE
        mFacebookLoginButton?.setReadPermissions(listOf("email"))
        mFacebookLoginButton?.registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {

            override fun onSuccess(result: LoginResult) {
                viewModel.sendSocialTokenToServer(token = result.accessToken.token, networkName = "facebook")
            }

            override fun onCancel() {}

            override fun onError(error: FacebookException) {}
        })
    }

    /**
     * Does nothing unless onAttach set up both the options and the launcher.
     */
    override fun openYandexAuth() {
        loginOptions?.let { launcher?.launch(it) }
    }

    /**
     * Only a successful result sends anything: its token value goes to the server as "yandex_id".
     * A failed result stops here.
     */
    private fun handleResult(result: Result<YandexAuthToken>) {
        result.exceptionOrNull()?.let {
            if (it is YandexAuthException) {

            }
        } ?: run {
            result.getOrNull()?.let { token ->
                viewModel.sendSocialTokenToServer(token = token.value, networkName = "yandex_id")
            }
        }
    }

    /**
     * Fills the three link texts into the agreement string and makes each one clickable. Each span
     * covers the first match of its text, from indexOf to indexOf plus length. For example, a
     * user-agreement text of length 14 found at index 30 gets a span over 30 to 44. Each text must
     * appear in the formatted string, because indexOf returns -1 otherwise and setSpan throws.
     */
    private fun setTermsAndCondition() {
        val personalData = getString(R.string.personal_data)
        val userAgreement = getString(R.string.user_agreement)
        val privacyPolicy = getString(R.string.privacy_policy)

        val terms = getString(R.string.welcome_license_agreement, personalData, userAgreement, privacyPolicy)
        val termsUserAgreementStartIndex = terms.indexOf(userAgreement)
        val termsUserAgreementEndIndex = termsUserAgreementStartIndex + userAgreement.length
        val termsPersonalDataStartIndex = terms.indexOf(personalData)
        val termsPersonalDataEndIndex = termsPersonalDataStartIndex + personalData.length
        val termsPrivacyPolicyStartIndex = terms.indexOf(privacyPolicy)
        val termsPrivacyPolicyEndIndex = termsPrivacyPolicyStartIndex + privacyPolicy.length

        val spanTxt = SpannableStringBuilder(terms)
        val ourTerms = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The local val terms hides the field of the same name, so the field is reached
                // through this@WelcomeFragment to open the user-agreement URL.
                context?.let { safeContext ->
                    GoogleTabsUtils.openGoogleTabs(safeContext, this@WelcomeFragment.terms)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Only the color is set and the superclass method is not called, so the links get
                // the accent color without the default link underline.
                ds.color = ContextCompat.getColor(requireContext(), R.color.colorAccent)
            }
        }
        val personalDatas = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // This span opens the privacy URL, the same one used by the privacy-policy span
                // below.
                context?.let { safeContext ->
                    GoogleTabsUtils.openGoogleTabs(safeContext, privacy)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(requireContext(), R.color.colorAccent)
            }
        }
        val privacyPolicyClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context?.let { safeContext ->
                    GoogleTabsUtils.openGoogleTabs(safeContext, privacy)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(requireContext(), R.color.colorAccent)
            }
        }

        spanTxt.setSpan(ourTerms, termsUserAgreementStartIndex, termsUserAgreementEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanTxt.setSpan(personalDatas, termsPersonalDataStartIndex, termsPersonalDataEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanTxt.setSpan(privacyPolicyClick, termsPrivacyPolicyStartIndex, termsPrivacyPolicyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding?.tvTermOfUse?.text = spanTxt
        // Without LinkMovementMethod, taps on the text view would not reach the ClickableSpans.
        binding?.tvTermOfUse?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Called when the error view asks to reload; it starts the view model's loading again.
     */
    override fun onReloadView() { viewModel.init() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook callback manager first, and only Google's request code
        // is handled here after that.
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN_GOOGLE) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled; the error is only
     * printed. An account without an ID token sends nothing.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            if (account.idToken != null) {
                account.idToken?.let { viewModel.sendSocialTokenToServer(token = it, networkName = "google") }
            }
        } catch (e: ApiException) {
            e.printStackTrace()
        }
    }

    override fun openOldAuthorization() { context?.replaceFragment(AuthorizationFragment.newInstance()) }

    override fun openTermsOfUse() { context?.let { GoogleTabsUtils.openGoogleTabs(it, terms) } }

    /**
     * The request code lets onActivityResult pick out the Google result.
     */
    override fun openGoogleAuthDialog() { startActivityForResult(mGoogleSignInClient?.signInIntent ?: Intent(), RC_SIGN_IN_GOOGLE) }

    /**
     * The click on the hidden button starts the Facebook SDK's login flow.
     */
    override fun openFacebookAuthDialog() { mFacebookLoginButton?.performClick() }

    /**
     * Starts GarnetixActivity and finishes the current activity, which removes this screen from
     * the back stack.
     */
    override fun openBeautyActivity() { activity?.let { startActivity(GarnetixActivity.getStartIntent(it)); activity?.finish() } }

    /**
     * The optional code is passed on to PhoneFragment.
     */
    override fun openPhoneFragment(code: String?) { context?.replaceFragment(PhoneFragment.newInstance(code)) }

    companion object {
        /**
         * Matched in onActivityResult to pick out the Google sign-in result.
         */
        private const val RC_SIGN_IN_GOOGLE = 1007

        @JvmStatic
        fun newInstance(): WelcomeFragment {
            val args = Bundle()
            val fragment = WelcomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
