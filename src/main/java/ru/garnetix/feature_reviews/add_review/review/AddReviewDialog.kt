/*
 * Hosts the review flow in a dialog: it reads the visit and preset rating from its arguments, then
 * sends them and every user action to AddReviewViewModel as AddReviewIntent objects. Each state
 * the view model publishes redraws one Compose view, which shows the editable form until the
 * review is saved, then a good or bad result screen. Photo picking is handed to ChoosePhotoHelper,
 * which is built in onCreate so its picker is registered early enough. The dialog dismisses itself
 * when a complaint result arrives on the activity's fragment manager, or when closeDialog is
 * called.
 */
package ru.garnetix.feature_reviews.add_review.review

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.garnetix.common.base.applyLinkParams
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseScreenDialog
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.GoogleTabsUtils
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.review.composables.AddReview
import ru.garnetix.feature_reviews.add_review.review.composables.BadReview
import ru.garnetix.feature_reviews.add_review.review.composables.GoodReview
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewIntent
import ru.garnetix.feature_reviews.databinding.DialogAddReviewBinding

class AddReviewDialog : BaseScreenDialog() {

    /**
     * Set in onCreateView; the safe calls below simply do nothing while it is null.
     */
    private var binding: DialogAddReviewBinding? = null
    /**
     * Created in onCreate because registerForActivityResult must run before the fragment reaches
     * STARTED; creating it later would throw.
     */
    internal var choosePhotoHelper: ChoosePhotoHelper? = null

    /**
     * Scoped to this dialog, so the state lives as long as the dialog's ViewModelStore.
     */
    override val viewModel: AddReviewViewModel by lazy {
        ViewModelProvider(this)[AddReviewViewModel::class.java]
    }

    override val title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Отправить отзыв", this)
        // Keys must match those written by newInstance; with no arguments the rating falls back to
        // 0 and no visit is read.
        val visit = arguments?.getParcelableExtra("VISIT", AddReviewsResponse.Visit::class.java)
        val rate = arguments?.getInt("RATING") ?: 0
        // Without a visit no InitParameters intent is sent, so the view model keeps whatever
        // initial state it has.
        visit?.let {
            sendIntent(AddReviewIntent.InitParameters(it, rate))
        }
        // Passing 10 caps one pick at ten images; it sets the picker limit, not a running total of
        // photos already attached.
        choosePhotoHelper = ChoosePhotoHelper(
            context = requireActivity() as BaseActivity,
            fragment = this,
            viewModel = viewModel,
        ).also { it.initMultipleLauncher(10) }
    }

    /**
     * Runs in lifecycleScope, so a send still pending when the dialog is destroyed is cancelled.
     */
    fun sendIntent(intent: AddReviewIntent) {
        lifecycleScope.launch {
            viewModel.sendIntent(intent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogAddReviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setResultListeners()
        binding?.root?.setBackgroundColor(requireContext().getColor(R.color.gray_07_or_black))
        // Observed with viewLifecycleOwner so updates stop when the view goes away; each emission
        // replaces the whole composition content.
        viewModel.state.observe(viewLifecycleOwner) { reviewViewState ->
            binding?.composeAddReview?.setContent {
                // Screen choice: saved and good gives GoodReview, saved but not good gives
                // BadReview, otherwise the AddReview form.
                if (reviewViewState.saved) {
                    if (reviewViewState.good) {
                        GoodReview(
                            state = reviewViewState,
                            onReadyClick = { sendIntent(AddReviewIntent.Close) },
                            onTipsUrlClick = {
                                GoogleTabsUtils.openGoogleTabs(context, it)
                            },
                            onCompanyClick = { companyId, companyName ->
                                val sendIntent = Intent().apply {
                                    // Sharing goes through the system chooser and does not pass
                                    // through the view model.
                                    action = Intent.ACTION_SEND
                                    // The shared text is the company name, a space, then the link
                                    // with the company id appended.
                                    putExtra(
                                        Intent.EXTRA_TEXT,
                                        "$companyName link.example/$companyId"
                                    )
                                    type = "text/plain"
                                }
                                val shareIntent = Intent.createChooser(
                                    sendIntent,
                                    resources.getText(R.string.share)
                                )
                                startActivity(shareIntent)
                            },
                            onAppointmentClick = { appointmentId, type ->
                                sendIntent(AddReviewIntent.RepeatAppointment(appointmentId, type))
                            },
                        )
                    } else {
                        // Tapping a company card hands its id, name, icon and address to the view
                        // model to start a complaint.
                        BadReview(
                            state = reviewViewState,
                            onCardClick = { companyId, companyName, companyIcon, companyAddress ->
                                sendIntent(
                                    AddReviewIntent.StartComplaint(companyId, companyName, companyIcon, companyAddress)
                                )
                            },
                            onReadyClick = { sendIntent(AddReviewIntent.Close) },
                        )
                    }
                } else {
                    // Every form callback maps one-to-one onto an intent, except adding a photo,
                    // which opens the picker first.
                    AddReview(
                        state = reviewViewState,
                        onRangeChange = { sendIntent(AddReviewIntent.ChangeRating(it)) },
                        onTextChange = { sendIntent(AddReviewIntent.EditText(it)) },
                        onAddPhoto = { choosePhotoHelper?.chooseMultiplePhoto() },
                        onPhotoClick = { sendIntent(AddReviewIntent.DeletePhoto(it)) },
                        onSubmit = { sendIntent(AddReviewIntent.SaveReview) },
                        onClose = { sendIntent(AddReviewIntent.Close) },
                        onAnonymousChange = { sendIntent(AddReviewIntent.EditAnon(it)) },
                        openInfo = {
                            val url = "https://app.example/link/reviewsrules".applyLinkParams()
                            GoogleTabsUtils.openGoogleTabs(context, url)
                        },
                    )
                }
            }
        }
    }

    /**
     * Listens on the activity's fragment manager, so the complaint screen must set its result
     * there under the same key; any result dismisses this dialog. Passing this as owner removes
     * the listener when the dialog is destroyed.
     */
    private fun setResultListeners() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "COMPLAINT_SIGNAL",
            this
        ) { _, _ ->
            dismiss()
        }
    }

    /**
     * The result code is ignored; every close is a plain dismiss.
     */
    override fun closeDialog(resultCode: Int) {
        dismiss()
    }

    companion object {
        const val ADD_REVIEW_CODE = 88
        const val READ_PHOTO_REQUEST_PERMISSION = 1893421

        /**
         * Фабрика фрагмента
         * @param visit - визит, который оценивается
         * @param rate - определена оценка заведения
         */
        fun newInstance(
            visit: AddReviewsResponse.Visit,
            rate: Int = 0
        ): AddReviewDialog {
            // Keys here must stay in sync with the reads in onCreate.
            val args = bundleOf(
                "VISIT" to visit,
                "RATING" to rate
            )
            return AddReviewDialog().apply { arguments = args }
        }
    }
}
