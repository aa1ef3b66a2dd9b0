/*
 * Handles the password step of login for a phone number passed in the arguments. The login button
 * sends the phone's digits and the typed password to the login API through the view model's
 * executeQuery. On success it stores the user and starts the main activity. The "remind password"
 * link opens SmsAcceptDialog instead, and an OK_RESULT coming back through onActivityResult swaps
 * in ConfirmPhoneFragment in "recovery" mode. phone is read once in onCreate. binding only exists
 * between onCreateView and onDestroyView, so every view access goes through ?.
 */
package ru.garnetix.migration.module.auth

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import io.reactivex.functions.Consumer
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.appservices.SendDeviceTokenService
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.request.LoginRequest
import ru.garnetix.common.entity.retrofit.response.CheckRegistrationResponse
import ru.garnetix.common.entity.retrofit.response.UserResponse
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.common.utils.KeyboardUtil
import ru.garnetix.databinding.FragmentAuthorizationPasswordBinding
import ru.garnetix.legacy.dialog.SmsAcceptDialog

/**
 * Password step of login. It expects the "phone" and "METHODS" arguments written by newInstance.
 * On a successful login it stores the user and replaces the host activity with GarnetixActivity.
 */
class EnterPasswordFragment : BaseAppFragment(), View.OnClickListener {

    /**
     * Created lazily on first access and scoped to this fragment through ViewModelProvider, so it
     * lives across configuration changes.
     */
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }

    private var phone: String? = null
    private var methods: CheckRegistrationResponse.Data? = null
    /**
     * Assigned in onCreateView and cleared in onDestroyView; code running outside that window
     * finds null and skips its view work.
     */
    private var binding: FragmentAuthorizationPasswordBinding? = null

    override fun onResume() {
        super.onResume()
        initColors()
        // Runs on every resume, so the keyboard reappears each time the user comes back to this
        // screen.
        context?.let { KeyboardUtil.showKeyboard(it) }
        context?.setCurrentTitle(Garnetix.getStr(R.string.password))
    }

    private fun initColors() {
        // The theme flag is read on each resume, so a theme change made elsewhere takes effect on
        // return. The dark branch uses a black bar with a white title; the light branch uses
        // gray_7 with a black title.
        if (RepositoryImpl.instance.isDarkTheme) {
            context?.setToolbarBackground(R.color.black)
            context?.setStatusBarColor(Garnetix.getClr(R.color.black))
            context?.toolbar?.setTitleTextColor(Garnetix.getClr(R.color.white))
            context?.setStatusBarDark()
        } else {
            context?.setToolbarBackground(R.color.gray_7)
            context?.setStatusBarColor(Garnetix.getClr(R.color.gray_7))
            context?.toolbar?.setTitleTextColor(Garnetix.getClr(R.color.black))
            context?.setStatusBarLight()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        methods = arguments?.getParcelable("METHODS")
        phone = arguments?.getString("phone")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAuthorizationPasswordBinding.inflate(inflater, container, false)
        // binding was assigned on the previous line, so !! cannot throw here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.passwordText?.requestFocus()
        // A null phone becomes "" before formatting. The resource string is parsed with
        // Html.fromHtml, so markup in it is rendered rather than shown as text.
        binding?.phoneHint?.text = Html.fromHtml(getString(R.string.input_password_description, FormatUtils.getUIPhone(phone ?: "")))
        binding?.loginButton?.setOnClickListener(this)
        binding?.remindPassword?.setOnClickListener(this)
    }

    /**
     * The two ids are separate checks; a click matches at most one of them.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.remind_password) showDialog()
        if (view.id == R.id.login_button) {
            viewModel.showProgressDialog()
            // Only the digits of the phone are sent, via FormatUtils.getDigits. The password text
            // is sent as typed, with no trimming.
            val single =
                RepositoryImpl.instance.apiLogin(LoginRequest(FormatUtils.getDigits(phone ?: ""), binding?.passwordText?.text.toString()))

            // An API-level error (isError) goes to onError and returns before anything is stored.
            // Transport failures reach the second lambda instead.
            viewModel.executeQuery(single, Consumer { response: UserResponse ->
                viewModel.hideProgressDialog()
                if (response.isError) {
                    viewModel.onError(response.error)
                    return@Consumer
                }
                // The session is stored before GarnetixActivity is launched.
                authenticate(response.data)
                startGarnetix()
            }) { throwable: Throwable ->
                viewModel.onError(
                    throwable
                )
            }
        }
    }

    /**
     * Passes the phone to the dialog under the same "phone" key. The dialog is hosted by
     * childFragmentManager.
     */
    private fun showDialog() {
        val dialog: SmsAcceptDialog = SmsAcceptDialog()
        val args: Bundle = Bundle()
        args.putString("phone", phone)
        dialog.arguments = args
        dialog.show(childFragmentManager, SmsAcceptDialog::class.java.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code is checked. Any result code or data for OK_RESULT opens the
        // recovery confirmation.
        if (requestCode == SmsAcceptDialog.OK_RESULT) showConfirmFragment()
    }

    /**
     * Replaces this screen with the confirmation step in "recovery" mode for the same phone.
     */
    private fun showConfirmFragment() {
        context?.replaceFragment(
            ConfirmPhoneFragment.newInstance(
                "recovery", phone
            )
        )
    }

    /**
     * Wraps a field-by-field copy of the user in a UserResponse with fixed error fields. It sets
     * that response as the current one and saves the user to the database. Only after both does it
     * start SendDeviceTokenService.
     */
    private fun authenticate(user: User) {
        val response = UserResponse(
            ApiError(0, false, "0", null),
            User(user.id, user.name, user.number, user.token, user.email, user.icon, user.code, user.fileServer)
        )
        RepositoryImpl.instance.setUserResponse(response)
        RepositoryImpl.instance.saveUserToDB(user)
        SendDeviceTokenService.start()
    }

    /**
     * Finishing the current activity after the launch takes the login screens off the back stack.
     */
    private fun startGarnetix() {
        context?.startActivity(Intent(context, GarnetixActivity::class.java))
        context?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Writes the same "phone" and "METHODS" keys that onCreate reads; phone may be null.
         */
        fun newInstance(phone: String?, methods: CheckRegistrationResponse.Data): Fragment {
            val args: Bundle = Bundle()
            args.putString("phone", phone)
            args.putParcelable("METHODS", methods)
            val fragment: Fragment = EnterPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
