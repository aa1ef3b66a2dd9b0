/*
 * Bottom sheet that asks whether to complain about a review or about its author, then opens
 * ComplaintDialog on the parent fragment's child fragment manager. newInstance packs the review
 * and the optional company into the arguments under "review" and "beauty_shop", and onViewCreated
 * reads them back under the same keys. Both buttons pass the review id, and only the type string
 * differs: "review" or "user".
 */
package ru.garnetix.module.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Review
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.databinding.DialogComplaintChooseBinding
import ru.garnetix.feature_reviews.add_review.complaint.ComplaintDialog

class ComplaintBottomDialog : BaseBottomDialog() {

    /**
     * Set in onCreateView and nullable, so each use below is skipped when no view is bound.
     */
    private var binding: DialogComplaintChooseBinding? = null
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }
    override var isToolbar: Boolean = false

    override val title: String = ""

    override fun closeDialog(code: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogComplaintChooseBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // The review is required: newInstance always stores it, and a dialog created without that
        // argument throws here.
        val review = arguments?.getParcelableExtra("review", ReviewV2::class.java)!!
        // A null company gives the complaint an id of 0 and a null name, icon and address.
        val company = arguments?.getParcelableExtra("beauty_shop", Company::class.java)
        binding?.btnReview?.setOnClickListener {
            closeDialog()
            // With no parent fragment, the click opens no complaint dialog.
            parentFragment?.childFragmentManager?.let { fm ->
                ComplaintDialog.newInstance(
                    company?.id ?: 0,
                    company?.companyName,
                    company?.icon,
                    company?.addressString,
                    "review",
                    review.id,
                ).show(fm)
            }
        }
        // The complaint about the review's author names the review that the author wrote.
        binding?.btnUser?.setOnClickListener {
            closeDialog()
            parentFragment?.childFragmentManager?.let { fm ->
                ComplaintDialog.newInstance(
                    company?.id ?: 0,
                    company?.companyName,
                    company?.icon,
                    company?.addressString,
                    "user",
                    review.id,
                ).show(fm)
            }
        }
    }

    companion object {
        /**
         * The company may be null, and putParcelable then stores null under its key.
         */
        fun newInstance(review: ReviewV2, company: Company?): ComplaintBottomDialog {
            val args = Bundle().apply {
                putParcelable("review", review)
                putParcelable("beauty_shop", company)
            }
            return ComplaintBottomDialog().apply {
                arguments = args
            }
        }
    }
}
