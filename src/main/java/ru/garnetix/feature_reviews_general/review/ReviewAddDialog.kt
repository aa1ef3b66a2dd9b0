/*
 * A full-screen dialog for writing a new review or editing an existing one. onCreate wires the
 * photo picker to an activity-result launcher, collects the review id, text, rating, images,
 * anonymity flag, appointment, flocktory and source from the arguments into one InitData intent,
 * and reports an analytics event. onViewCreated closes the dialog when the activity's fragment
 * manager delivers a "COMPLAINT_SIGNAL" result, and it redraws the Compose content on every view
 * model state. The binding lives from onCreateView to onDestroyView.
 */
package ru.garnetix.feature_reviews_general.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseScreenDialog
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.feature_reviews_general.R
import ru.garnetix.feature_reviews_general.review.mvi.ReviewAppointment
import unnamed.AbstractPhotoPicker
import unnamed.Analytics
import unnamed.BundleParcelables
import unnamed.ComposeContainerBinding
import unnamed.PhotoPickContract
import unnamed.PhotoPicker
import unnamed.ReviewAddIntent

internal class ReviewAddDialog : BaseScreenDialog() {

    override val viewModel: ReviewAddViewModel by lazy { ReviewAddViewModel() }
    override val screenName: String = ""
    /**
     * Kept as a field after it is read from the arguments and also passed into InitData.
     */
    private var flocktory: ReservationResponse.Flocktory? = null

    private var viewBinding: ComposeContainerBinding? = null

    private var photoPicker: PhotoPicker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Init PhotoPicker
        photoPicker = PhotoPicker(requireActivity() as BaseActivity, this, viewModel)
        // registerForActivityResult must run before the fragment reaches STARTED, which is why the
        // launcher is registered here in onCreate and not later.
        photoPicker!!.resultLauncher =
            registerForActivityResult(
                PhotoPickContract(),
                AbstractPhotoPicker.PhotoResultCallback(photoPicker!!)
            )

        // Bundle.getLong returns 0 when the key is absent, so this is null only when there are no
        // arguments at all.
        val reviewId = arguments?.getLong(BUNDLE_KEY_REVIEW_ID)

        // Without a stored appointment, a ReviewAppointment with every field at its default is
        // used.
        val appointment = arguments?.let {
            BundleParcelables.getParcelable(it, ReviewAppointment::class.java, BUNDLE_KEY_REVIEW_APPOINTMENT)
        } ?: ReviewAppointment()

        val text = arguments?.getString(BUNDLE_KEY_REVIEW_TEXT)
        // As with getLong, a missing key gives 0 or false, not null, and the InitData call maps
        // null to 0 for the rating.
        val rating= arguments?.getInt(BUNDLE_KEY_RATING)
        val isAnonymous = arguments?.getBoolean(BUNDLE_KEY_REVIEW_ANONYMOUS)
        val images = arguments?.let { BundleParcelables.getList(it, PhotoUi::class.java, BUNDLE_KEY_REVIEW_IMAGES) }

        flocktory = arguments?.let {
            BundleParcelables.getParcelable(it, ReservationResponse.Flocktory::class.java, FLOCKTORY)
        }

        // Empty text and an empty image list stand in for missing values, while a null reviewId
        // and a null isAnonymous pass through unchanged.
        viewModel.sendIntent(
            ReviewAddIntent.InitData(
                rating = rating ?: 0,
                text = text ?: "",
                images = images ?: emptyList(),
                appointment = appointment,
                flocktory = flocktory,
                reviewId = reviewId,
                isAnonymous = isAnonymous,
                arguments?.getString("source"),
            )
        )

        // A non-zero id selects the edit event, and 0 or null selects the submit event. For
        // example, an absent key gives getLong = 0, so "Отправить отзыв" is reported.
        if (reviewId != null && reviewId != 0L) {
            Analytics.reportEvent(this@ReviewAddDialog, "Изменить отзыв")
        } else {
            Analytics.reportEvent(this@ReviewAddDialog, "Отправить отзыв")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout root is the compose container itself
        val view = inflater.inflate(2131558459, container, false) ?: throw NullPointerException("rootView")
        val composeView = view as ComposeView
        viewBinding = ComposeContainerBinding(composeView, composeView, 2)
        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here because the ComposeView is recreated with each new view.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is tied to this fragment's lifecycle and is removed once the fragment is
        // destroyed, and any result sent under this key closes the dialog.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "COMPLAINT_SIGNAL", this
        ) { _, _ ->
            this.dismiss()
        }

        viewBinding?.containerCompose?.setBackgroundColor(resources.getColor(R.color.grey_light))

        viewModel.state.observe(viewLifecycleOwner) {
            // Every emission rebuilds the content from the latest state.
            viewBinding?.containerCompose?.setContent {
                contentReviewAdd(it)
            }
        }
    }

    internal companion object {
        const val BUNDLE_KEY_REVIEW_APPOINTMENT = "BUNDLE_KEY_REVIEW_APPOINTMENT"
        const val BUNDLE_KEY_REVIEW_ID = "BUNDLE_KEY_REVIEW_ID"
        const val BUNDLE_KEY_REVIEW_TEXT = "BUNDLE_KEY_REVIEW_TEXT"
        const val BUNDLE_KEY_REVIEW_IMAGES = "BUNDLE_KEY_REVIEW_IMAGES"
        const val BUNDLE_KEY_REVIEW_ANONYMOUS = "BUNDLE_KEY_REVIEW_ANONYMOUS"
        const val BUNDLE_KEY_RATING = "BUNDLE_KEY_RATING"
        const val FLOCKTORY = "FLOCKTORY"
    }

}
