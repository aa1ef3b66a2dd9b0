/*
 * Welcome screen offering sign-in by phone, Facebook, Google and VK, plus links to the terms of
 * use and privacy policy. The fragment is the WelcomeView of WelcomeViewModel: clicks go to the
 * view model, which calls back into the open methods here. Each provider's success path hands its
 * token and provider name to viewModel.sendSocialTokenToServer. onCreate registers the VK launcher
 * and Facebook CallbackManager, and onViewCreated builds the Facebook and Google clients before
 * the buttons are wired. onActivityResult routes results to the CallbackManager and, for the
 * Google request code, to handleSignInResult.
 */
package ru.garnetix.migration.module.auth.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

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
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAuthenticationResult
import com.vk.api.sdk.auth.VKScope

import kotlin.jvm.JvmStatic

import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.databinding.FragmentWelcomeBinding
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.data.Api
import ru.garnetix.migration.module.auth.AuthorizationFragment
import ru.garnetix.migration.module.auth.phone.PhoneFragment
import ru.garnetix.preferences.Preferences
import ru.garnetix.util.GoogleTabsUtils

class WelcomeFragment : BaseAppFragment(), WelcomeView {
    override val viewModel by lazy {
        ViewModelProvider(this)[WelcomeViewModel::class.java]
    }

    private lateinit var binding: FragmentWelcomeBinding
    private var mCallbackManager: CallbackManager? = null
    /**
     * Both URLs are Api.main plus the app language read at construction plus a fixed path. For
     * example, language "en" gives Api.main + "en/link/useragreement". A language change after
     * creation is not reflected.
     */
    private val terms = Api.main + Preferences.getInstance().appLang + "/link/useragreement"
    private val privacy = Api.main + Preferences.getInstance().appLang + "/link/privacypolicy"

    private var mGoogleSignInClient: GoogleSignInClient? = null
    private var mFacebookLoginButton: LoginButton? = null
    /**
     * VK.login registers with the host ComponentActivity, so this launcher is created in onCreate,
     * before the btnVk click can launch it.
     */
    lateinit var authLauncher : ActivityResultLauncher<Collection<VKScope>>



    companion object {
        @JvmStatic
        fun newInstance(): WelcomeFragment {
            val args = Bundle()
            val fragment = WelcomeFragment()
            fragment.arguments = args
            return fragment
        }

        // Checked in onActivityResult to tell the Google sign-in result apart from the Facebook
        // results handled by mCallbackManager.
        private const val RC_SIGN_IN_GOOGLE = 1007
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before setupFacebook registers the login callback against it in
        // onViewCreated.
        mCallbackManager = CallbackManager.Factory.create()
        // The host is cast to ComponentActivity, so this fragment needs such a host. A Failed
        // result is ignored and leaves the screen as it is.
        authLauncher = VK.login(context as ComponentActivity) { result ->
            when(result) {
                is VKAuthenticationResult.Success -> {
                    // User passed authorization, hand the access token to the server
                    viewModel.sendSocialTokenToServer(result.token.accessToken, "vk")

                }
                is VKAuthenticationResult.Failed -> {
                    // User didn't pass authorization

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        context.hideToolbar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_welcome, container, false)
        binding = DataBindingUtil.bind<FragmentWelcomeBinding>(view)!!
        // Setting lifecycleOwner lets binding expressions observe the view model's LiveData, such
        // as providerLoginTypes, while the view is alive.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Facebook and Google clients are built here so that openFacebookAuthDialog and
        // openGoogleAuthDialog have them to use.
        setupFacebook()
        setupGoogle()
        // The phone button goes through the view model, which answers with openOldAuthorization.
        // Terms of use also round-trips through the view model, while the privacy link opens
        // directly.
        requireView().findViewById<TextView>(R.id.btn_phone).setOnClickListener {
            viewModel.onPhoneClick()
        }
        requireView().findViewById<TextView>(R.id.tv_term_of_use).setOnClickListener {
            viewModel.onTermsOfUseClick()
        }
        requireView().findViewById<TextView>(R.id.btnPrivacy).setOnClickListener {
            GoogleTabsUtils.openGoogleTabs(context!!,privacy)

        }
        requireView().findViewById<TextView>(R.id.btnVk).setOnClickListener {
            authLauncher.launch(arrayListOf(VKScope.OFFLINE, VKScope.EMAIL))
        }
    }

    private fun setupGoogle() {
        // Without an attached activity, mGoogleSignInClient stays null.
        if (activity != null) {


// Configure sign-in to request the user's ID token and email address.
            val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()

// Build a GoogleSignInClient with the options specified by gso.
            mGoogleSignInClient = GoogleSignIn.getClient(context!!, gso)
        }
    }

    private fun setupFacebook() {
        // The button is never shown; openFacebookAuthDialog starts its login flow through
        // performClick. setFragment makes the login result come back to this fragment's
        // onActivityResult, where mCallbackManager passes it to the callback below.
        mFacebookLoginButton = LoginButton(context as Context)
        mFacebookLoginButton?.visibility = View.GONE //loginButton is an invisible class member
        mFacebookLoginButton?.setFragment(this)
        mFacebookLoginButton?.setReadPermissions("email")
        // Callback registration
        mFacebookLoginButton?.registerCallback(mCallbackManager,  object : FacebookCallback<LoginResult> {
            // Only success reaches the server; cancel and error leave the screen unchanged.
            override fun onSuccess(loginResult: LoginResult) {
                viewModel.sendSocialTokenToServer(loginResult.accessToken.token, "facebook")
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
            }
        })
    }

    /**
     * Reruns init, which fetches the login types again for the checked country.
     */
    override fun onReloadView() {
        viewModel.init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is offered to the Facebook manager first, and only RC_SIGN_IN_GOOGLE is
        // then read as a Google sign-in.
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RC_SIGN_IN_GOOGLE -> {

                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleSignInResult(task)

            }

        }
    }
    /**
     * getResult throws ApiException for a failed sign-in, which is only printed. An account
     * without an ID token is also dropped without a server call.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            if (account.idToken != null) {
                viewModel.sendSocialTokenToServer(account.idToken!!, "google")

            }
        } catch (e: ApiException) { // The ApiException status code indicates the detailed failure reason.
        e.printStackTrace()
        }
    }

    override fun openOldAuthorization() {
        context!!.replaceFragment(AuthorizationFragment.newInstance())

    }

    override fun openTermsOfUse() {

        GoogleTabsUtils.openGoogleTabs(context!!,terms)
    }

    override fun openGoogleAuthDialog() {
        // The result comes back in onActivityResult under RC_SIGN_IN_GOOGLE.
        startActivityForResult(mGoogleSignInClient?.signInIntent, RC_SIGN_IN_GOOGLE)
    }

    override fun openFacebookAuthDialog() {


        mFacebookLoginButton?.performClick()

    }

    /**
     * Starts GarnetixActivity and finishes the host activity, so going back does not return to the
     * welcome screen. Does nothing when the fragment is detached.
     */
    override fun openBeautyActivity() {
        if (activity != null) {
            val intent = GarnetixActivity.getStartIntent(activity as Context)
            startActivity(intent)
            activity?.finish()
        }
    }

    /**
     * code is the one sendSocialTokenToServer receives when the server returns no positive user
     * id.
     */
    override fun openPhoneFragment(code: String?) {
        context.replaceFragment(PhoneFragment.newInstance(code))
    }

}
