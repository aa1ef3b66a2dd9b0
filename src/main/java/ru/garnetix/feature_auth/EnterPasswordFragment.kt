/*
 * Runs the password login step for a phone number passed in as an argument. onCreate reads the
 * phone, and onCreateView looks up four required views into binding. onViewCreated shows the phone
 * in a formatted HTML text and sets click listeners on two of the views. onClick either logs in
 * through the view model with the cleaned phone and the typed password, or opens an SMS dialog. A
 * result with request code 777 opens ConfirmPhoneFragment for recovery.
 */
package ru.garnetix.feature_auth

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.retrofit.request.LoginRequest
import ru.garnetix.common.entity.retrofit.response.CheckRegistrationResponse
import ru.garnetix.feature_auth.dialog.SmsAcceptDialog
import unnamed.Bundles
import unnamed.ErrorReporter
import unnamed.PhoneFormatter
import unnamed.QuadViewBinding
import unnamed.RequestHook
import unnamed.RequestMonitor
import unnamed.RequestViewModel
import unnamed.ViewFinder

class EnterPasswordFragment : BaseAppFragment(), View.OnClickListener {

    /**
     * Set only when all four views are found and cleared in onDestroyView, so every use is a safe
     * call.
     */
    private var binding: QuadViewBinding? = null
    private var phone: String? = null
    override val viewModel: RequestViewModel by lazy {
        ViewModelProvider(this).get(RequestViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelable<CheckRegistrationResponse.Data>("METHODS")
        phone = arguments?.getString("phone")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // As in the other lookups, missingId is moved forward before each lookup so the failure
        // message names the first absent view.
        val inflate = inflater.inflate(2131558500, container, false)
        // id of the view that is reported when the layout lacks it
        var missingId = 2131362559
        val createPass = ViewFinder.findChildView(inflate, 2131362559) as TextView?
        if (createPass != null) {
            missingId = 2131362782
            val pass = ViewFinder.findChildView(inflate, 2131362782) as EditText?
            if (pass != null) {
                missingId = 2131362792
                val hintPass = ViewFinder.findChildView(inflate, 2131362792) as TextView?
                if (hintPass != null) {
                    missingId = 2131362846
                    val continueButton = ViewFinder.findChildView(inflate, 2131362846) as TextView?
                    if (continueButton != null) {
                        val rootView = inflate as LinearLayout
                        binding = QuadViewBinding(rootView, createPass, pass, hintPass, continueButton, 4)
                        return rootView
                    }
                }
            }
        }
        // After reporting, no view is returned and binding stays null.
        ErrorReporter.fail("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the keyboard toggle and the toolbar title are applied again
        // each time the fragment returns to the front.
        val baseActivity = activity as BaseActivity?
        if (baseActivity != null) {
            (baseActivity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(2, 1)
        }
        (activity as BaseActivity?)?.let { it.setToolbarTitle(App.getStringResource(2131952729)) }
    }

    /**
     * orEmpty turns a missing phone into an empty string before formatting, so the HTML text is
     * still built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding?.second as EditText?)?.requestFocus()
        (binding?.third as TextView?)?.text = Html.fromHtml(
            getString(
                2131952033,
                PhoneFormatter.formatPhone(phone.orEmpty())
            )
        )
        (binding?.first as TextView?)?.setOnClickListener(this)
        (binding?.fourth as TextView?)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The dialog gets the phone under "phone", the same key this fragment reads its own
            // phone from.
            2131362846 -> {
                val smsAcceptDialog = SmsAcceptDialog()
                val bundle = Bundle()
                bundle.putString("phone", phone)
                smsAcceptDialog.setArguments(bundle)
                smsAcceptDialog.show(parentFragmentManager, "SmsAcceptDialog")
            }
            // The phone is cleaned before it is sent, unlike the formatted display text. The
            // password is read inside the request block, so it is the field's text at the moment
            // the block runs.
            2131362559 -> {
                RequestHook.INSTANCE.beforeRequest()
                RequestMonitor.instance.onRequestStarted()
                viewModel.startLoading()
                viewModel.launchRequest({
                    DataRepository.getInstance().login(
                        LoginRequest(
                            PhoneFormatter.cleanPhone(phone.orEmpty()),
                            (binding?.second as EditText?)?.text.toString()
                        )
                    )
                }, { onSuccessRegistration() }, { onFailedRegistration() })
            }

        }
    }


    private fun onSuccessRegistration() {

    }

    private fun onFailedRegistration() {

    }

    /**
     * resultCode and data are not checked; any result with request code 777 opens the confirm step
     * if the activity is a BaseActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 777) {
            val baseActivity = activity as BaseActivity?
            if (baseActivity != null) {
                // The arguments are passed as alternating keys and values: "type" is set to
                // "recovery" and "phone" to this fragment's phone.
                val bundle = Bundles.create("type", "recovery", "phone", phone)
                val confirmPhoneFragment = ConfirmPhoneFragment()
                confirmPhoneFragment.arguments = bundle
                baseActivity.openFragment(confirmPhoneFragment)
            }
        }
    }


}
