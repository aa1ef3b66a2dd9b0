/*
 * Shows a bottom dialog for sending a complaint. Creation logs the screen, reads the target and
 * the company details from the arguments, and sends them as a ComplaintInit intent to the view
 * model. The view is a single ComposeView, and ComplaintContent is set into it once the view
 * exists.
 */
package ru.garnetix.feature_reviews_general.complaint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.feature_reviews_general.R
import unnamed.Analytics
import unnamed.ComplaintContent
import unnamed.ComplaintInit
import unnamed.ComplaintIntent
import unnamed.ErrorReporter
import unnamed.FragmentAbonementBinding

class ComplaintDialog : BaseBottomDialog() {

    internal var binding: FragmentAbonementBinding? = null

    val viewModel: ComplaintViewModel by lazy { ViewModelProvider(this)[ComplaintViewModel::class.java] }
    override fun getPresenter(): BasePresenter = viewModel

    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)

        Analytics.logScreen(this, SCREEN_NAME)

        // If the arguments are missing, bsId and review fall back to 0, type to "review", and the
        // text fields to null.
        val bsId = arguments?.getInt("bsID") ?: 0
        val companyName = arguments?.getString("company_name")
        val image = arguments?.getString("image")
        val address = arguments?.getString("address")
        val type = arguments?.getString("type") ?: "review"
        val review = arguments?.getLong("review") ?: 0L

        // ComplaintInit takes review second, which differs from the order in which the values are
        // read.
        sendIntent(ComplaintInit(bsId, review, companyName, image, address, type))
    }

    fun sendIntent(intent: ComplaintIntent) {
        lifecycleScope.launch { viewModel.processIntent(intent) }
    }

    override fun Z(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_abonement, container, false)
        if (rootView != null) {
            // The inflated root must itself be a ComposeView, or this cast throws.
            val view = rootView as ComposeView
            // The same ComposeView fills both the root slot and the fragmentContainer slot of the
            // binding.
            binding = FragmentAbonementBinding(view, view, 3)
            return view
        }
        ErrorReporter.fail("rootView")
        return null
    }

    override fun n0(view: View, savedInstanceState: Bundle?) {
        super.n0(view, savedInstanceState)

        // The content is set only after the view is created, because the binding is filled in Z.
        binding?.fragmentContainer?.setContent {
            ComplaintContent()
        }
    }

    companion object {
        private const val SCREEN_NAME = "Отправить жалобу"
    }
}
