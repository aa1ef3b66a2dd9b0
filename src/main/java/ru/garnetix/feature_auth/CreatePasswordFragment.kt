/*
 * Runs the step where the user sets a new password: it checks a password field and a repeat field,
 * then sends a recovery request with the phone and code it received as arguments. onCreateView
 * looks up the required views one by one and stores them in binding. onViewCreated reads the
 * arguments and focuses the password field. onClick validates the input and, only if both fields
 * pass, starts the request through the view model. The view model's request call takes the request
 * block, then a success callback and a failure callback.
 */
package ru.garnetix.feature_auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.retrofit.request.RecoveryRequest
import unnamed.ErrorReporter
import unnamed.RequestHook
import unnamed.RequestMonitor
import unnamed.RequestViewModel
import unnamed.TripleViewBinding
import unnamed.ViewFinder

class CreatePasswordFragment : BaseAppFragment(), View.OnClickListener {

    /**
     * Holds the views only while the view exists. It is set in onCreateView once every lookup
     * succeeds and cleared in onDestroyView, so each use goes through a safe call. onClick reads
     * the password from second and the repeat from first.
     */
    private var binding: TripleViewBinding? = null
    /**
     * Filled from the "phone" and "CODE" arguments in onViewCreated and passed unchanged into
     * RecoveryRequest; either stays null if its key is absent.
     */
    private var phone: String? = null
    private var code: String? = null

    override val viewModel: RequestViewModel by lazy {
        ViewModelProvider(this).get(RequestViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each level sets missingId before its lookup, so a failure reports the first view that is
        // missing; views after it are not looked up. The two edit texts are only checked for
        // presence, and the click handler reaches them through their layouts' editText.
        val inflate = inflater.inflate(2131558544, container, false)
        // id of the view that is reported when the layout lacks it
        var missingId = 2131362148
        val confirmLayout = ViewFinder.findChildView(inflate, 2131362148) as TextInputLayout?
        if (confirmLayout != null) {
            missingId = 2131362292
            if (ViewFinder.findChildView(inflate, 2131362292) as TextInputEditText? != null) {
                missingId = 2131362676
                if (ViewFinder.findChildView(inflate, 2131362676) as TextInputEditText? != null) {
                    missingId = 2131362677
                    val passwordLayout = ViewFinder.findChildView(inflate, 2131362677) as TextInputLayout?
                    if (passwordLayout != null) {
                        missingId = 2131362909
                        val createPass = ViewFinder.findChildView(inflate, 2131362909) as TextView?
                        if (createPass != null) {
                            val rootView = inflate as LinearLayout
                            binding = TripleViewBinding(rootView, confirmLayout, passwordLayout, createPass, 7)
                            return rootView
                        }
                    }
                }
            }
        }
        // The fragment gets no view and binding stays null.
        ErrorReporter.fail("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here stops it keeping
        // destroyed views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.let { it.setToolbarTitle(App.getStringResource(2131952260)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phone = arguments?.getString("phone")
        code = arguments?.getString("CODE")
        (binding?.second as TextInputLayout?)?.requestFocus()
        val baseActivity = activity as BaseActivity?
        if (baseActivity != null) {
            (baseActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(2, 1)
        }
        (binding?.third as TextView?)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val repeatPassWord: String
        val passWord: String
        // Only the create button, whose listener is set just above, does anything here.
        if (v.id == 2131362909) {
            passWord = (binding?.second as TextInputLayout?)?.editText?.text.toString()
            // The password is checked first and returns early, so the repeat field's error only
            // shows once the password passes. For example, "abc12" has length 5 and gets the
            // too-short error.
            if ((binding?.second as TextInputLayout?)?.editText?.text.toString().length == 0) {
                (binding?.second as TextInputLayout?)?.let {
                    it.error = App.getStringResource(2131951914)
                }
                (binding?.second as TextInputLayout?)?.isErrorEnabled = true
                return
            } else if (passWord.length < 6) {
                (binding?.second as TextInputLayout?)?.let {
                    it.error = App.getStringResource(2131951919)
                }
                (binding?.second as TextInputLayout?)?.isErrorEnabled = true
                return
            } else {
                (binding?.second as TextInputLayout?)?.isErrorEnabled = false
            }
            // "abc123" with a repeat of "abc124" passes the password checks but fails the equality
            // check here.
            repeatPassWord = (binding?.first as TextInputLayout?)?.editText?.text.toString()
            var isValidData = true
            if ((binding?.first as TextInputLayout?)?.editText?.text.toString().isEmpty()) {
                (binding?.first as TextInputLayout?)?.let {
                    it.error = App.getStringResource(2131951914)
                }
                (binding?.first as TextInputLayout?)?.isErrorEnabled = true
                // A failed repeat check clears the flag instead of returning, so only the last
                // branch taken sets the field's error state.
                isValidData = false
            } else if (passWord != repeatPassWord) {
                (binding?.first as TextInputLayout?)?.let {
                    it.error = App.getStringResource(2131951918)
                }
                (binding?.first as TextInputLayout?)?.isErrorEnabled = true
                isValidData = false
            } else {
                (binding?.first as TextInputLayout?)?.isErrorEnabled = false
            }

            if (isValidData) {
                // These three calls run in this order before the request is launched, and only
                // when both fields are valid.
                RequestHook.INSTANCE.beforeRequest()
                RequestMonitor.instance.onRequestStarted()
                viewModel.startLoading()
                viewModel.launchRequest({
                    // The password is taken from passWord, as read and checked when the button was
                    // tapped.
                    DataRepository.getInstance().recoverPassword(
                        RecoveryRequest(
                            phone,
                            code,
                            passWord
                        )
                    )
                }, { onSuccessRecovery() }, { onFailedRecovery() })
            }
        }
    }

    private fun onSuccessRecovery() {

    }

    private fun onFailedRecovery() {

    }

}
