/*
 * Shows all reviews of a shop as a Compose screen inside a bottom dialog, driven by a
 * ReviewsViewModel through intents. onCreate reads the shop, position and master id from the
 * arguments and dispatches the first Load. It also registers activity-level fragment-result
 * listeners that dispatch Reload. onViewCreated collects the view model's state into
 * ReviewsListScreen and turns each UI callback into an intent, or into a repository call run
 * through execute with progress and error display. onActivityResult either reloads or loads the
 * stored review for sharing, depending on the request code.
 */
package ru.garnetix.feature_reviews.reviews

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.data.icookie.IcookieTracker
import ru.garnetix.common.data.icookie.entity.metricaRequest
import ru.garnetix.common.entity.Appointment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import unnamed.AddressListener
import unnamed.Analytics
import unnamed.BundleUtils
import unnamed.ReviewsListBinding
import unnamed.ReviewsListIntent

class ReviewsListDialog : BaseBottomDialog(), AddressListener {

    /**
     * The view model is lazy, and createPresenter returns this one instance, so every dispatch and
     * execute goes to the same state.
     */
    private val presenter by lazy { ReviewsViewModel(this) }
    override fun createPresenter(): ReviewsViewModel = presenter

    /**
     * This is assigned only after a non-null load in onActivityResult, and its id (0 when null) is
     * the one loaded next time.
     */
    private var review: ReviewsListResponse.ReviewV2? = null

    private var binding: ReviewsListBinding? = null

    /**
     * This is the shop from the arguments, used here only for metrics. Repository calls use the
     * company held in the view model's state instead.
     */
    private var company: Company? = null

    /**
     * Reload runs in lifecycleScope, so it is cancelled when the dialog is destroyed.
     */
    fun sendIntent() {
        lifecycleScope.launch { createPresenter().dispatch(ReviewsListIntent.Reload) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The shared review comes back to the host activity as a ReviewShareManager. An activity
        // that does not implement that interface throws a ClassCastException. A null response
        // returns early after hiding progress and leaves the stored review unchanged.
        if (requestCode == 777) {
            showProgress()
            createPresenter().execute(
                {
                    createPresenter().repository.loadReview(
                        review?.id ?: 0L
                    )
                },
                { reviewResponse: ReviewsListResponse.ReviewV2? ->
                    hideProgress()
                    this.review =
                        reviewResponse ?: return@execute
                    (requireActivity() as ReviewShareManager).share(reviewResponse)
                },
                { _: Throwable -> showError() }
            )
        }

        // This check is separate from the 777 check, not an else-branch.
        if (requestCode == 2002) {
            reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isCreated = true
        company = arguments?.let { BundleUtils.getParcelableCompat(it, Company::class.java, "beauty_shop") }
        val awardsData = company?.awardsData
        val awardsStatus = company?.awardsStatus
        val service = arguments?.let { BundleUtils.getSerializableCompat(it, Service::class.java, "service") }
        // getInt yields 0 for a missing key, so the elvis operator only covers null arguments.
        val position = arguments?.getInt("position") ?: 0
        val masterId = arguments?.getInt("master_id") ?: 0

        // The first Load is dispatched before any view exists, so state may already be filled when
        // Compose starts collecting.
        createPresenter().dispatch(ReviewsListIntent.Load(company, position, masterId))

        // The listeners sit on the activity's manager with this dialog as lifecycle owner, so they
        // stop when the dialog is destroyed. Each of the three keys leads to Reload.
        val supportFragmentManagerListener = requireActivity().supportFragmentManager
        supportFragmentManagerListener.setFragmentResultListener(
            "SAVE_REVIEW_SIGNAL",
            this
        ) { _, _ -> sendIntent() }

        supportFragmentManagerListener.setFragmentResultListener(
            "FRAGMENT_RESULT_REVIEW_UPDATED",
            this
        ) { _, _ -> sendIntent() }

        supportFragmentManagerListener.setFragmentResultListener(
            "BUNDLE_KEY_FILTER_FILTER_ITEMS",
            this
        ) { _, _ -> sendIntent() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Analytics.trackScreen(this, "Все отзывы")
        binding = ReviewsListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the destroyed view from being held until the next
        // onCreateView.
        binding = null
    }

    override fun onRetry() {
        createPresenter().dispatch(ReviewsListIntent.Reload)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // collectAsStateWithLifecycle recomposes ReviewsListScreen on each new state, collecting
        // only while the lifecycle is at least STARTED.
        binding?.olVectorCompose?.setContent {
            val state by createPresenter().state.collectAsStateWithLifecycle()
            ReviewsListScreen(
                state = state,
                onReload = ::reload,
                onToggleLike = {
                    createPresenter().dispatch(ReviewsListIntent.ToggleItem(it.id))
                },
                onReply = {
                    createPresenter().dispatch(ReviewsListIntent.ReplyItem(it))
                },
                onRestoreReply = {
                    createPresenter().dispatch(ReviewsListIntent.RestoreReplyItem(it))
                },
                onCloseReplyDialog = {
                    createPresenter().dispatch(ReviewsListIntent.Reload)
                },
                onRefresh = {
                    createPresenter().dispatch(ReviewsListIntent.Reload)
                },
                onApply = {
                    createPresenter().dispatch(ReviewsListIntent.ApplyFilters(it))
                },
                onCreateReview = {
                    createReview()
                },
                onRepeat = {
                    trackMetricsGoal()
                    onClickRepeat(it)
                },
            )
        }

        // Registering again for "SAVE_REVIEW_SIGNAL" replaces the listener set in onCreate for
        // that key, with the same Reload behaviour.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "SAVE_REVIEW_SIGNAL",
            this
        ) { _, _ -> sendIntent() }
    }

    /**
     * This uses the state's company id (0 if state or company is null) and 0. On success it only
     * hides progress and drops the result.
     */
    private fun createReview() {
        showProgress()
        createPresenter().execute(
            {
                createPresenter().repository.loadReviews(createPresenter().state.value?.company?.id ?: 0, 0)
            },
            { hideProgress() },
            { showError() }
        )
    }

    /**
     * This copies the appointment for the shop in the view-model state, falling back to 0. On
     * success it only hides progress.
     */
    private fun onClickRepeat(appointment: Appointment) {
        showProgress()
        createPresenter().execute(
            {
                createPresenter().repository
                    .copyAppointment(appointment.id, createPresenter().state.value?.company?.id ?: 0)
            },
            { hideProgress() },
            { showError() }
        )
    }

    private fun trackMetricsGoal() {
        lifecycleScope.launch {
            // A missing company or id becomes an empty string, both here and for serviceId.
            val yaMetrica = company?.yaMetricaSystemId?.toString() ?: ""
            IcookieTracker.sendGoal(
                "reviews",
                yaMetrica,
                metricaRequest(
                    serviceId = company?.id?.toString() ?: "",
                    eventName = "ym_garnetix_booking-same"
                )
            )
        }
    }
}
