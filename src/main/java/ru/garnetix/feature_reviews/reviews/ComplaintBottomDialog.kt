/*
 * Shows the complaint options for one review in a bottom dialog. onCreateView inflates the
 * binding, and onViewCreated then reads the review and the optional shop from the arguments. It
 * wires two option rows, and each one sends a tracking event with its own reason label. Each row
 * then opens a ComplaintPresenterDialog that shares this dialog's single presenter.
 */
package ru.garnetix.feature_reviews.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.retrofit.response.ReviewResponse
import unnamed.BundleUtils
import unnamed.ComplaintBinding
import unnamed.ComplaintPresenter

class ComplaintBottomDialog : BaseBottomDialog() {

    private var binding: ComplaintBinding? = null

    /**
     * Because this is lazy, createPresenter and every ComplaintPresenterDialog get the same
     * instance.
     */
    private val presenter by lazy { ComplaintPresenter(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ComplaintBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws a NullPointerException if the "review" argument is absent, so callers must
        // always supply it.
        val review: ReviewResponse.Review = arguments?.let {
            BundleUtils.getParcelableCompat(it, ReviewResponse.Review::class.java, "review")
        }!!
        // This value is optional, so without it the tracking events get null ids.
        val company: Company? = arguments?.let {
            BundleUtils.getParcelableCompat(it, Company::class.java, "beauty_shop")
        }

        // This stops the wiring if the view was never inflated.
        val binding = binding ?: return
        binding.olFalseReview.setOnClickListener {
            sendTrackCompanyEvent(company?.yaMetricaSystemId, company?.id, "отзыв не оставлял")
            ComplaintPresenterDialog(childFragmentManager, presenter, review).show()
        }
        binding.olConfidentialInformation.setOnClickListener {
            sendTrackCompanyEvent(company?.yaMetricaSystemId, company?.id, "нарушение конфиденциальности")
            ComplaintPresenterDialog(childFragmentManager, presenter, review).show()
        }
    }

    override fun createPresenter(): BasePresenter = presenter
}
