/*
 * Bottom dialog for entering a new password twice. onCreateView checks that every required view
 * exists and builds a binding. onViewCreated wires the next button to the view model's
 * changePassword, and clears each field's error whenever the view model's matching value changes.
 * The binding is valid only between onCreateView and onDestroyView, and all later access goes
 * through safe calls.
 */
package ru.garnetix.feature_more.profile.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputLayout
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.core.BasePresenter
import unnamed.ErrorReporter
import unnamed.FragmentPasswordBinding
import unnamed.ObserverWrapper
import unnamed.PasswordViewModel
import unnamed.ViewFinder

class PasswordBottomDialog: BaseBottomDialog() {
    val viewModel by lazy { PasswordViewModel() }

    var binding: FragmentPasswordBinding? = null

    override fun createPresenter(): BasePresenter {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131558482, container, false)
        // missingId is set to each ID just before it is looked up, so when a lookup fails it names
        // the missing view. For example, if the first two lookups succeed and the third fails, the
        // third ID is reported.
        var missingId = 2131361996
        val btnNext = ViewFinder.findChildViewById(view, 2131361996) as ConstraintLayout?
        if (btnNext != null) {
            missingId = 2131362104
            // Some views, like this one, are only checked for presence and are not passed to the
            // binding.
            if (ViewFinder.findChildViewById(view, 2131362104) as ConstraintLayout? != null) {
                missingId = 2131362105
                if (ViewFinder.findChildViewById(view, 2131362105) as ConstraintLayout? != null) {
                    missingId = 2131362291
                    val passwordEdit = ViewFinder.findChildViewById(view, 2131362291) as EditText?
                    if (passwordEdit != null) {
                        missingId = 2131362293
                        val repeatPasswordEdit = ViewFinder.findChildViewById(view, 2131362293) as EditText?
                        if (repeatPasswordEdit != null) {
                            missingId = 2131362677
                            val passwordLayout = ViewFinder.findChildViewById(view, 2131362677) as TextInputLayout?
                            if (passwordLayout != null) {
                                missingId = 2131362847
                                val repeatPasswordLayout = ViewFinder.findChildViewById(view, 2131362847) as TextInputLayout?
                                if (repeatPasswordLayout != null) {
                                    missingId = 2131363182
                                    if (ViewFinder.findChildViewById(view, 2131363182) as TextView? != null) {
                                        // The root is cast directly, so the layout's root must be
                                        // a NestedScrollView.
                                        val root = view as NestedScrollView
                                        binding = FragmentPasswordBinding(root, btnNext, passwordEdit,
                                            repeatPasswordEdit, passwordLayout, repeatPasswordLayout)
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails; the resource name of missingId is handed to
        // ErrorReporter.
        ErrorReporter.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears view references so the dialog holds none after its view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnNext?.setOnClickListener{
            viewModel.changePassword()
        }
        // Any change to the password value clears the error on its input layout, so a previously
        // set error disappears once the value changes.
        viewModel.password.observe(viewLifecycleOwner, ObserverWrapper({
            binding?.tiPassword?.error = null
        }))
        // Same rule for the repeated password and its own input layout.
        viewModel.repeatPassword.observe(viewLifecycleOwner, ObserverWrapper({
            binding?.tiRepeatPassword?.error = null
        }))
    }
}
