/*
 * Hosts a Compose screen of comments for a review answer and a company, with a title that shows a
 * count in a second color. onCreate reads the answer and the company from the arguments and, after
 * a 100 ms delay, sends them to CommentsViewModel as an InitParameters intent. onViewCreated
 * observes the view model's state and resets the Compose content with each new value. Two
 * newInstance overloads write the arguments, and one of them converts a Company into the
 * AddReviewsResponse.Company form that onCreate reads.
 */
package ru.garnetix.feature_reviews.add_review.comments

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.garnetix.common.base.getClr
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.comments.composables.Comments
import ru.garnetix.feature_reviews.add_review.comments.mvi.CommentsIntent
import ru.garnetix.databinding.FragmentComposeBinding

class CommentsFragment : BaseAppFragment() {

    private var binding: FragmentComposeBinding? = null
    private val viewModelDelegate = lazy { ViewModelProvider(this)[CommentsViewModel::class.java] }
    override val viewModel: CommentsViewModel get() = viewModelDelegate.value

    override fun onResume() {
        super.onResume()
        // The count is the fixed number 1, appended after a space.
        val text = getString(R.string.comments) + " " + 1
        val spannableString = SpannableString(text)
        context?.let {
            // Only the trailing number is grayed, and its length is 1. For a resource text of 8
            // characters, the string has 10 characters and the span covers index 9 to 10. With no
            // context, neither the span nor the title is applied.
            spannableString.setSpan(
                ForegroundColorSpan(it.getClr(R.color.gray_2)),
                text.length - 1.toString().length,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        context?.setCurrentTitle(spannableString)
        AnalyticsHelper.sendView("Комментарии", this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val answer = arguments?.let {
            it.getParcelableExtra(
                "BUNDLE_KEY_ANSWER",
                ReviewV2.Answer::class.java
            )
        }
        // Both values may be null when the arguments or keys are missing, and the view model
        // receives them as they are.
        val company = arguments?.let { it.getParcelableExtra("beauty_shop", AddReviewsResponse.Company::class.java) }
        sendIntent(CommentsIntent.InitParameters(answer, company))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentComposeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val state = viewModel.state
        state.observe(viewLifecycleOwner) { state ->
            binding?.compose?.setContent {
                // The state is assumed to be non-null, so a null emission throws here.
                Comments(state!!)
            }
        }
    }

    private fun sendIntent(intent: CommentsIntent) {
        // The coroutine runs in lifecycleScope, so the intent is dropped if the fragment is
        // destroyed within the 100 ms delay.
        lifecycleScope.launch {
            delay(100)
            viewModel.sendIntent(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    companion object {
        fun newInstance(answer: ReviewV2.Answer?, company: Company?): CommentsFragment {
            val args = Bundle()
            args.putParcelable("BUNDLE_KEY_ANSWER", answer)
            // A company is always stored, even for null input: its id then becomes 0, and its name
            // and small image become null.
            args.putParcelable(
                "beauty_shop",
                AddReviewsResponse.Company(company?.id ?: 0, company?.name, company?.images?.small)
            )
            val fragment = CommentsFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(answer: ReviewV2.Answer?, company: AddReviewsResponse.Company?): CommentsFragment {
            val args = Bundle()
            args.putParcelable("BUNDLE_KEY_ANSWER", answer)
            // Unlike the other overload, this one stores a null company as null.
            args.putParcelable(
                "beauty_shop",
                company
            )
            val fragment = CommentsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
