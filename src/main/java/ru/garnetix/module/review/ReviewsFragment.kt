/*
 * Shows a company's ratings and reviews as a Compose list inside a view-based fragment, and routes
 * the list's callbacks to navigation, dialogs and API calls. onCreate reads back the arguments
 * written by newInstance, requests the filter load and collects the view model's filter state. A
 * non-empty filter list, the save-review fragment result and a successful delete each send
 * InitParams to reload the reviews. Deleting takes two steps: the delete callback remembers the
 * review and shows a confirmation dialog, and onActivityResult performs the removal. API work goes
 * through viewModel.safeApiCall, which takes separate success and error callbacks.
 */
package ru.garnetix.module.review

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController

import java.util.ArrayList

import kotlinx.coroutines.launch

import ru.garnetix.R
import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.base.Paging
import ru.garnetix.common.base.applyLinkParams
import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Appointment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Icon
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.common.entity.dynamic_filter.FilterValue
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.GoogleTabsUtils
import ru.garnetix.databinding.FragmentReviewsBinding
import ru.garnetix.feature_photo_preview.PhotoPreviewFragment
import ru.garnetix.feature_reviews.add_review.comments.CommentsFragment
import ru.garnetix.feature_reviews.add_review.main.MainReviewDialog
import ru.garnetix.feature_reviews.add_review.review.AddReviewDialog
import ru.garnetix.legacy.dialog.DeleteDialog
import ru.garnetix.module.review.composable.ReviewsListComposable
import ru.garnetix.module.service.ServiceDescriptionFragment
import ru.garnetix.module.worker.WorkerContainer

/**
 * The list calls this to change a filter, and the fragment passes the arguments to
 * viewModel.setFilters unchanged, including a null newItems.
 */
typealias UpdateFilter = (type: String, name: String, newItems: List<FilterValue>?) -> Unit

/**
 * The list calls this to load the selectable values for a filter; the fragment adds its companyID
 * and passes isSuccess on to viewModel.loadPossibleValuesFilter.
 */
typealias PossibleValuesFilter = (type: String, name: String, isSuccess: () -> Unit) -> Unit

class ReviewsFragment : BaseAppFragment(),
    ErrorView.ErrorListener,
    Toolbar.OnMenuItemClickListener {

    /**
     * onReloadView reloads through this when it is set; while it is null, a retry does nothing.
     */
    var paging: Paging? = null
    private var binding: FragmentReviewsBinding? = null
    private var infoMenu: MenuItem? = null

    /**
     * Created lazily through ViewModelProvider(this), so the instance is scoped to this fragment
     * and survives configuration changes.
     */
    override val viewModel: ReviewsViewModel by lazy { ViewModelProvider(this).get(ReviewsViewModel::class.java) }

    private var position: Int? = null
    private var awardsStatus: Boolean = false
    private var awardsData: Company.AwardsData? = null
    private var service: ArrayList<Service>? = null
    private var company: Company? = null
    /**
     * The delete callback sets this before the confirmation dialog opens, and onActivityResult
     * reads it when the dialog result arrives.
     */
    private var deletedReview: ReviewV2? = null

    /**
     * Public and exposed as a Java field so that DynamicFilterCollector can read it; it is 0 when
     * the arguments carry no company.
     */
    @JvmField
    var companyID: Int = 0
    private var companyName: String = ""

    companion object {

        private const val POSITION = "position"

        private const val COMPANY = "beauty_shop"
        private const val ABOUT_NAME = "name"
        private const val ABOUT_ADDRESS = "address"
        private const val ABOUT_IMAGE = "image"
        private const val COMPANY_ID = "bsID"
        private const val SERVICE = "service"
        private const val AWARDS = "AWARDS"
        private const val AWARDS_STATUS = "AWARDS_STATUS"
        /**
         * Request code forwarded to the host's onActivityResult after a successful delete.
         */
        const val DELETE_REVIEW = 8
        const val ADD_REVIEW = 9

        /**
         * Flattens every value into the arguments bundle, and onCreate reads them back under the
         * same keys.
         */
        @JvmStatic
        fun newInstance(
            company: Company?,
            awardsData: Company.AwardsData?,
            service: List<Service>,
            position: Int? = null,

            ): ReviewsFragment {

            val bundle = Bundle().apply {
                // A null position is stored as 0.
                putInt(POSITION, position ?: 0)
                putParcelableArrayList(SERVICE, ArrayList(service))
                putParcelable(AWARDS, awardsData)
                // Stored as true only when company is non-null and its awardsStatus is true; a
                // null company gives false here and an id of 0 below.
                putBoolean(AWARDS_STATUS, company?.awardsStatus == true)
                putInt(COMPANY_ID, company?.id ?: 0)
                putString(ABOUT_NAME, company?.name)
                putString(ABOUT_ADDRESS, company?.addressString)
                putString(ABOUT_IMAGE, company?.images?.big)
                putParcelable(COMPANY, company)
            }
            return ReviewsFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.ratings_and_reviews))
    }

    /**
     * Only the delete confirmation's request code is handled, and the review id falls back to 0
     * when deletedReview is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DeleteDialog.DELETE_RESULT) {
            showProgressDialog()
            viewModel.safeApiCall(
                {
                    viewModel.repository.apiRemoveReview(deletedReview?.id ?: 0L)
                },
                {
                    // On success the list is reinitialized, and the host receives DELETE_REVIEW
                    // with RESULT_OK and an intent carrying the removed review and the company id
                    // from the arguments.
                    hideProgressDialog()
                    val intent = Intent()
                    intent.putExtra("review", deletedReview)
                    intent.putExtra(COMPANY_ID, arguments?.getInt(COMPANY_ID))
                    sendIntent(ReviewsScreenIntent.InitParams(companyID))
                    context?.onActivityResult(DELETE_REVIEW, Activity.RESULT_OK, intent)
                }, {
                    viewModel.onError(it)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the fields from the bundle built in newInstance; when arguments are absent, the
        // fields end up null, false, 0 or an empty name.
        awardsData = arguments?.getParcelableExtra(AWARDS, Company.AwardsData::class.java)
        awardsStatus = arguments?.getBoolean(AWARDS_STATUS, false) ?: false
        company = arguments?.getParcelableExtra(COMPANY, Company::class.java)
        service = arguments?.getParcelableArrayListExtra(SERVICE, Service::class.java)
        companyID = arguments?.getInt(COMPANY_ID) ?: 0
        companyName = arguments?.getString(ABOUT_NAME) ?: ""
        position = arguments?.getInt(POSITION)

        // position is non-null whenever arguments exist, because getInt returns 0 for a missing
        // key; with no arguments at all, the assertion throws.
        viewModel.movingByPosition = position!!

        // The filter load is requested before filterState is collected, and each later non-empty
        // filter list then reloads the reviews through DynamicFilterCollector.
        sendIntent(ReviewsScreenIntent.LoadFilter(companyID))

        lifecycleScope.launch {
            viewModel.filterState.collect(DynamicFilterCollector(this@ReviewsFragment))
        }

        // Any result posted under SAVE_REVIEW_SIGNAL on the activity's fragment manager reloads
        // the reviews; the listener is bound to this fragment as its lifecycle owner.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "SAVE_REVIEW_SIGNAL", this
        ) { _, _ ->
            sendIntent(ReviewsScreenIntent.InitParams(companyID))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Makes this fragment handle clicks on the host toolbar's items, and onMenuItemClick
        // answers them by opening the rules page.
        context?.toolbar?.setOnMenuItemClickListener(this)

        inflater.inflate(R.menu.reviews_menu, menu)
        infoMenu = menu.findItem(R.id.info)
        infoMenu?.setIcon(R.drawable.discount_info)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // Reports a screen view to analytics each time the view is created.
        AnalyticsHelper.sendView("Все отзывы", this)
        binding = FragmentReviewsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every callback for the Compose list is built inside setContent and captures this
        // fragment, so it acts on the fragment's state at the moment it is invoked.
        binding?.composableReviewsList?.setContent {
            val navController = rememberNavController()

            val filter: UpdateFilter = { type, name, newItems ->
                viewModel.setFilters(type, name, newItems)
            }

            // These local copies take the field values at the time this content runs.
            val viewModel = viewModel
            val awardsData = awardsData
            val awardsStatus = awardsStatus

            // The list's retry action clears the filter through the view model.
            val onRetryButton: () -> Unit = {
                viewModel.clearFilter()
            }

            val createReviewClick: () -> Unit = {
                createReview()
            }
            val possibleValuesFilter: PossibleValuesFilter = { type, name, isSuccess ->
                viewModel.loadPossibleValuesFilter(type, companyID, name, isSuccess)
            }
            // Opens the photo preview at the tapped index; the trailing Unit makes the lambda
            // return Unit whatever replaceFragment returns.
            val imageClick = { photo: List<PhotoUi>, position: Int ->
                parent?.replaceFragment(PhotoPreviewFragment.newInstance(photo, position))
                Unit
            }
            // A null appointment is ignored here, as is a null worker id below, so neither opens
            // anything.
            val repeatAppointment: (Appointment?) -> Unit = { appointment ->
                if (appointment != null) {
                    onClickRepeat(appointment)
                }
            }

            val startWorker: (Int?) -> Unit = { workerId ->
                if (workerId != null) {
                    startWorker(workerId)
                }
            }

            // Only the first service of a review opens a description; a null or empty list, or a
            // null first entry, does nothing.
            val startServiceInfo: (services: List<AddReviewsResponse.Service?>?) -> Unit = { services ->
                val firstService = services?.firstOrNull()
                if (firstService != null) {
                    startServiceInfo(firstService.id)
                }
            }

            val onShowCommentsClick: (ReviewV2.Answer?) -> Unit = { answer ->
                parent?.replaceFragment(CommentsFragment.newInstance(answer, company))
                Unit
            }

            // Remembers the review converted to ReviewV2, so the removal in onActivityResult knows
            // which review to delete once the user confirms in DeleteDialog.
            val deleteReview: (ReviewUI) -> Unit = { review ->
                deletedReview = review.toReviewV2()

                val deleteDialog = DeleteDialog()
                val header = Garnetix.getStr(R.string.attention)
                val message = Garnetix.getStr(R.string.hint_delete_review)
                deleteDialog.setHeader(header)
                deleteDialog.setMessage(message)
                deleteDialog.show(childFragmentManager, DeleteDialog::class.java.simpleName)

            }
            ReviewsListComposable(
                viewModel = viewModel,
                data = awardsData,
                isShowOwnerView = awardsStatus,
                navControllerFilter = navController,
                openVisits = createReviewClick,
                clearFilter = onRetryButton,
                setFilter = filter,
                loadPossibleValuesFilter = possibleValuesFilter,
                clickPhoto = imageClick,
                onClickRepeat = repeatAppointment,
                openWorker = startWorker,
                openServices = startServiceInfo,
                clickComments = onShowCommentsClick,
                clickDelete = deleteReview
            )
        }

        // SAVE_REVIEW_SIGNAL
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "SAVE_REVIEW_SIGNAL", this
        ) { _, _ ->
            sendIntent(ReviewsScreenIntent.InitParams(companyID))
        }
    }

    private fun createReview() {

        // Returns early when checkAuth reports the user as unauthorized; the cast requires the
        // context to implement MainInterface.
        if (!(context as MainInterface).checkAuth(childFragmentManager)) return

        viewModel.safeApiCall(
            {
                viewModel.repository.apiCheckReviews(companyID)
            },
            {
                // The branch depends on the size of the list from apiCheckReviews. A size of
                // exactly 1 opens AddReviewDialog for that item, and a size of 2 or more opens
                // MainReviewDialog with the list. A null or empty list opens MainReviewDialog with
                // an empty list, the company name and MODE_REVIEWS_LIST.
                when {
                    it.data.list?.size ?: 0 > 0 && it.data.list?.size ?: 0 == 1 -> {
                        it.data.list?.get(0)?.let {
                            AddReviewDialog.newInstance(it).show(childFragmentManager)
                        }
                    }
                    it.data.list?.size ?: 0 > 0 -> {
                        it.data.list?.let { list ->
                            MainReviewDialog.newInstance(
                                list
                            ).show(childFragmentManager)
                        }
                    }
                    else -> {
                        MainReviewDialog.newInstance(
                            arrayListOf(), companyName, MainReviewDialog.MODE_REVIEWS_LIST
                        ).show(childFragmentManager)
                    }
                }
            },
            {
                viewModel.onError(it)
            }
        )

    }

    private fun onClickRepeat(appointment: Appointment) {
        // Uses the same authorization check as createReview.
        if (!(context as MainInterface).checkAuth(childFragmentManager)) return

        viewModel.safeApiCall(
            {
                // Calls apiCheckPrices for the appointment and company, then opens EntryActivity
                // in RETRY_MODE with the returned employee id, the services and the company; the
                // activity receives the result under request code 2002.
                viewModel.repository.apiCheckPrices(appointment.id, companyID)
            }, {
                it.data.let { data ->
                    val intent = Intent(context, EntryActivity::class.java)
                    intent.apply {
                        putExtra("master_id", data.employee?.id)
                        putParcelableArrayListExtra("services", data.services)
                        putExtra(COMPANY, company)
                        putExtra("create_mode", EntryActivity.RETRY_MODE)
                    }
                    activity?.startActivityForResult(intent, 2002)
                }
            }, {
                viewModel.onError(it)
            }
        )
    }

    /**
     * The icon is looked up by id in the services passed in the arguments, and a missing match
     * passes a null icon.
     */
    private fun startServiceInfo(serviceID: Int) {
        parent?.replaceFragment(
            ServiceDescriptionFragment.newInstance(
                company,
                company?.currency,
                serviceID,
                service?.firstOrNull { it.id == serviceID }?.icon
            )
        )
    }


    private fun startWorker(workerId: Int) {
        parent?.replaceFragment(WorkerContainer.newInstance(company, workerId))
    }

    /**
     * The binding is cleared because the view is gone, while the fragment instance itself may live
     * on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs viewModel.sendIntent in lifecycleScope, so the work is cancelled when the fragment's
     * lifecycle ends; DynamicFilterCollector, the delete path and the save-review listener all go
     * through it.
     */
    fun sendIntent(intent: ReviewsScreenIntent) {
        lifecycleScope.launch {
            viewModel.sendIntent(intent)
        }
    }

    /**
     * The error view calls this on retry, and it does nothing while paging is null.
     */
    override fun onReloadView() {
        paging?.load()
    }

    /**
     * Every menu item opens the review rules link, after applyLinkParams, through GoogleTabsUtils,
     * and the click is always reported as handled.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val url = "https://app.example/link/reviewsrules".applyLinkParams()

        context?.let {
            GoogleTabsUtils.openGoogleTabs(
                it,
                url
            )
        }
        return true
    }

}
