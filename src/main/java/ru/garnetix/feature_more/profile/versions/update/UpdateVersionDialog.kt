/*
 * Shows a bottom dialog for updating the app version. onCreate copies a HistoryVersion from the
 * arguments into the view model before any view exists. onCreateView inflates the layout, checks
 * that eleven child views are present and builds a binding from the root and seven of them.
 * onViewCreated then attaches three click listeners and starts observing the view model's version
 * state. showUpdateMessage is separate from that path: it builds a one-button dialog from string
 * resources and shows it through the parent fragment manager.
 */
package ru.garnetix.feature_more.profile.versions.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.garnetix.common.App
import ru.garnetix.common.base.dialog.OneButtonDialog
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.HistoryVersion
import ru.garnetix.feature_more.R
import ru.garnetix.feature_more.profile.versions.htmltextview.ExpandableTextView
import unnamed.BackPressHandler
import unnamed.FragmentUpdateVersionBinding
import unnamed.UpdateVersionClickListener
import unnamed.UpdateVersionKeyListener
import unnamed.UpdateVersionViewModel
import unnamed.VersionStateHandler

class UpdateVersionDialog : BaseBottomDialog(), BackPressHandler {

    /**
     * Resolved lazily through Koin, so its first access in onCreate creates or fetches the
     * instance.
     */
    private val viewModel: UpdateVersionViewModel by viewModel()

    /**
     * Commits while allowing state loss, so the dialog can still be added after the host has saved
     * its state. An IllegalStateException from the transaction is swallowed, and in that case the
     * dialog is simply not shown.
     */
    override fun show(manager: FragmentManager) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, "UpdateVersionDialog")
            ft.commitAllowingStateLoss()
        } catch (_: IllegalStateException){}
    }

    /**
     * Set only after every required view is found in onCreateView, and cleared in onDestroy. Every
     * use goes through a safe call because it is null outside that span.
     */
    private var binding: FragmentUpdateVersionBinding? = null

    override fun onStart() {
        super.onStart()
        // The root view must be focusable in touch mode and hold focus for key events to reach
        // UpdateVersionKeyListener. If there is no view yet, nothing is set.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener(UpdateVersionKeyListener())
    }

    /**
     * Formats the same versionCodeFromSDK into both the title and the description resources.
     * Together with the button text and a cancelable flag, these go into the arguments under the
     * ONE_BUTTON_DIALOG_* keys.
     */
    fun showUpdateMessage(version: HistoryVersion) {
        val title = App.formatString(
            R.string.old_version_title,
            version.versionCodeFromSDK.toString()
        )
        val description = App.formatString(
            R.string.old_version_message,
            version.versionCodeFromSDK.toString()
        )
        val buttonText = App.getString(R.string.general_button_got_it)
        // The callback is an empty lambda, so pressing the button adds no action of its own here.
        val dialog = OneButtonDialog {}
        dialog.arguments = Bundle().apply {
            putString("ONE_BUTTON_DIALOG_TITLE", title)
            putString("ONE_BUTTON_DIALOG_BUTTON_TEXT", buttonText)
            putString("ONE_BUTTON_DIALOG_DESCRIPTION", description)
            putBoolean("ONE_BUTTON_DIALOG_CANCELABLE", true)
        }
        // Shown through parentFragmentManager, so it becomes a sibling of this dialog, not a
        // child. That call throws if this dialog is not attached.
        dialog.show(parentFragmentManager, "OneButtonDialog")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, historyVersion on the view model is left as it was. With arguments
        // but nothing under "history_version", a default HistoryVersion() is stored.
        arguments?.let {
            viewModel.historyVersion = it.getParcelable<HistoryVersion>("history_version") ?: HistoryVersion()
        }
        showsDialog = true
    }


    /**
     * Hands BaseBottomDialog the same view model instance that this dialog observes.
     */
    override fun getViewModel(): UpdateVersionViewModel {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, because the dialog adds the view itself.
        val root = inflater.inflate(R.layout.fragment_update_version, container, false)

        // Every view of the layout must be present; the first missing one is reported by its id
        var missingId = 2131362099
        // missingId is advanced before each lookup, so on the first null it still holds the id
        // being looked for. For example, if 2131362497 is absent, the exception names that
        // resource. Four of the checked views, 2131362099, 2131362497, 2131363161 and 2131363181,
        // are only checked and are not kept in the binding.
        if (ViewBindings.findChildViewById<LinearLayoutCompat>(root, 2131362099) != null) {
            missingId = 2131362479
            val actionImage = ViewBindings.findChildViewById<ImageView>(root, 2131362479)
            if (actionImage != null) {
                missingId = 2131362497
                if (ViewBindings.findChildViewById<ImageView>(root, 2131362497) != null) {
                    missingId = 2131363114
                    val headerText = ViewBindings.findChildViewById<TextView>(root, 2131363114)
                    if (headerText != null) {
                        missingId = 2131363139
                        val expandableText = ViewBindings.findChildViewById<ExpandableTextView>(root, 2131363139)
                        if (expandableText != null) {
                            missingId = 2131363159
                            val actionText = ViewBindings.findChildViewById<TextView>(root, 2131363159)
                            if (actionText != null) {
                                missingId = 2131363161
                                if (ViewBindings.findChildViewById<TextView>(root, 2131363161) != null) {
                                    missingId = 2131363181
                                    if (ViewBindings.findChildViewById<TextView>(root, 2131363181) != null) {
                                        missingId = 2131363186
                                        val secondActionText = ViewBindings.findChildViewById<TextView>(root, 2131363186)
                                        if (secondActionText != null) {
                                            missingId = 2131363188
                                            val infoText = ViewBindings.findChildViewById<TextView>(root, 2131363188)
                                            if (infoText != null) {
                                                missingId = 2131363189
                                                val extraInfoText = ViewBindings.findChildViewById<TextView>(root, 2131363189)
                                                if (extraInfoText != null) {
                                                    // Assumes the layout root is a NestedScrollView; any
                                                    // other root fails here with a ClassCastException,
                                                    // not the missing-view message.
                                                    val scrollView = root as NestedScrollView
                                                    binding = FragmentUpdateVersionBinding(
                                                        scrollView, actionImage, headerText, expandableText,
                                                        actionText, secondActionText, infoText, extraInfoText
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
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding?.actionText as TextView?)?.setOnClickListener(UpdateVersionClickListener(this, 0))
        binding?.actionImage?.setOnClickListener(UpdateVersionClickListener(this, 1))
        binding?.secondActionText?.setOnClickListener(UpdateVersionClickListener(this, 2))

        // Bound to viewLifecycleOwner, so the observer stops with this view, and a recreated view
        // registers a fresh one.
        viewModel.versionState.observe(viewLifecycleOwner, Observer(VersionStateHandler(0, this)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is released in onDestroy, so it survives onDestroyView until the dialog
        // itself is destroyed.
        binding = null
    }

}
