/*
 * Bottom sheet for editing the user's name and e-mail. The fields are kept in step with the view
 * model's providerName and providerEmail LiveData in both directions: typing posts the new text,
 * and the observers write text back only when it differs. The save button checks that the name is
 * not empty and checks the e-mail format only if an e-mail was entered. It then hands off to
 * viewModel.changeUser(). The no-argument closeDialog closes the sheet and posts USER_SAVE to the
 * activity's fragment manager.
 */
package ru.garnetix.migration.module.navigation.more.profile.info

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.DialogUserInfoBinding
import ru.garnetix.module.navigation.more.profile.info.UserViewModel

class UserBottomDialog : BaseBottomDialog(), UserView {

    /**
     * Created on first access and scoped to this dialog, so it survives configuration changes
     * along with it.
     */
    override val viewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }
    override var isToolbar: Boolean = false

    override val title: String = ""

    /**
     * Set in onCreateView; every access uses safe calls, so code running while it is null does
     * nothing.
     */
    private var binding: DialogUserInfoBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogUserInfoBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding?.btnChangeProfile?.setOnClickListener {
            // Name is checked first; an empty name stops the save before the e-mail is looked at.
            if (!testName()) return@setOnClickListener
            // The e-mail is optional and only validated when filled in
            if (binding?.emailField?.editText?.text.toString()
                    .isNotEmpty() && !testEmail()
            ) return@setOnClickListener
            viewModel.changeUser()
        }

        viewModel.providerName.observe(viewLifecycleOwner) {
            // The equality check breaks a loop: setText fires onTextChanged, which posts the same
            // value, which calls this observer again. Skipping equal text also leaves the cursor
            // where the user is typing.
            if (binding?.etUserName?.text.toString() != it)
                binding?.etUserName?.setText(it)
        }
        viewModel.providerEmail.observe(viewLifecycleOwner) {
            if (binding?.etEmail?.text.toString() != it)
                binding?.etEmail?.setText(it)
        }
        binding?.etUserName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // postValue delivers on the main thread later, so the observer sees the text after
                // this callback returns.
                viewModel.providerName.postValue(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        }
        )
        binding?.etEmail?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.providerEmail.postValue(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        }
        )
    }

    override fun closeDialog() {
        super.closeDialog()
        // Listeners on the activity's fragment manager get USER_SAVE only after the base close has
        // run.
        requireActivity().supportFragmentManager.setFragmentResult(USER_SAVE, Bundle())
    }

    private fun testName(): Boolean {
        if (binding?.nameField?.editText?.text?.isEmpty() == true) {
            showError(Garnetix.getStr(R.string.error_field_must_not_be_empty), binding?.nameField!!)
            return false
        }
        // A valid name clears any error left from an earlier failed attempt.
        binding?.nameField?.isErrorEnabled = false
        return true
    }

    private fun testEmail(): Boolean {
        val email = binding?.emailField?.editText?.text.toString()
        // matches() requires the whole string to fit the pattern, not just a part of it.
        if (!FormatUtils.EMAIL_ADDRESS_PATTERN.matcher(email).matches()) {
            binding?.emailField?.let { showError(Garnetix.getStr(R.string.error_incorrect_email_input), it) }
            return false
        }
        binding?.emailField?.isErrorEnabled = false
        return true
    }

    private fun showError(message: String, inputLayout: TextInputLayout) {
        inputLayout.error = message
        inputLayout.isErrorEnabled = true
    }

    /**
     * This overload is empty, so closing with a code neither closes the sheet nor posts USER_SAVE.
     */
    override fun closeDialog(code: Int) {}

    companion object {
        fun newInstance(): UserBottomDialog = UserBottomDialog().apply {
            arguments = Bundle()
        }

        const val USER_SAVE = "USER_SAVE"
    }
}
