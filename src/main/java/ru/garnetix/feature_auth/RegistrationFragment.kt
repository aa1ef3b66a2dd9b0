/*
 * Runs the registration screen: the user enters a name, a password and an optional email, and a
 * click on the SMS button checks them and opens SmsAcceptDialog with the phone number. When
 * onActivityResult later arrives with request code 777, the fields are read again and passed with
 * the phone to ConfirmPhoneFragment. onCreateView looks up the views and wraps them in a binding,
 * and onDestroyView clears it, so all other methods reach views only through that nullable
 * binding. The mobile code comes from arguments in onCreate, before onViewCreated uses it; an iso
 * of KZ turns off the SMS button's click handling and shows the terms block.
 */
package ru.garnetix.feature_auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import ru.garnetix.common.AppResources
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.common.entity.retrofit.response.CheckRegistrationResponse
import ru.garnetix.feature_auth.dialog.SmsAcceptDialog

import unnamed.BundleUtils
import unnamed.CatalogBinding
import unnamed.DigitsWatcher
import unnamed.ErrorReporter
import unnamed.FragmentCheckedListener
import unnamed.FragmentClickListener
import unnamed.PhoneFormatter
import unnamed.RegistrationPresenter
import unnamed.ViewLookup

class RegistrationFragment : BaseAppFragment(), View.OnClickListener {

    /**
     * Created on first use, which is when the base class calls createPresenter.
     */
    private val presenter by lazy { RegistrationPresenter() }
    /**
     * Each watcher is attached to its own edit field in onViewCreated.
     */
    private val nameWatcher = DigitsWatcher(this, 1)
    private val passwordWatcher = DigitsWatcher(this, 2)
    /**
     * Read from the MOBILE_CODE argument in onCreate; null leaves the non-KZ path in effect.
     */
    private var mobileCode: MobileCode? = null
    /**
     * Set from the phone argument in onViewCreated, then read by onClick and onActivityResult.
     */
    private var phone: String? = null
    private var name: String? = null
    private var password: String? = null
    private var email: String? = null
    /**
     * Non-null only between a successful onCreateView and onDestroyView, so every view access goes
     * through ?. and does nothing otherwise.
     */
    private var binding: CatalogBinding? = null

    override fun createPresenter(): BasePresenter = presenter

    /**
     * onClick checks the fields only in locals that hide these properties, so the values are read
     * again here before they go into the bundle.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 777) {
            name = (binding?.nameLayout as TextInputLayout?)?.editText?.text.toString()
            password = (binding?.passwordLayout as TextInputLayout?)?.editText?.text.toString()
            email = (binding?.emailLayout as TextInputLayout?)?.editText?.text.toString()
            (activity as BaseActivity?)?.run {
                // The next screen gets the registration type plus all four values under fixed
                // keys, and the phone may be null if no phone argument was given.
                replaceFragment(ConfirmPhoneFragment().apply {
                    arguments = bundleOf(
                        "type" to "registration",
                        "phone" to phone,
                        "email" to email,
                        "name" to name,
                        "password" to password
                    )
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131558539, container, false)
        // Id of the view looked up last, reported when it is missing
        var viewId = 2131362268
        // Any lookup that returns null leaves this block early, and control falls through to the
        // error report with the last id tried.
        run {
            // The result of this first lookup is discarded, but the view must still exist for the
            // binding to be built.
            ViewLookup.findChildViewById<EditText>(view, viewId) ?: return@run
            viewId = 2131362269
            val emailLayout = ViewLookup.findChildViewById<TextInputLayout>(view, viewId) ?: return@run
            viewId = 2131362292
            val passwordEdit = ViewLookup.findChildViewById<TextInputEditText>(view, viewId) ?: return@run
            viewId = 2131362654
            val nameLayout = ViewLookup.findChildViewById<TextInputLayout>(view, viewId) ?: return@run
            viewId = 2131362781
            val passwordLayout = ViewLookup.findChildViewById<TextInputLayout>(view, viewId) ?: return@run
            viewId = 2131362813
            val termsContainer = ViewLookup.findChildViewById<LinearLayout>(view, viewId) ?: return@run
            viewId = 2131362814
            val acceptTerms = ViewLookup.findChildViewById<CheckBox>(view, viewId) ?: return@run
            viewId = 2131362815
            val termsText = ViewLookup.findChildViewById<TextView>(view, viewId) ?: return@run
            viewId = R.id.login_get_sms_button
            val smsButton = ViewLookup.findChildViewById<TextView>(view, viewId) ?: return@run
            viewId = 2131363161
            val nameEdit = ViewLookup.findChildViewById<TextInputEditText>(view, viewId) ?: return@run
            // The cast requires the inflated layout's root to be a LinearLayout.
            val root = view as LinearLayout
            binding = CatalogBinding(
                root,
                emailLayout,
                passwordEdit,
                nameLayout,
                passwordLayout,
                termsContainer,
                acceptTerms,
                termsText,
                smsButton,
                nameEdit
            )
            // Returning here skips the error report, which runs only when some lookup failed.
            return root
        }
        // getResourceName turns the failing id into its resource name for the message, and the
        // fragment then has no view.
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(viewId))
        return null
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.run {
            // Runs on every resume, so the toolbar title is restored after returning from another
            // screen.
            setToolbarTitle(AppResources.getString(R.string.login_phone_title))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops the fragment from keeping views after they are destroyed.
        binding = null
    }

    /**
     * Gives the SMS button its green background and routes its clicks to onClick; onViewCreated
     * calls it for every iso except KZ.
     */
    fun setupPhoneButton() {
        (binding?.smsButton as TextView?)?.setBackgroundResource(R.drawable.d_bg_button_green_r)
        (binding?.smsButton as TextView?)?.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            BundleUtils.getSerializable(this, CheckRegistrationResponse.Data::class.java, "METHODS")
        }
        mobileCode = arguments?.run {
            BundleUtils.getSerializable(this, MobileCode::class.java, "MOBILE_CODE")
        }
        // setupFragment runs after mobileCode is set.
        setupFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For KZ the button keeps no click handler and gets the other background, and the terms
        // block further down is shown only in this case.
        if (mobileCode?.iso == "KZ") {
            (binding?.smsButton as TextView?)?.setOnClickListener(null)
            (binding?.smsButton as TextView?)?.setBackgroundResource(R.drawable.d_bg_button_green_r_c)
        } else {
            setupPhoneButton()
        }

        binding?.termsText?.run {
            // Only the terms part is coloured: if agree is 5 characters, start is 6, and terms of
            // 10 characters span 6 to 16, which leaves the joining space uncoloured.
            val agree = getString(R.string.login_i_agree_with)
            val terms = getString(R.string.login_accept_terms)
            val str = "$agree $terms"
            val start = agree.length + 1
            text = SpannableString(str).apply {
                setSpan(
                    ForegroundColorSpan(AppResources.getColor(R.color.colorAccent)),
                    start,
                    terms.length + start,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }

        // The terms text gets its own click handler, separate from onClick.
        binding?.termsText?.setOnClickListener(FragmentClickListener(25, this))

        phone = arguments?.getString("phone")

        (binding?.acceptTerms as CheckBox?)?.setOnCheckedChangeListener(FragmentCheckedListener(3, this))

        (binding?.nameLayout as TextInputLayout?)?.run {
            // Focus moves to the name field before the keyboard is forced open below.
            requestFocus()
        }

        (binding?.nameEdit as TextInputEditText?)?.addTextChangedListener(nameWatcher)
        (binding?.passwordEdit as TextInputEditText?)?.addTextChangedListener(passwordWatcher)

        (activity as BaseActivity?)?.run {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY
            )
        }

        (binding?.termsContainer as LinearLayout?)?.visibility =
            if (mobileCode?.iso == "KZ") View.VISIBLE
            else View.GONE
    }

    /**
     * Only the SMS button is handled. Checks run in the order name, password, email, and the first
     * failure returns at once, so error states of later fields stay as they were.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_get_sms_button -> {
                val name = (binding?.nameLayout as TextInputLayout?)?.editText?.text.toString()
                // Only empty is rejected, so a name of spaces passes.
                if (name.isEmpty()) {
                    (binding?.nameLayout as TextInputLayout?)?.error =
                        AppResources.getString(R.string.web_error_enter_your_name)
                    (binding?.nameLayout as TextInputLayout?)?.isErrorEnabled = true
                    return
                } else {
                    (binding?.nameLayout as TextInputLayout?)?.isErrorEnabled = false
                }

                val password = (binding?.passwordLayout as TextInputLayout?)?.editText?.text.toString()
                // Empty and short passwords show the same message: "abc12" (5 characters) fails
                // and "abc123" (6) passes.
                if (password.isEmpty()) {
                    (binding?.passwordLayout as TextInputLayout?)?.error =
                        AppResources.getString(R.string.web_error_password_small)
                    (binding?.passwordLayout as TextInputLayout?)?.isErrorEnabled = true
                    return
                } else if (password.length < 6) {
                    (binding?.passwordLayout as TextInputLayout?)?.error =
                        AppResources.getString(R.string.web_error_password_small)
                    (binding?.passwordLayout as TextInputLayout?)?.isErrorEnabled = true
                    return
                } else {
                    (binding?.passwordLayout as TextInputLayout?)?.isErrorEnabled = false
                }

                val email = (binding?.emailLayout as TextInputLayout?)?.editText?.text.toString()
                // An empty email is allowed, and a non-empty one must match the RFC5322 pattern
                // held by PhoneFormatter.
                if (email.isNotEmpty() && !PhoneFormatter.RFC5322.matcher(email).matches()) {
                    (binding?.emailLayout as TextInputLayout?)?.error =
                        AppResources.getString(R.string.web_error_not_valid_email)
                    (binding?.emailLayout as TextInputLayout?)?.isErrorEnabled = true
                    return
                } else {
                    (binding?.emailLayout as TextInputLayout?)?.isErrorEnabled = false
                }

                // The dialog gets only the phone, and the entered name, password and email are not
                // kept in fields at this point.
                SmsAcceptDialog().apply {
                    arguments = bundleOf("phone" to phone)
                }.run { show(requireFragmentManager(), SmsAcceptDialog::class.java.simpleName) }
            }
        }
    }
}
