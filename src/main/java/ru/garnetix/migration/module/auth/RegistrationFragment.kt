/*
 * Collects a name, a password and an optional email for the phone passed in the arguments. A click
 * on the registration button runs testInputData. Only if every check passes does it open
 * SmsAcceptDialog for the phone. When onActivityResult sees OK_RESULT, register reads the current
 * field values and showConfirmFragment passes them on. Separately, two text watchers keep nameFlag
 * and passwordFlag up to date. They set menuItem visible only while both flags are true.
 */
package ru.garnetix.migration.module.auth

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.retrofit.response.CheckRegistrationResponse
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.common.utils.KeyboardUtil
import ru.garnetix.databinding.FragmentLoginRegistrationBinding
import ru.garnetix.legacy.dialog.SmsAcceptDialog

/**
 * Registration form where name and password are required and email is optional. The values go to
 * ConfirmPhoneFragment in "registration" mode only after a result with request code OK_RESULT
 * arrives.
 */
class RegistrationFragment : BaseAppFragment(), View.OnClickListener {

    var methods: CheckRegistrationResponse.Data? = null
    /**
     * These stay null until register copies the field text into them.
     */
    private var email: String? = null
    private var password: String? = null
    private var phone: String? = null
    private var name: String? = null

    private var menuItem: MenuItem? = null

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }

    private var binding: FragmentLoginRegistrationBinding? = null

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.account_registration))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        methods = arguments?.getParcelable("METHODS")
        // Opts this fragment into the host's options menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoginRegistrationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read here rather than in onCreate. It is later passed both to SmsAcceptDialog and to
        // ConfirmPhoneFragment.
        phone = arguments?.getString("phone")
        binding?.nameField?.requestFocus()
        binding?.tvName?.addTextChangedListener(nameEditorWatcher)
        binding?.etPassword?.addTextChangedListener(passwordEditorWatcher)
        context?.let { KeyboardUtil.showKeyboard(it) }
        binding?.registrationButton?.setOnClickListener(this)
    }

    /**
     * The fields are read when the dialog result arrives, not when the button was clicked, so
     * edits made in between are what get sent. A blank email is sent as "" rather than null.
     */
    private fun register() {
        name = binding?.nameField?.editText?.text.toString()
        password = binding?.passwordField?.editText?.text.toString()
        email = binding?.emailField?.editText?.text.toString()
        showConfirmFragment()
    }

    /**
     * An empty email passes; a non-empty one must match FormatUtils.EMAIL_ADDRESS_PATTERN. On a
     * pass, any earlier error on the field is cleared.
     */
    private fun testEmail(): Boolean {
        val emailInput = binding?.emailField?.editText?.text.toString()
        if (emailInput.isNotEmpty() && !FormatUtils.EMAIL_ADDRESS_PATTERN.matcher(emailInput).matches()) {
            showError(Garnetix.getStr(R.string.error_incorrect_email_input), binding?.emailField)
            return false
        }
        binding?.emailField?.isErrorEnabled = false
        return true
    }

    /**
     * Sets the message first, then turns error display on for the layout.
     */
    private fun showError(message: String, inputLayout: TextInputLayout?) {
        inputLayout?.error = message
        inputLayout?.isErrorEnabled = true
    }

    /**
     * If validation fails, the dialog is not shown and the error messages stay on the fields.
     */
    private fun showDialog() {
        if (!testInputData()) return
        val dialog: SmsAcceptDialog = SmsAcceptDialog()
        val args: Bundle = Bundle()
        args.putString("phone", phone)
        dialog.arguments = args
        dialog.show(childFragmentManager, SmsAcceptDialog::class.java.simpleName)
    }

    /**
     * Checks run in the order name, password, email and stop at the first failure. So with an
     * empty name and a 3-character password, only the name error is refreshed.
     */
    private fun testInputData(): Boolean {
        if (!testName()) return false
        if (!testPassword()) return false
        if (!testEmail()) return false
        return true
    }

    private fun testName(): Boolean {
        if (binding?.nameField?.editText?.text.toString().isEmpty()) {
            showError(Garnetix.getStr(R.string.error_field_must_not_be_empty), binding?.nameField)
            return false
        }
        binding?.nameField?.isErrorEnabled = false
        return true
    }

    /**
     * Empty text gets the "must not be empty" message rather than the length one. For example,
     * "abc12" (5 chars) fails the length check and "abc123" (6) passes.
     */
    private fun testPassword(): Boolean {
        val text: String = binding?.passwordField?.editText?.text.toString()
        if (text.isEmpty()) {
            showError(Garnetix.getStr(R.string.error_field_must_not_be_empty), binding?.passwordField)
            return false
        }
        if (text.length < 6) {
            showError(Garnetix.getStr(R.string.error_secure_password_length), binding?.passwordField)
            return false
        }
        binding?.passwordField?.isErrorEnabled = false
        return true
    }

    /**
     * onTextChanged sets the flag before afterTextChanged reads it, so the visibility update
     * always sees the new value.
     */
    private val nameEditorWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            nameFlag = s.isNotEmpty()
        }

        override fun afterTextChanged(s: Editable) {
            menuItem?.isVisible = nameFlag && passwordFlag
        }
    }

    private val passwordEditorWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // length > 5 matches testPassword's minimum of 6 characters, so the flag and the
            // validation agree.
            passwordFlag = s.length > 5
        }

        override fun afterTextChanged(s: Editable) {
            menuItem?.isVisible = nameFlag && passwordFlag
        }
    }

    /**
     * Both flags start false, so menuItem stays hidden until both fields have received qualifying
     * input.
     */
    private var nameFlag = false
    private var passwordFlag = false

    /**
     * Only the request code is checked. Any result code for OK_RESULT proceeds to register.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == SmsAcceptDialog.OK_RESULT) register()
    }

    /**
     * Hands everything to the confirmation step in "registration" mode. Email may be "" there.
     */
    private fun showConfirmFragment() {
        context?.replaceFragment(
            ConfirmPhoneFragment.newInstance(
                "registration", name,
                phone, email, password
            )
        )
    }

    override fun onClick(view: View) {
        if (view.id == R.id.registration_button) showDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Uses the "phone" and "METHODS" keys that onViewCreated and onCreate read back.
         */
        fun newInstance(phone: String?, methods: CheckRegistrationResponse.Data): Fragment {
            val args: Bundle = Bundle()
            args.putString("phone", phone)
            args.putParcelable("METHODS", methods)
            val fragment: Fragment = RegistrationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
