/*
 * Collects a phone number, enables the submit button according to the selected country and an
 * agreement checkbox, and sends the number to checkRegistration. onCreateView builds a
 * FilterViewBinding, and every later step reaches views only through it, so those calls are
 * skipped once onDestroyView clears it. A tap on submit and a result for request 777 start the
 * same flow: show loading, run the check through PhoneViewModel, then hand it either the response
 * with the phone or the error.
 */
package ru.garnetix.feature_auth.phone

import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import ru.garnetix.common.AppResources
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.feature_auth.R
import ru.garnetix.feature_auth.field.PhoneField
import unnamed.Analytics
import unnamed.ErrorReporter
import unnamed.FilterViewBinding

class PhoneFragment : BaseAppFragment() {

    /**
     * Built lazily on first use, whether that comes from createViewModel or onCreate, so both get
     * the same instance.
     */
    private val viewModel by lazy { PhoneViewModel() }
    private var network: String? = null
    /**
     * Null until a country is picked in the phone field, so the first check in onViewCreated
     * treats it as not KZ.
     */
    private var mobileCode: MobileCode? = null
    private var binding: FilterViewBinding? = null

    override fun createViewModel(): BasePresenter? = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values stay null when the fragment has no arguments bundle.
        viewModel.code = arguments?.getString("CODE")
        network = arguments?.getString("network")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_phone, container, false)

        val hint: TextView? = view.findViewById(R.id.hint)
        val submitButton: TextView? = view.findViewById(R.id.submitButton)
        val agreeView: LinearLayout? = view.findViewById(R.id.agreeView)
        val agreeCheckBox: CheckBox? = view.findViewById(R.id.agreeCheckBox)
        val agreeHint: TextView? = view.findViewById(R.id.agreeHint)
        val phoneField: PhoneField? = view.findViewById(R.id.phoneField)


        // If any required child is absent, no binding is built and the fragment returns no view.
        if (
                hint == null ||
                submitButton == null ||
                agreeView == null ||
                agreeCheckBox == null ||
                agreeHint == null ||
                phoneField == null) {
            return view.let {
                // Looks each ID up again in order and takes the first one that is missing; first
                // cannot throw because the check above proved at least one lookup returned null.
                val missingId = listOf(R.id.hint, R.id.submitButton, R.id.agreeView, R.id.agreeCheckBox,
                        R.id.agreeHint, R.id.phoneField)
                        .first { id -> it.findViewById<View?>(id) == null }
                val message = "Missing required view with ID: ${it.resources.getResourceName(missingId)}"
                // The missing ID's resource name is reported, then null becomes the fragment's
                // view.
                ErrorReporter.fail(message)
                null
            }
        } else {
            // The layout root must be a LinearLayout. It fills the root binding slot.
            val rootView = view as LinearLayout
            binding = FilterViewBinding(rootView, hint, agreeView, agreeCheckBox, agreeHint, submitButton, phoneField)
            return rootView
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding?. calls are skipped until onCreateView builds a new binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            val read = getString(R.string.auth_agreement_read)
            val agreement = getString(R.string.auth_agreement)
            val hintText = "$read $agreement"
            val spannable = SpannableString(hintText)
            // Skips the read text and the joining space: with a 4-character read text, the color
            // runs from index 5 to 5 plus the agreement length, the end of the string.
            val startIndex = read.length + 1
            val color = AppResources.getColor(R.color.colorbaseAccent)
            val span = ForegroundColorSpan(color)
            spannable.setSpan(span, startIndex, startIndex + agreement.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            agreeHint.text = spannable
        }

        // Tapping the hint toggles the checkbox, which then fires the checked listener below.
        binding?.agreeHint?.setOnClickListener(onClick())

        // On a fresh fragment mobileCode is null, so this takes the enable path.
        if (mobileCode?.iso == "KZ") {
            disableButton()
        } else {
            enableButton()
        }

        // Checking the box enables the button whatever country is selected; the last of this
        // listener and the country listener to fire decides the state.
        binding?.agreeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                enableButton()
            } else {
                disableButton()
            }
        }

        binding?.phoneField?.setOnCountrySelected { code ->
            mobileCode = code
            // KZ disables submission; every other country enables it.
            when (code.iso) {
                "KZ" -> disableButton()
                else -> enableButton()
            }
        }

        binding?.phoneField?.apply {
            hideCodeSpinner = true
            binding?.codeSpinner?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.setToolbarTitle(getString(R.string.registration))
        Analytics.trackScreen(this, "Регистрация/Авторизация ввод номера телефона")
    }

    private fun onClick() = View.OnClickListener {
        binding?.agreeCheckBox?.toggle()
    }

    /**
     * Each call installs a new onCliek listener in place of the previous one, so repeated enables
     * leave one handler.
     */
    private fun enableButton() {
        binding?.submitButton?.setBackgroundResource(R.drawable.primary_button_state_filled)
        binding?.submitButton?.setOnClickListener(onCliek())
    }

    private fun disableButton() {
        // Removing the listener is what stops submissions; the background only shows the state.
        binding?.submitButton?.setOnClickListener(null)
        binding?.submitButton?.setBackgroundResource(R.drawable.primary_button_state_disable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 777 is handled; resultCode and data are not read and super is not
        // called, so any result for that code starts the same check as a tap on submit.
        if (requestCode == 777) {
            val phone = binding?.phoneField?.getPhone() ?: ""
            viewModel.showLoading()
            viewModel.request({ checkRegistration(phone) }, { response ->
                viewModel.onRegistrationChecked(phone, response)
            }, { error ->
                viewModel.onRegistrationError(error)
            })
        }
    }

    private fun onCliek() = View.OnClickListener {
        // The number is read at tap time, not when the listener is created.
        val phone = binding?.phoneField?.getPhone() ?: ""
        viewModel.showLoading()
        viewModel.request({ checkRegistration(phone) }, { response ->
            viewModel.onRegistrationChecked(phone, response)
        }, { error ->
            viewModel.onRegistrationError(error)
        })
    }
}
