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
 * Sign-in prompt for screens that need a user. Login and registration both open LoginActivity,
 * whose welcome screen leads to either; its result reaches the host as AUTHORIZATION_CODE.
 */
class AuthenticationDialog : BaseBottomDialog() {

    private var binding: DialogAuthenticationBinding? = null
    private val viewModelHolder by lazy { ViewModelProvider(this)[BlankViewModel::class.java] }

    override val viewModel: BlankViewModel get() = viewModelHolder

    override val title: String = ""

    override var isToolbar: Boolean = false

    override fun closeDialog(code: Int) = dismiss()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keyboardEnabled = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogAuthenticationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding?.tvTitle?.setText(R.string.screen_activation_title)
        binding?.btnLogin?.setText(R.string.btn_activation_login)
        binding?.btnRegistration?.setText(R.string.btn_activation_registration)
        binding?.btnLogin?.setOnClickListener { openLogin() }
        binding?.btnRegistration?.setOnClickListener { openLogin() }
    }

    private fun openLogin() {
        val activity = requireActivity()
        val login = Intent(activity, LoginActivity::class.java)
        activity.startActivityForResult(login, GarnetixActivity.AUTHORIZATION_CODE)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
