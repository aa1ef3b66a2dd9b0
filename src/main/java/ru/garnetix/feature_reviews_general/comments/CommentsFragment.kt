/*
 * Shows a bottom dialog of comments for one review answer and its company. The root layout and
 * three child views are bound by hand when the view is created, and the binding is dropped again
 * in a0. Creation reads both arguments from the fragment bundle and sends them once as a
 * CommentsInit intent. Each state the view model emits then goes to render while the view exists.
 * The close icon dismisses the dialog.
 */
package ru.garnetix.feature_reviews_general.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import unnamed.Analytics
import unnamed.BundleArgs
import unnamed.CommentsBinding
import unnamed.CommentsInit
import unnamed.ErrorReporter

class CommentsFragment : BaseBottomDialog() {

    internal var binding: CommentsBinding? = null

    override fun Z(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558528, container, false)
        // The same id variable is reassigned before each lookup, so after a failed lookup it still
        // holds the id of the view that was missing.
        var id = 2131362142
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, id)
        if (composeView != null) {
            id = 2131362479
            val ivClose = ViewBindings.findChildViewById<ImageView>(view, id)
            if (ivClose != null) {
                id = 2131363163
                val textView = ViewBindings.findChildViewById<TextView>(view, id)
                if (textView != null) {
                    // The inflated root is cast to LinearLayout, so the layout's top element must
                    // be one.
                    val layout = view as LinearLayout
                    binding = CommentsBinding(layout, composeView, ivClose, textView, 5)
                    return layout
                }
            }
        }
        // Any missing child is reported by its resource name and no view is returned.
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    override fun a0() {
        super.a0()
        // After this the binding is null, and every later ?. access on it does nothing.
        binding = null
    }

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider.
     */
    val viewModel: CommentsViewModel by lazy { ViewModelProvider(this)[CommentsViewModel::class.java] }
    override fun getPresenter(): BasePresenter = viewModel

    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)
        // With no arguments bundle, both answer and company stay null and are still sent in the
        // init intent.
        val answer = arguments?.let {
            BundleArgs.getArgument(it, ReviewsListResponse.ReviewV2.Answer::class.java, "BUNDLE_KEY_ANSWER")
        }
        val company = arguments?.let {
            BundleArgs.getArgument(it, AddReviewsResponse.Company::class.java, "beauty_shop")
        }

        sendIntent(CommentsInit(answer, company))
    }

    private fun sendIntent(intent: CommentsInit) {
        // The intent is processed in lifecycleScope, so the work is cancelled when the fragment's
        // lifecycle is destroyed.
        lifecycleScope.launch { viewModel.processIntent(intent) }
    }

    override fun j0() {
        super.j0()
        Analytics.logScreen(this, SCREEN_NAME)
    }

    override fun n0(view: View, savedInstanceState: Bundle?) {
        super.n0(view, savedInstanceState)

        // Observing with viewLifecycleOwner ties updates to the view's lifetime, not the
        // fragment's.
        viewModel.state.observe(viewLifecycleOwner, ::render)

        binding?.ivClose?.setOnClickListener { dismiss() }
    }

    companion object {
        private const val SCREEN_NAME = "Комментарии"
    }
}
