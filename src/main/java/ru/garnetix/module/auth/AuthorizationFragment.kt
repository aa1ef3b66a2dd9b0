/*
 * Asks for a phone number, presets its country from the device location, and checks whether the
 * number is registered before routing on. The continue button sets the checked country from the
 * phone input's tag and calls apiCheckRegistration with only the digits of the phone. Depending on
 * the response it opens RegistrationFragment or EnterPasswordFragment, passing along the phone and
 * the response data. Keyboard handling depends on the API level: KeyboardUtil up to 30,
 * window-insets animation callbacks above. The binding lives from onCreateView to onDestroyView,
 * so every use of it is null-safe.
 */
package ru.garnetix.module.auth

import android.location.Address
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.LocationFragment
import ru.garnetix.common.base.compat.RootViewDeferringInsetsCallback
import ru.garnetix.common.base.compat.TranslateDeferringInsetsAnimationCallback
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.retrofit.response.CheckRegistrationResponse
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.common.utils.KeyboardUtil
import ru.garnetix.databinding.FragmentLoginAuthBinding
import ru.garnetix.migration.module.auth.EnterPasswordFragment
import ru.garnetix.migration.module.auth.RegistrationFragment

class AuthorizationFragment : LocationFragment(), View.OnClickListener {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; null while no view exists.
     */
    var binding: FragmentLoginAuthBinding? = null
    private var keyboardUtil: KeyboardUtil? = null

    /**
     * Toolbar, colours and title are reapplied on each resume, so a theme change takes effect when
     * the user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        context?.showToolbar()
        initColors()
        context?.setCurrentTitle(Garnetix.getStr(R.string.phone))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLoginAuthBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * The country code is stored every time, but the phone input is moved to it only when mobile
     * codes are already loaded; location is then disabled after this one handled fix.
     */
    override fun onLocationChanged(location: Address) {
        val countryCode = location.countryCode
        RepositoryImpl.instance.setCheckedCountry(countryCode)
        if (RepositoryImpl.instance.mobileCodes.isNotEmpty()) {
            binding?.phoneInput?.checkNeededItem(countryCode)
        }
        disableLocation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnContinue?.setOnClickListener(this)
        binding?.phoneInput?.requestFocus()
        binding?.phoneInput?.hideLabel(true)
        // On API 30 and below, KeyboardUtil is built only when both the phone input and a context
        // exist, so keyboardUtil stays null otherwise.
        if (Build.VERSION.SDK_INT <= 30) {
            keyboardUtil =
                binding?.phoneInput?.let {
                    context?.let { ctx -> KeyboardUtil(ctx, it) }
                }
            keyboardUtil?.enable()
        } else {
            // The root callback keeps no insets applied permanently and defers the IME insets, so
            // the layout follows the keyboard animation instead of jumping.
            val callback = RootViewDeferringInsetsCallback(
                persistentInsetTypes = 0,
                deferredInsetTypes = WindowInsetsCompat.Type.ime()
            )
            binding?.phoneInput?.let {
                ViewCompat.setWindowInsetsAnimationCallback(
                    it, TranslateDeferringInsetsAnimationCallback(
                        view = it,
                        persistentInsetTypes = WindowInsetsCompat.Type.systemBars(),
                        deferredInsetTypes = WindowInsetsCompat.Type.ime(),
                        dispatchMode = WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE
                    )
                )
            }
            binding?.phoneInput?.let {
                ViewCompat.setWindowInsetsAnimationCallback(
                    it, TranslateDeferringInsetsAnimationCallback(
                        view = it,
                        persistentInsetTypes = WindowInsetsCompat.Type.systemBars(),
                        deferredInsetTypes = WindowInsetsCompat.Type.ime()
                    )
                )
            }

            // The same callback serves as both the animation callback and the insets listener of
            // the root view.
            ViewCompat.setWindowInsetsAnimationCallback(view, callback)
            ViewCompat.setOnApplyWindowInsetsListener(view, callback)
        }
    }

    /**
     * Picks one of two palettes from isDarkTheme: black background with white text, or gray_7
     * background with black text, with the matching status bar style.
     */
    private fun initColors() {
        if (RepositoryImpl.instance.isDarkTheme) {
            context?.setToolbarBackground(R.color.black)
            context?.setStatusBarColor(Garnetix.getClr(R.color.black))
            context?.toolbar?.setTitleTextColor(Garnetix.getClr(R.color.white))
            context?.setStatusBarDark()
            binding?.root?.setBackgroundColor(Garnetix.getClr(R.color.black))
            binding?.description?.setTextColor(Garnetix.getClr(R.color.white))
        } else {
            context?.setToolbarBackground(R.color.gray_7)
            context?.setStatusBarColor(Garnetix.getClr(R.color.gray_7))
            context?.toolbar?.setTitleTextColor(Garnetix.getClr(R.color.black))
            context?.setStatusBarLight()
            binding?.root?.setBackgroundColor(Garnetix.getClr(R.color.gray_7))
            binding?.description?.setTextColor(Garnetix.getClr(R.color.black))
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_continue) {
            checkUser()
        }
    }

    private fun checkUser() {
        // The phone input's tag is read as the country code; if the binding or tag is null, "RU"
        // is used.
        RepositoryImpl.instance.setCheckedCountry(binding?.let { it.phoneInput.tag } as String? ?: "RU")
        showProgressDialog()
        val phone = binding?.phoneInput?.phone ?: ""
        viewModel.executeQuery(
            RepositoryImpl.instance.apiCheckRegistration(FormatUtils.getDigits(phone)),
            { response ->
                hideProgressDialog()
                // An error whose code is "22" still goes to registration with response.data; any
                // other error shows its message as a toast and stops here.
                if (response.isError) {
                    if (response.error.code == "22") {
                        register(response.data)
                    } else {
                        Garnetix.showToast(response.error.message)
                    }
                    return@executeQuery
                }
                // registration equal to 0 means registration; any other value goes to password
                // entry.
                if (response.data.registration == 0) {
                    register(response.data)
                } else {
                    loginUser(response.data)
                }
            },
            { throwable: Throwable? -> viewModel.onError(throwable!!) })
    }

    private fun loginUser(methods: CheckRegistrationResponse.Data) {
        context?.replaceFragment(
            EnterPasswordFragment.newInstance(
                phone = binding?.phoneInput?.phone,
                methods = methods,
            )
        )
    }

    private fun register(methods: CheckRegistrationResponse.Data) {
        context?.replaceFragment(
            RegistrationFragment.newInstance(
                phone = binding?.phoneInput?.phone,
                methods = methods
            )
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disables the keyboard helper and drops both references, so nothing holds the destroyed
        // view.
        keyboardUtil?.disable()
        keyboardUtil = null
        binding = null
    }

    companion object {

        /**
         * Arguments are set to an empty Bundle; this screen reads nothing from them.
         */
        fun newInstance(): Fragment {
            val fragment = AuthorizationFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

}
