/*
 * Shows a web page in a WebView that confirms a phone number, then completes registration,
 * password recovery or social-account activation once the page produces a verified key. Arguments
 * from one of the newInstance overloads are read in onViewCreated, which builds the page URL from
 * the phone digits and the flow type. GarnetixClient watches outgoing requests for a key_token
 * query parameter and passes the key to checkKey, which picks a server call by type. Successful
 * registration or activation stores the user and restarts into GarnetixActivity, while successful
 * recovery swaps in CreatePasswordFragment.
 */
package ru.garnetix.migration.module.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import io.reactivex.functions.Consumer
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.appservices.SendDeviceTokenService
import ru.garnetix.common.entity.retrofit.request.CheckKeyRequest
import ru.garnetix.common.entity.retrofit.request.RegistrationRequest
import ru.garnetix.common.entity.retrofit.response.UserResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.FragmentWebBinding
import ru.garnetix.module.auth.CreatePasswordFragment

class ConfirmPhoneFragment : BaseAppFragment() {

    companion object {
        const val SOCIAL_LINK = "social-link"
        const val RECOVERY = "recovery"
        const val REGISTRATION = "registration"

        /**
         * Registration overload: carries the profile data that checkKeyForRegistration later sends
         * together with the key.
         */
        fun newInstance(type: String?, name: String?, phone: String?, email: String?, password: String?): Fragment {
            val b = Bundle()
            b.putString("type", type)
            b.putString("phone", phone)
            b.putString("email", email)
            b.putString("name", name)
            b.putString("password", password)
            return ConfirmPhoneFragment().apply { arguments = b }
        }

        /**
         * The code is stored under "CODE", not "code", and reaches apiUserActivation in the social
         * flow.
         */
        fun newInstance(type: String?, phone: String?, code: String?): Fragment {
            val b = Bundle()
            b.putString("type", type)
            b.putString("CODE", code)
            b.putString("phone", phone)
            return ConfirmPhoneFragment().apply { arguments = b }
        }

        /**
         * Phone-only overload; name, email, password and code stay null.
         */
        fun newInstance(type: String?, phone: String?): Fragment {
            val b = Bundle()
            b.putString("type", type)
            b.putString("phone", phone)
            return ConfirmPhoneFragment().apply { arguments = b }
        }

    }

    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    /**
     * REGISTRATION is also the fallback in onViewCreated when the "type" argument is missing.
     */
    private var type: String = REGISTRATION
    private var phone: String? = null
    private var name: String? = null
    private var email: String? = null
    private var password: String? = null
    private var code: String? = null
    private var fetched = false

    private var binding: FragmentWebBinding? = null
    /**
     * True once the view is gone or the fragment is being removed, so late WebView callbacks do
     * not touch a released binding.
     */
    private fun isFragmentClosed() = view == null || isRemoving

    override fun onResume() {
        super.onResume()
        // Pairs with onPause, restarting the WebView processing paused there.
        binding?.viewWeb?.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.confirmation))
        AnalyticsHelper.sendView("Подтверждение телефона", this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWebBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are reread on every view creation, so these fields always mirror the bundle
        // built by newInstance.
        type = arguments?.getString("type") ?: REGISTRATION
        name = arguments?.getString("name")
        phone = arguments?.getString("phone")
        email = arguments?.getString("email")
        password = arguments?.getString("password")
        code = arguments?.getString("CODE")
        binding?.viewWeb?.webChromeClient = GarnetixChromeClient()
        binding?.viewWeb?.webViewClient = GarnetixClient()
        binding?.viewWeb?.settings?.javaScriptEnabled = true
        binding?.viewWeb?.settings?.domStorageEnabled = true
        binding?.viewWeb?.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        // Only the digits of the phone are sent; for example "+7 (900) 123-45-67" becomes
        // "79001234567", and a null phone gives an empty number parameter.
        val url = Api.main + "owner/view/check/number/?number=" + FormatUtils.getDigits(phone ?: "") + "&type=" + type
        binding?.viewWeb?.loadUrl(url)
    }

    private fun checkKey(key: String) {
        // Any type other than REGISTRATION or RECOVERY, SOCIAL_LINK included, goes to the social
        // activation call.
        when (type) {
            REGISTRATION -> checkKeyForRegistration(key)
            RECOVERY -> checkKeyForRecovery(key)
            else -> checkKeyForSocial(key)
        }
    }

    private fun checkKeyForSocial(key: String) {
        // On success the user is logged in and the app restarts; an error flagged in the response
        // and a thrown error both end in viewModel.onError.
        viewModel.executeQuery(RepositoryImpl.getInstance().apiUserActivation(phone, key, code), Consumer {
            if (it.isError) {
                viewModel.onError(it.error)
            } else {
                authenticate(it)
                startGarnetix()
            }
        }, Consumer { viewModel.onError(it) })
    }

    private fun checkKeyForRegistration(key: String) {
        // The request bundles the profile from the arguments with the verified key.
        viewModel.executeQuery(RepositoryImpl.getInstance().apiRegistration(RegistrationRequest(phone, email, name, password, key)), Consumer {
            if (it.isError) {
                viewModel.onError(it.error)
            } else {
                authenticate(it)
                startGarnetix()
            }
        }, Consumer { viewModel.onError(it) })
    }

    private fun checkKeyForRecovery(key: String) {
        // Here type is RECOVERY; navigation happens only when data.success equals 1, and any other
        // value leaves the screen unchanged.
        viewModel.executeQuery(RepositoryImpl.getInstance().apiCheckKey(CheckKeyRequest(phone, type, key)), Consumer {
            if (it.isError) {
                viewModel.onError(it.error)
            } else {
                if (it.data.success == 1) {
                    // Popping first means pressing back from CreatePasswordFragment does not
                    // return to this confirmation page.
                    context?.popBackStack()
                    context?.replaceFragment(CreatePasswordFragment.newInstance(phone, key))
                }
            }
        }, Consumer { viewModel.onError(it) })
    }

    private fun startGarnetix() {
        // The hosting activity is finished after launching the main one, so the auth screens leave
        // the task's back stack.
        context?.startActivity(Intent(context, GarnetixActivity::class.java))
        context?.finish()
    }

    private fun authenticate(userData: UserResponse) {
        // The user response is kept in the repository and persisted before the device token
        // service starts.
        RepositoryImpl.getInstance().setUserResponse(userData)
        RepositoryImpl.getInstance().saveUserToDB(userData.data)
        SendDeviceTokenService.start()
    }

    inner class GarnetixClient : WebViewClient() {

        // The confirmation page reports the verified key through a request carrying "key_token"
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // WebView calls shouldInterceptRequest on a background thread for every request the
            // page makes, so checkKey starts from that thread.
            if (request.url.toString().contains("key_token")) {
                request.url.getQueryParameter("key_token")?.let { checkKey(it) }
            }
            // Returning the default result lets the request load normally; the client only
            // observes it.
            return super.shouldInterceptRequest(view, request)
        }

    }

    inner class GarnetixChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (isFragmentClosed()) return
            // The bar is shown only for progress 1 to 99; for example 45 shows it at 45, while 0
            // or 100 hides it.
            if (newProgress > 0 && newProgress != 100) {
                binding?.progressBarWeb?.visibility = View.VISIBLE
                binding?.progressBarWeb?.progress = newProgress
            } else {
                binding?.progressBarWeb?.visibility = View.GONE
            }
        }

    }

    override fun onPause() {
        super.onPause()
        binding?.viewWeb?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed before the binding is dropped, since after that it can no
        // longer be reached.
        binding?.viewWeb?.destroy()
        binding = null
    }
}
