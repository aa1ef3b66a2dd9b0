/*
 * Shows a bottom dialog for rating a list of visits. In onCreate it sends the visits and company
 * name from its arguments to the view model once, as an InitParameters intent. After the view is
 * created it observes the view model's state, and each emission rebuilds the Compose content: an
 * empty view when there are no visits, otherwise the review screen, whose callbacks become
 * intents. A fragment result keyed "SAVE_REVIEW_SIGNAL" is turned into a SkipAfterRate intent, and
 * every intent is sent from a coroutine on the dialog's lifecycle scope.
 */
package ru.garnetix.feature_reviews.add_review.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.base.setTint
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.main.composables.EmptyReviewView
import ru.garnetix.feature_reviews.add_review.main.composables.MainReview
import ru.garnetix.feature_reviews.add_review.main.mvi.MainReviewIntent
import ru.garnetix.feature_reviews.databinding.DialogMainReviewBinding

class MainReviewDialog : BaseBottomDialog() {

    companion object {
        const val MODE_REVIEWS_LIST = 1

        fun newInstance(
            visits: ArrayList<AddReviewsResponse.Visit>,
            companyName: String? = null,
            mode: Int? = null
        ): MainReviewDialog {
            val args = Bundle()

            // The key is written only when mode is non-null, so a missing mode leaves "mode" out
            // of the bundle.
            mode?.let { args.putInt("mode", it) }
            args.putParcelableArrayList("VISIT", visits)
            args.putString("company_name", companyName)

            val fragment = MainReviewDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /** ----- Variables ----- **/
    override val viewModel: MainReviewViewModel by lazy {
        ViewModelProvider(this)[MainReviewViewModel::class.java]
    }
    override var isToolbar = false
    override val title: String = ""
    var mode: Int? = null
    var binding: DialogMainReviewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableScrollView = true

        val visits = arguments?.getParcelableArrayListExtra("VISIT", AddReviewsResponse.Visit::class.java)
        // Bundle.getInt returns 0 for a missing key, so mode becomes 0 rather than null whenever
        // arguments exist. It is null only when arguments itself is null.
        mode = arguments?.getInt("mode")
        val companyName = arguments?.getString("company_name")
        // If the VISIT list is missing, no InitParameters intent is sent.
        visits?.let { sendIntent(MainReviewIntent.InitParameters(it, companyName)) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogMainReviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        binding?.root?.setTint(R.color.gray_7)

        // The listener uses the activity's fragment manager with this dialog as lifecycle owner.
        // Results are delivered only while the dialog is started, and the listener is removed when
        // the dialog is destroyed.
        setResultListeners()
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding?.composeMain?.setContent {
                Surface(
                    modifier = Modifier
                        .nestedScroll(rememberNestedScrollInteropConnection())
                        .background(Color.Transparent),
                    color = Color.Transparent
                ) {
                    val visits = state.visits
                    // A null list and an empty list both lead to EmptyReviewView, which also
                    // receives mode and the full state.
                    if (visits == null || visits.isEmpty()) {
                        EmptyReviewView(
                            mode,
                            state,
                            onCloseClick = { sendIntent(MainReviewIntent.Close) },
                            onButtonClick = { sendIntent(MainReviewIntent.GoToReviews) },
                        )
                    } else {
                        // The skip action passes the appointment id and company id of the skipped
                        // visit into a SkipRate intent.
                        val closeAction: (Long, Int) -> Unit = { appointmentId, companyId ->
                            sendIntent(MainReviewIntent.SkipRate(appointmentId, companyId))
                        }
                        val onChangeRating: (Int) -> Unit = { rating ->
                            sendIntent(MainReviewIntent.ChangeRating(rating))
                        }
                        val onPageChange: (Int) -> Unit = { page ->
                            sendIntent(MainReviewIntent.PageChange(page))
                        }

                        MainReview(state, closeAction, onChangeRating, onPageChange)
                    }
                }
            }
        }
    }

    private fun setResultListeners() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "SAVE_REVIEW_SIGNAL", this
        ) { _, bundle ->
            val id = bundle.getLong("entry_id")
            sendIntent(MainReviewIntent.SkipAfterRate(id))
        }
    }

    private fun sendIntent(intent: MainReviewIntent) {
        // The launch is tied to the dialog's lifecycleScope, so a coroutine still pending when the
        // dialog is destroyed is cancelled.
        lifecycleScope.launch {
            viewModel.sendIntent(intent)
        }
    }

    override fun closeDialog(code: Int) {
        // The close code is ignored, so every code simply dismisses the dialog.
        dismiss()
    }
}
