package ru.garnetix.module

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import ru.garnetix.common.AppResources
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.core.BasePresenter
import unnamed.AuthenticationPresenter
import unnamed.DialogButtonsBinding
import unnamed.DialogClickListener
import unnamed.ErrorReporter
import unnamed.ViewFinder
import unnamed.ViewTinting

/**
 * Bottom dialog with a title and two buttons, login and registration. The presenter is created on
 * first access, not at construction.
 */
class AuthenticationDialog : BaseBottomDialog() {

    private var binding: DialogButtonsBinding? = null

    private val presenter by lazy { AuthenticationPresenter(this) }

    override fun providePresenter(): BasePresenter = presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(2131558460, container, false)
        // Id of the view that is looked up last, reported when it is missing
        var missingId = 2131362057
        // Views are looked up in nesting order. missingId moves forward before each lookup, so the
        // error names the first view that is absent.
        val loginButton = ViewFinder.findChildViewById(view, 2131362057) as Button?
        if (loginButton != null) {
            missingId = 2131362603
            val titleView = ViewFinder.findChildViewById(view, 2131362603) as TextView?
            if (titleView != null) {
                missingId = 2131362802
                val registrationButton = ViewFinder.findChildViewById(view, 2131362802) as Button?
                if (registrationButton != null) {
                    // This cast expects the inflated root to be a CardView; any other root type
                    // throws ClassCastException.
                    val root = view as CardView
                    binding = DialogButtonsBinding(root, loginButton, titleView, registrationButton, 0)
                    return root
                }
            }
        }
        // Reached only when one of the three views is absent. No view is returned and binding
        // stays null.
        ErrorReporter.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the dialog does not hold views after they are destroyed; later binding?.
        // calls then do nothing.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // If onCreateView failed, binding is null and all of this setup is skipped.
        binding?.btnLogin?.let {
            it.text = AppResources.getString(R.string.btn_activation_login)
            ViewTinting.tintBackground(it, 2131099686)
            // The second argument tells the shared listener type which button fired: 0 here, 1 for
            // registration.
            it.setOnClickListener(DialogClickListener(this, 0))
        }

        binding?.btnRegistration?.let {
            it.text = AppResources.getString(R.string.btn_activation_registration)
            it.setOnClickListener(DialogClickListener(this, 1))
        }

        binding?.tvTitle?.setText(R.string.screen_activation_title)
    }
}
