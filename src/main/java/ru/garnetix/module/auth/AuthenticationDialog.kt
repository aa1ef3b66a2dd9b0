package ru.garnetix.module.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.databinding.DialogAuthenticationBinding

/**
 * Bottom dialog with a title and two buttons, login and registration. The presenter is created on
 * first access, not at construction.
 */
class AuthenticationDialog : BaseBottomDialog() {

    private var binding: DialogAuthenticationBinding? = null

    private val presenter by lazy { ViewModelProvider(this)[BlankViewModel::class.java] }

    override val viewModel: BlankViewModel get() = presenter

    override val title: String = ""

    override var isToolbar: Boolean = false

    override fun closeDialog(code: Int) = dismiss()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DialogAuthenticationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the dialog does not hold views after they are destroyed; later binding?.
        // calls then do nothing.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Nothing here takes text, so the sheet opens without the keyboard.
        keyboardEnabled = false
        super.onViewCreated(view, savedInstanceState)

        // If onCreateView failed, binding is null and all of this setup is skipped.
        binding?.btnLogin?.let {
            it.text = getString(R.string.btn_activation_login)
            // Both buttons open the sign-in screen, whose welcome screen leads to login or
            // registration; its result reaches the host as AUTHORIZATION_CODE.
            it.setOnClickListener { openLogin() }
        }

        binding?.btnRegistration?.let {
            it.text = getString(R.string.btn_activation_registration)
            it.setOnClickListener { openLogin() }
        }

        binding?.tvTitle?.setText(R.string.screen_activation_title)
    }

    private fun openLogin() {
        val activity = requireActivity()
        activity.startActivityForResult(Intent(activity, LoginActivity::class.java), GarnetixActivity.AUTHORIZATION_CODE)
        dismiss()
    }
}
