/*
 * Shows a bottom dialog where the user types a new password twice, checks both fields when the
 * send button is tapped, and then asks PasswordViewModel to change the password. Each EditText is
 * synced both ways with a LiveData in the view model (providerNew and providerRepeat), and each
 * side writes only when the value differs. The binding exists only from onCreateView until
 * onDestroyView, so every access to it goes through a null-safe call.
 */
package ru.garnetix.migration.module.navigation.more.profile.password

import androidx.core.widget.doAfterTextChanged
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.databinding.DialogPasswordBinding
import ru.garnetix.module.navigation.more.profile.password.PasswordViewModel

class PasswordBottomDialog : BaseBottomDialog(), PasswordView {

    companion object {
        /**
         * Builds the dialog with an empty arguments Bundle.
         */
        fun newInstance(): PasswordBottomDialog = PasswordBottomDialog().apply {
            arguments = Bundle().apply {
            }
        }
    }

    override val title: String? = ""
    /**
     * Created on first access and scoped to this dialog through ViewModelProvider(this).
     */
    override val viewModel: PasswordViewModel by lazy { ViewModelProvider(this).get(PasswordViewModel::class.java) }
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: DialogPasswordBinding? = null
    override var isToolbar = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogPasswordBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        binding?.btnSend?.setOnClickListener {
            // Because of the &&, the repeat field is checked, and its error shown, only after the
            // new-password field passes its check.
            if (testNewPassword() && testRepeatPassword()) {
                viewModel.changePassword()
            }
        }

        // The equality guards stop this watcher and the observer below from writing the same text
        // back and forth.
        binding?.etNew?.doAfterTextChanged { if (viewModel.providerNew.value != it.toString()) viewModel.providerNew.value = it.toString() }
        binding?.etRepeat?.doAfterTextChanged { if (viewModel.providerRepeat.value != it.toString()) viewModel.providerRepeat.value = it.toString() }
        // Pushes the view model's value into the field, for example when the view is rebuilt, and
        // calls setText only when the text differs.
        viewModel.providerNew.observe(viewLifecycleOwner, Observer { value ->
            if (binding?.etNew?.text?.toString() != value) binding?.etNew?.setText(value)
        })

        viewModel.providerRepeat.observe(viewLifecycleOwner, Observer { value ->
            if (binding?.etRepeat?.text?.toString() != value) binding?.etRepeat?.setText(value)
        })
    }

    override fun closeDialog(code: Int) {

    }

    /**
     * Shows the must-not-be-empty error on the new-password layout and fails when its text is
     * empty; otherwise it clears that layout's error.
     */
    private fun testNewPassword(): Boolean {
        val text = binding?.newPasswordField?.editText?.text

        if (text.toString().isEmpty()) {
            binding?.newPasswordField?.let { showError(Garnetix.getStr(R.string.error_field_must_not_be_empty), it) }
            return false
        }

        binding?.newPasswordField?.isErrorEnabled = false
        return true
    }

    /**
     * Checks for empty text first, then checks for exact equality with the new-password text. For
     * example, "abc" against "abd" shows the not-equal error. The error is cleared only when both
     * checks pass.
     */
    private fun testRepeatPassword(): Boolean {
        val text = binding?.repeatPasswordField?.editText?.text

        if (text.toString().isEmpty()) {
            binding?.repeatPasswordField?.let { showError(Garnetix.getStr(R.string.error_field_must_not_be_empty), it) }
            return false
        }

        if (!text.toString().equals(binding?.newPasswordField?.editText?.text.toString())) {
            binding?.repeatPasswordField?.let { showError(Garnetix.getStr(R.string.error_password_not_equals), it) }
            return false
        }

        binding?.repeatPasswordField?.isErrorEnabled = false
        return true
    }

    /**
     * Both checks use this, and the error stays shown until the matching check passes.
     */
    private fun showError(error: String, inputLayout: TextInputLayout) {
        inputLayout.error = error
        inputLayout.isErrorEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment lives
        // on.
        binding = null
    }
}
