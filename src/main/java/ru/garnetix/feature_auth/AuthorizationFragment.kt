/*
 * Shows a phone-entry screen for sign-in and asks the server whether the typed number is
 * registered. On success it opens RegistrationFragment, passing the phone, the server's returned
 * data and the chosen mobile code as arguments. When a device address arrives from location, it
 * sets the country and preselects it in the phone field. The view binding exists only between
 * onCreateView and onDestroyView, so every later access goes through a null-safe call.
 */
package ru.garnetix.feature_auth

import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import ru.garnetix.common.App
import ru.garnetix.common.base.LocationFragment
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.common.entity.retrofit.response.CheckRegistrationResponse
import ru.garnetix.feature_auth.databinding.AuthorizationBinding
import ru.garnetix.feature_auth.field.MonitoringEditText
import unnamed.CommonPresenter
import unnamed.PhoneFormatter

class AuthorizationFragment : LocationFragment() {

	override fun createPresenter(): BasePresenter {
		return presenter
	}

	private val presenter by lazy { CommonPresenter(this) }

	/**
	 * An address without a country code returns early, leaving countryCode unchanged and location
	 * updates running so a later address can try again.
	 */
	override fun onAddressReceived(address: Address) {
		countryCode = address.countryCode ?: return
		DataRepository.getInstance().setCountryCode(countryCode)

		// Country can only be preselected once the list of mobile codes is loaded
		if (DataRepository.getInstance().mobileCodes.value.isNotEmpty())
			binding?.phoneField?.selectByTag(countryCode)
		stopLocationUpdates()
	}

	fun navigateToRegistration(methods: CheckRegistrationResponse.Data) {
		val activity = activity as? BaseActivity ?: return
		// This is null when the user never picked a country in the phone field, and it is still
		// put into the arguments as is.
		val mobileCode : MobileCode? = mobileCode
		val phone = binding?.phoneField?.phone
		val fragment = RegistrationFragment()
		val args = Bundle().also {
			it.putString("phone", phone)
			it.putParcelable("METHODS", methods)
			it.putParcelable("MOBILE_CODE", mobileCode)
		}
		fragment.arguments = args
		activity.replaceFragment(fragment)
	}

	/**
	 * Nulled in onDestroyView, so callbacks that arrive late find no view instead of touching a
	 * destroyed one.
	 */
	private var binding: AuthorizationBinding? = null
	private var countryCode: String = ""
	private var mobileCode : MobileCode? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = AuthorizationBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onResume() {
		super.onResume()
		(activity as? BaseActivity)?.setBackButtonVisible(true)
		(activity as? BaseActivity)?.setToolbarTitle(App.getString(R.string.title_authorization))
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding?.let { b ->
			b.submitButton.setBackgroundResource(R.drawable.button_main_active)
			b.submitButton.setOnClickListener { onSubmitClicked() }

			b.phoneField.requestFocus()
			val input: MonitoringEditText? = b.phoneField.binding?.input
			input?.apply {
				isFocusable = true
				isFocusableInTouchMode = true
				// Focus, caret placement and the keyboard request are posted so they run after the
				// field is laid out; the caret goes to the end, e.g. offset 5 for five typed
				// characters.
				post {
					requestFocus()
					isCursorVisible = false
					isCursorVisible = true
					setSelection(text?.length ?: 0)

					val imm = context.getSystemService(
						android.content.Context.INPUT_METHOD_SERVICE
					) as InputMethodManager
					imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
				}
			}

			// Pads the container's top by the system-bar inset so content is not drawn under the
			// status bar.
			ViewCompat.setOnApplyWindowInsetsListener(b.container) { v, insets ->
				val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
				v.updatePadding(top = bars.top)
				insets
			}

			b.phoneField.setOnCountrySelected { selected ->
				mobileCode = selected
			}

			// The code spinner is flagged hidden and also set GONE directly on its view.
			b.phoneField.hideCodeSpinner = true
			b.phoneField.binding?.codeSpinner?.visibility = View.GONE
		}
	}

	private fun onSubmitClicked() {
		checkUser()
	}

	private fun checkUser() {
		// If the view is gone, an empty string goes to the formatter. A failure shows the message
		// in an alert and does not navigate, so the user stays on this screen.
		proApi<CheckRegistrationResponse, CheckRegistrationResponse.Data>(
			request = {
				val raw = binding?.phoneField?.getPhone() ?: ""
				DataRepository.getInstance().checkRegistration(PhoneFormatter.format(raw))
			},
			onDataReceived = { data -> navigateToRegistration(data) }
		) { message, _ -> showAlert(message) }
	}
}
