/*
 * Finishes password recovery using a phone and code received as arguments. On save, the new
 * password is validated first; only if that passes is the confirmation checked. The values then go
 * to apiRecovery as a RecoveryRequest. Each failing check shows its error on its own field and
 * stops the request. A passing check clears that field's error.
 */
package ru.garnetix.module.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.appservices.SendDeviceTokenService
import ru.garnetix.common.entity.retrofit.request.RecoveryRequest
import ru.garnetix.common.entity.retrofit.response.UserResponse
import ru.garnetix.databinding.FragmentNewPasswordBinding

/**
 * Sets a new password for the phone and code it was created with. On success it stores the user
 * and opens GarnetixActivity.
 */
class CreatePasswordFragment : BaseAppFragment(), View.OnClickListener {
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    private var binding: FragmentNewPasswordBinding? = null

    /**
     * Both are read from the arguments in onViewCreated and sent unchanged in the request; they
     * stay null when newInstance was given null.
     */
    private var phone: String? = null
    private var code: String? = null

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.new_password))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNewPasswordBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phone = arguments?.getString(ARG_PHONE)
        code = arguments?.getString(ARG_CODE)
        binding?.newPasswordField?.requestFocus()
        context?.let { Garnetix.showKeyboard(it) }
        binding?.saveButton?.setOnClickListener(this)
    }

    /**
     * Sets the message before enabling the error, so the layout shows this text.
     */
    private fun showError(message: String, inputLayout: TextInputLayout) {
        inputLayout.error = message
        inputLayout.isErrorEnabled = true
    }

    /**
     * Nothing is sent when validation fails; the progress dialog is shown only after validation
     * passes.
     */
    private fun signIn() {
        if (!testInputData())
            return
        viewModel.showProgressDialog()
        viewModel.executeQuery(
            RepositoryImpl.instance.apiRecovery(
                RecoveryRequest(
                    phone,
                    code,
                    binding?.newPasswordField?.editText?.text.toString()
                )
            ),
            { response: UserResponse? ->
                viewModel.hideProgressDialog()
                // An error response goes to viewModel.onError, and no user is stored.
                if (response!!.isError) {
                    viewModel.onError(response.error)
                    return@executeQuery
                }
                Garnetix.showToast(R.string.successful_password)
                // The user is stored and the device token service started before GarnetixActivity
                // opens.
                authenticate(response)
                startGarnetix()
            }
        ) { throwable: Throwable? -> viewModel.onError(throwable!!) }
    }

    /**
     * Stores the response in the repository and saves its data to the database before starting
     * SendDeviceTokenService.
     */
    private fun authenticate(userData: UserResponse) {
        RepositoryImpl.instance.setUserResponse(userData)
        RepositoryImpl.instance.saveUserToDB(userData.data)
        SendDeviceTokenService.start()
    }

    /**
     * Launches GarnetixActivity, then calls finish on context so the host closes behind it.
     */
    private fun startGarnetix() {
        val intent = Intent(activity, GarnetixActivity::class.java)
        startActivity(intent)
        context?.finish()
    }

    private fun testInputData(): Boolean {
        if (!testNewPassword()) {
            return false
        }
        return testConfirmPassword()
    }

    /**
     * The empty check comes first, so an empty field shows the must-not-be-empty message instead
     * of the length message.
     */
    private fun testNewPassword(): Boolean {
        val password = binding?.newPasswordField?.editText?.text.toString()
        if (binding?.newPasswordField?.editText?.text.toString().isEmpty()) {
            binding?.newPasswordField?.let {
                showError(
                    Garnetix.getStr(R.string.error_field_must_not_be_empty),
                    it
                )
            }
            return false
        }
        // "abc12" has length 5 and is rejected; "abc123" has length 6 and passes.
        if (password.length < 6) {
            binding?.newPasswordField?.let {
                showError(Garnetix.getStr(R.string.error_secure_password_length),
                    it
                )
            }
            return false
        }
        binding?.newPasswordField?.isErrorEnabled = false
        return true
    }

    private fun testConfirmPassword(): Boolean {
        val password = binding?.newPasswordField?.editText?.text.toString()
        val confirmPassword = binding?.confirmPasswordField?.editText?.text.toString()
        if (binding?.confirmPasswordField?.editText?.text.toString().isEmpty()) {
            binding?.confirmPasswordField?.let {
                showError(
                    Garnetix.getStr(R.string.error_field_must_not_be_empty),
                    it
                )
            }
            return false
        }
        // Exact, case-sensitive comparison: "Secret1" against "secret1" fails and shows the
        // not-equal error on the confirm field.
        if (password != confirmPassword) {
            binding?.confirmPasswordField?.let {
                showError(Garnetix.getStr(R.string.error_password_not_equals),
                    it
                )
            }
            return false
        }
        binding?.confirmPasswordField?.isErrorEnabled = false
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.save_button -> signIn()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * The keys differ in case; newInstance and onViewCreated must use the same constants.
         */
        private const val ARG_PHONE = "phone"
        private const val ARG_CODE = "CODE"

        fun newInstance(phone: String?, code: String?): Fragment {
            val args = Bundle()
            args.putString(ARG_PHONE, phone)
            args.putString(ARG_CODE, code)
            val fragment = CreatePasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
