/*
 * Runs a phone-entry step of the auth flow: tapping continue opens an SMS consent dialog carrying
 * the typed number. When onActivityResult receives OK_RESULT, the number is read again from the
 * input and passed to the view model's checkRegistration. updateView and showConfirmFragment
 * implement PhoneVmView. The optional "CODE" argument is copied into the view model in onCreate.
 * The binding exists only between onCreateView and onDestroyView, so every view access is
 * null-safe.
 */
package ru.garnetix.migration.module.auth.phone

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentAuthPhoneBinding
import ru.garnetix.legacy.dialog.SmsAcceptDialog
import ru.garnetix.migration.module.auth.ConfirmPhoneFragment
import ru.garnetix.module.auth.phone.PhoneViewModel
import ru.garnetix.module.auth.phone.PhoneVmView

class PhoneFragment : BaseAppFragment(), PhoneVmView {

    companion object {
        /**
         * The code is stored under "CODE", the key onCreate reads back; a null code leaves the
         * view model's code null.
         */
        fun newInstance(code: String?): PhoneFragment {
            return PhoneFragment().apply {
                arguments = Bundle().apply { putString("CODE", code) }
            }
        }
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this); lazy, so it is first created when
     * onCreate assigns code.
     */
    override val viewModel: PhoneViewModel by lazy {
        ViewModelProvider(this).get(PhoneViewModel::class.java)
    }

    private var binding: FragmentAuthPhoneBinding? = null

    /**
     * Colors are reapplied on every resume, so a change of isDarkTheme shows when the screen is
     * returned to.
     */
    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(getString(R.string.phone))
        initColors()
        AnalyticsHelper.sendView("Регистрация/Авторизация ввод номера телефона", this)
    }

    private fun initColors() {
        // The dark and light branches differ in toolbar, status bar, background and text colors;
        // the button is blue in both.
        if (RepositoryImpl.getInstance().isDarkTheme) {
            context?.setToolbarBackground(R.color.black)
            context?.setStatusBarColor(Garnetix.getClr(R.color.black))
            context?.toolbar?.setTitleTextColor(Garnetix.getClr(R.color.white))
            context?.setStatusBarDark()

            binding?.root?.setBackgroundColor(Garnetix.getClr(R.color.black))
            binding?.description?.setTextColor(Garnetix.getClr(R.color.white))
            binding?.btnContinue?.setBackgroundColor(Garnetix.getClr(R.color.blue))
        } else {
            context?.setToolbarBackground(R.color.gray_7)
            context?.setStatusBarColor(Garnetix.getClr(R.color.gray_7))
            context?.toolbar?.setTitleTextColor(Garnetix.getClr(R.color.black))
            context?.setStatusBarLight()

            binding?.root?.setBackgroundColor(Garnetix.getClr(R.color.gray_7))
            binding?.description?.setTextColor(Garnetix.getClr(R.color.black))
            binding?.btnContinue?.setBackgroundColor(Garnetix.getClr(R.color.blue))
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAuthPhoneBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.code = arguments?.getString("CODE")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.viewPhone?.hideLabel(true)
        binding?.btnContinue?.setOnClickListener {
            // If the binding or phone is null, an empty string is sent to the dialog.
            val phone = binding?.viewPhone?.phone ?: ""

            showDialog(phone)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only request code OK_RESULT is handled. The phone is re-read from the view at this
            // point, not taken from the dialog arguments.
            SmsAcceptDialog.OK_RESULT -> viewModel.checkRegistration(binding?.viewPhone?.phone ?: "")
        }
    }

    /**
     * The codes list is not passed on; setupAdapter is called without it.
     */
    override fun updateView(codes: List<MobileCode>) {
        binding?.viewPhone?.setupAdapter()
    }

    override fun showDialog(phone: String) {
        val dialog = SmsAcceptDialog()
        val bundle = Bundle()
        // The number reaches the dialog under the key "phone".
        bundle.putString("phone", phone)
        dialog.arguments = bundle
        dialog.show(childFragmentManager, SmsAcceptDialog::class.java.simpleName)
    }

    override fun showConfirmFragment(phone: String, code: String?) {
        // Always opens the confirm screen with the fixed mode "social-link", plus the phone and
        // the code from the view model.
        context?.replaceFragment(
            ConfirmPhoneFragment.newInstance(
                "social-link",
                phone,
                code
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding means a later onActivityResult passes an empty phone to
        // checkRegistration.
        binding = null
    }
}
