/*
 * Hosts the review list as a Compose screen. In onCreate it gives the view model a reference to
 * this fragment, asks it to load reviews for the "entry_id" argument and registers two result
 * listeners on the activity's fragment manager. onCreateView wraps the inflated ComposeView in a
 * binding, onViewCreated sets ReviewsMainScreen as its content, and onStart hides the activity
 * toolbar each time the fragment starts.
 */
package ru.garnetix.feature_more.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.feature_more.R
import unnamed.FragmentAbonementBinding
import unnamed.LoadReviewsIntent
import unnamed.ReviewListPresenter
import unnamed.ReviewListResultListener

class ReviewListFragment : BaseAppFragment() {

    private val reviewPresenter by inject<ReviewListPresenter>()
    private val reviewViewModel: ReviewListViewModel by viewModel()

    private var binding: FragmentAbonementBinding? = null

    override fun getPresenter(): BasePresenter = reviewPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment reference is set before handleIntent, so the load already has it available.
        reviewViewModel.fragment = this
        // Without arguments the id is 0L; with a bundle lacking the key, getLong also returns 0.
        val entryId = arguments?.getLong("entry_id") ?: 0L
        reviewViewModel.handleIntent(LoadReviewsIntent(entryId))

        // Registered with this fragment as lifecycle owner, so results are delivered only while it
        // is started and the listeners are removed when it is destroyed. The second argument, 0 or
        // 1, tells the two keys apart.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "SAVE_REVIEW_SIGNAL", this, ReviewListResultListener(this, 0)
        )
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "FRAGMENT_RESULT_REVIEW_UPDATED", this, ReviewListResultListener(this, 1)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_abonement, container, false)
            ?: throw NullPointerException("rootView")
        // The layout root must be a ComposeView, otherwise the cast throws.
        val composeView = rootView as ComposeView
        binding = FragmentAbonementBinding(composeView, composeView, 14)
        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        (activity as BaseActivity?)?.setToolbarVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.composeView?.setContent { ReviewsMainScreen(reviewViewModel) }
    }
}
