/*
 * Confirms a phone number in a WebView. It loads a server page for the number and flow type, and
 * that page reports the SMS key through a JavaScript alert. The alert is caught, the key is
 * extracted and, depending on the type, sent to registration, key recovery or social login. Every
 * success path saves the returned user and auth token and then restarts the app, and every failure
 * clears busy and shows the server's message. Flow details arrive in the fragment arguments, which
 * are read in onViewCreated before the page loads.
 */
package ru.garnetix.feature_auth

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.concurrent.atomic.AtomicBoolean
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.retrofit.request.CheckKeyRequest
import ru.garnetix.common.entity.retrofit.request.RegistrationRequest
import ru.garnetix.common.entity.retrofit.response.User
import ru.garnetix.feature_auth.databinding.ConfirmPhoneBinding
import unnamed.CommonPresenter
import unnamed.PhoneFormatter
import unnamed.UrlConfig
import unnamed.logEvent
import unnamed.trackScreen

class ConfirmPhoneFragment : BaseAppFragment() {

	override fun createPresenter(): CommonPresenter = presenter

	private val presenter by lazy { CommonPresenter(this) }

	/**
	 * Chooses both the page's type query parameter and the branch taken in parseSmsResult; it
	 * defaults to "registration" when the argument is absent.
	 */
	private var type = "registration"
	private var phone: String? = null
	private var userName: String? = null
	private var password: String? = null
	private var email: String? = null
	private var code: String? = null
	private var network: String? = null

	private var binding: ConfirmPhoneBinding? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = ConfirmPhoneBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The WebView is destroyed before the binding is dropped, while it can still be reached.
		binding?.webView?.destroy()
		binding = null
	}

	override fun onPause() {
		super.onPause()
		binding?.webView?.onPause()
	}

	private val busy = AtomicBoolean(false)

	/**
	 * Serves both "change_primary_phone" and "restore": the current type travels inside the
	 * request, so one call covers both flows.
	 */
	private fun checkKeyForRecovery(key: String?) = proApi(
		request = {
			DataRepository.getInstance().checkRecoveryKey(CheckKeyRequest(phone, type, key))
		},
		onDataReceived = { user ->
			DataRepository.getInstance().saveUser(user.data)
			DataRepository.getInstance().saveAuthToken(user.data)
			App.restartApp()
		}
	) { message, _ ->
		busy.set(false)
		showAlert(message)
	}

	private fun checkKeyForRegistration(key: String?) = proApi(
		request = {
			DataRepository.getInstance().register(
				RegistrationRequest(
					phone,
					email,
					userName,
					password,
					key
				)
			)
		},
		onDataReceived = { newUser -> completeRegistration(newUser) }
	) { message, _ ->
		busy.set(false)
		showAlert(message)
	}

	/**
	 * Only "social-link" with a non-empty network reports a provider. For example, "vk_id_v2" maps
	 * to "vk_id", "yandex_id" maps to "yandex", and unknown names pass through unchanged. Any
	 * other type, or a null or empty network, reports "phone".
	 */
	fun completeRegistration(newUser: User) {
		// The social network is reported only when linking a social account
		val method = network
			?.takeIf { type == "social-link" && it.isNotEmpty() }
			?.let {
				when (it) {
					"vk_id_v2" -> "vk_id"
					"yandex_id" -> "yandex"
					"vk_id" -> "vk_id"
					"huawei" -> "huawei"
					"google" -> "google"
					"telegram" -> "telegram"
					else -> it
				}
			}
			?: "phone"

		logEvent(
			"auth.registration.completed",
			"method" to method
		)

		// The recovery path ends the same way, saving the user and token and then restarting.
		DataRepository.getInstance().saveUser(newUser.data)
		DataRepository.getInstance().saveAuthToken(newUser.data)
		App.restartApp()
	}

	private fun checkKeyForSocial(key: String?) = proApi(
		request = { DataRepository.getInstance().socialLogin(phone, key, code) },
		onDataReceived = { user -> completeRegistration(user) }
	) { message, _ ->
		busy.set(false)
		showAlert(message)
	}

	override fun onResume() {
		super.onResume()
		binding?.webView?.onResume()
		(activity as? BaseActivity)?.setToolbarTitle(App.getString(R.string.title_phone_confirmation))
		trackScreen("Подтверждение телефона")
	}

	@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		type = arguments?.getString("type") ?: "registration"
		userName = arguments?.getString("name")
		phone = arguments?.getString("phone")
		email = arguments?.getString("email")
		password = arguments?.getString("password")
		code = arguments?.getString("CODE")
		network = arguments?.getString("network")

		binding?.webView?.webChromeClient = object : WebChromeClient() {
			override fun onJsAlert(
				view: WebView?,
				url: String?,
				message: String?,
				result: JsResult?
			): Boolean {
				// Any page alert is treated as the SMS result; confirming the JsResult and
				// returning true closes it without showing a native dialog.
				parseSmsResult(message)
				result?.confirm()
				return true
			}
		}
		binding?.webView?.webViewClient = object : WebViewClient() {
			override fun onPageFinished(view: WebView?, url: String?) {
				// After each page load, the first element of class block-2 is centered if it
				// exists.
				view?.evaluateJavascript(/* script = */
					"""
					var block = document.getElementsByClassName('block-2')[0];
					if (block != null) {
						block.style.textAlign = 'center';
					}
					""".trimIndent(),
					/* resultCallback = */ null
				)
			}
		}
		binding?.webView?.settings?.javaScriptEnabled = true
		binding?.webView?.settings?.domStorageEnabled = true
		binding?.webView?.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
		// A missing phone is formatted as an empty string, and type is appended raw as the second
		// query parameter.
		binding?.webView?.loadUrl(
			"${UrlConfig.baseUrl}owner/view/check/number/?number=${
				PhoneFormatter.format(
					phone.orEmpty()
				)
			}&type=$type"
		)
	}

	private fun parseSmsResult(parse: String?) {
		// Strips the fixed prefix from the alert text to leave the key; a null message yields a
		// null key, which is still sent.
		val key = parse?.replace("Код отправлен: ", "")

		// A type that matches none of these branches ignores the alert.
		when (type) {
			"change_primary_phone" -> checkKeyForRecovery(key)
			"registration" -> checkKeyForRegistration(key)
			"social-link" -> checkKeyForSocial(key)
			"restore" -> checkKeyForRecovery(key)
		}
	}
}
