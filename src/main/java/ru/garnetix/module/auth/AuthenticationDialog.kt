/*
 * Shows a bottom-sheet card with a title and two buttons, both of which start the sign-in activity
 * for a result and then dismiss the sheet. Each child view is checked by hand when the view is
 * built, and the binding lives only between onCreateView and onDestroyView. The base dialog gets
 * an empty title, no toolbar and a blank view model.
 */
package ru.garnetix.module.auth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.setTint
import ru.garnetix.common.core.BaseBottomDialog
import unnamed.DialogButtonsBinding

class AuthenticationDialog : BaseBottomDialog() {

    private var binding: DialogButtonsBinding? = null

    /**
     * Created on first access and scoped to this dialog through ViewModelProvider.
     */
    private val presenter by lazy { ViewModelProvider(this)[BlankViewModel::class.java] }

    override val viewModel: BlankViewModel get() = presenter

    override val title: String = ""

    override var isToolbar: Boolean = false

    /**
     * Any close code just dismisses the sheet.
     */
    override fun closeDialog(code: Int) = dismiss()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(2131558460, container, false)
        // Id of the view that is looked up last, reported when it is missing
        var missingId = 2131362057
        // Views are checked in the order login button, title, registration button, and missingId
        // is advanced before each lookup; for example, a missing title logs the title's id.
        val loginButton = ViewBindings.findChildViewById<Button>(view, 2131362057)
        if (loginButton != null) {
            missingId = 2131362603
            val titleView = ViewBindings.findChildViewById<TextView>(view, 2131362603)
            if (titleView != null) {
                missingId = 2131362802
                val registrationButton = ViewBindings.findChildViewById<Button>(view, 2131362802)
                if (registrationButton != null) {
                    val root = view as CardView
                    binding = DialogButtonsBinding(root, loginButton, titleView, registrationButton, 0)
                    return root
                }
            }
        }
        // On a missing view the error is logged and no view is returned.
        Log.e("AuthenticationDialog", "Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Nothing here takes text, so the sheet opens without the keyboard; its root is a card.
        keyboardEnabled = false
        // Both flags are set before the base onViewCreated runs.
        disableScrollView = true
        super.onViewCreated(view, savedInstanceState)

        binding?.btnLogin?.let {
            it.text = getString(R.string.btn_activation_login)
            it.setTint(2131099686)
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

    /**
     * Launched through the hosting activity rather than this fragment, and the sheet is dismissed
     * right after launching, not when the result comes back.
     */
    private fun openLogin() {
        val activity = requireActivity()
        activity.startActivityForResult(Intent(activity, LoginActivity::class.java), GarnetixActivity.AUTHORIZATION_CODE)
        dismiss()
    }
}
