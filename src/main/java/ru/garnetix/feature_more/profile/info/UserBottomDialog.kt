/*
 * Bottom dialog for editing two user text fields. It inflates a scroll-view layout, checks that
 * every required child view exists, builds a binding from them, and forwards each text change of
 * the two edit fields to the view model. Saving, by button or by a loadingState update, dismisses
 * the dialog and posts USER_SAVE on the activity's fragment manager, so ProfileFragment reloads
 * its screen data.
 */
package ru.garnetix.feature_more.profile.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import ru.garnetix.common.core.BaseBottomDialog
import unnamed.ErrorReporter
import unnamed.UserDialogBinding
import unnamed.UserViewModel
import unnamed.ViewFinder

class UserBottomDialog : BaseBottomDialog() {
    /**
     * Set only when every required view is found in onCreateView; while it is null, the ?. calls
     * in onViewCreated attach no listeners.
     */
    var binding: UserDialogBinding? = null
    override val viewModel by lazy { ViewModelProvider(this)[UserViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558490, container, false)
        // Id of the view whose lookup failed, reported below
        var missingId = 2131361960
        // missingId is advanced before each lookup, so the reported name always belongs to the
        // first view that was not found.
        val constraintLayout = ViewFinder.findChildViewById(view, 2131361960) as ConstraintLayout?
        if (constraintLayout != null) {
            missingId = 2131362101
            // This view and the one checked next only have to exist; neither is kept in the
            // binding.
            if ((ViewFinder.findChildViewById(view, 2131362101) as ConstraintLayout?) != null) {
                missingId = 2131362104
                if ((ViewFinder.findChildViewById(view, 2131362104) as ConstraintLayout?) != null) {
                    missingId = 2131362269
                    val firstInputLayout = ViewFinder.findChildViewById(view, 2131362269) as TextInputLayout?
                    if (firstInputLayout != null) {
                        missingId = 2131362289
                        val firstEditText = ViewFinder.findChildViewById(view, 2131362289) as EditText?
                        if (firstEditText != null) {
                            missingId = 2131362295
                            val secondEditText = ViewFinder.findChildViewById(view, 2131362295) as EditText?
                            if (secondEditText != null) {
                                missingId = 2131362654
                                val secondInputLayout = ViewFinder.findChildViewById(view, 2131362654) as TextInputLayout?
                                if (secondInputLayout != null) {
                                    missingId = 2131363182
                                    if ((ViewFinder.findChildViewById(view, 2131363182) as TextView?) != null) {
                                        // The root must be a NestedScrollView; another root type
                                        // makes this cast throw.
                                        val scrollView = view as NestedScrollView
                                        binding = UserDialogBinding(
                                            scrollView, constraintLayout, firstInputLayout, firstEditText,
                                            secondEditText, secondInputLayout
                                        )
                                        return scrollView
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required view is missing; returning null gives the dialog no content
        // view.
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.saveButton?.setOnClickListener {
            saveAndDismiss()
        }

        // LiveData delivers its current value when the observer becomes active. If loadingState
        // already holds a value, the dialog closes as soon as it is shown, and every later value
        // closes it too.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            saveAndDismiss()
        }
        viewModel.errorState.observe(viewLifecycleOwner) {
        }

        // The whole current text, not just the change, is passed to the view model after every
        // edit.
        binding?.primaryEdit?.doAfterTextChanged { viewModel.loadingStateText(it.toString()) }
        binding?.secondaryEdit?.doAfterTextChanged { viewModel.errorStateText(it.toString()) }

    }

    /**
     * Dismisses first, then posts USER_SAVE on the activity's fragment manager, where
     * ProfileFragment listens for that key and calls setScreenData. requireActivity throws if the
     * dialog is no longer attached.
     */
    override fun saveAndDismiss() {
        dismissInternal()
        requireActivity().supportFragmentManager.setFragmentResult("USER_SAVE", Bundle())
    }
}
