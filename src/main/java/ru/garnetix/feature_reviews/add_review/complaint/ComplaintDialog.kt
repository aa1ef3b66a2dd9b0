/*
 * Shows a bottom-sheet dialog for sending a complaint, with Compose content hosted inside a
 * view-binding layout. newInstance packs company and review details into the fragment arguments,
 * and onCreate reads them back as the first intent. User actions become further intents, each
 * forwarded to ComplaintViewModel after a 100 ms delay, and every state it publishes redraws the
 * content.
 */
package ru.garnetix.feature_reviews.add_review.complaint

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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.feature_reviews.add_review.complaint.composables.Complaint
import ru.garnetix.feature_reviews.add_review.complaint.composables.ComplaintSent
import ru.garnetix.feature_reviews.add_review.complaint.mvi.ComplaintIntent
import ru.garnetix.feature_reviews.databinding.DialogComplaintBinding

class ComplaintDialog : BaseBottomDialog() {

    private var binding: DialogComplaintBinding? = null


    /**
     * Created on first access and scoped to this dialog, so the overridden viewModel and
     * sendIntent both reach the same instance.
     */
    private val viewModelLazy: Lazy<ComplaintViewModel> =
        lazy {
            ViewModelProvider(this).get(
                ComplaintViewModel::class.java
            )
        }

    override val viewModel: ComplaintViewModel get() = viewModelLazy.value

    override var isToolbar = false

    override val title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        disableScrollView = true

        AnalyticsHelper.sendView("Отправить жалобу", this)

        // Missing arguments fall back to defaults: with no bundle the id is 0 and review is 0L,
        // and with no type string the complaint is treated as REVIEW; name, image and address may
        // stay null.
        val id: Int = arguments?.getInt("bsID") ?: 0
        val name: String? = arguments?.getString("company_name")
        val image: String? = arguments?.getString("image")
        val address: String? = arguments?.getString("address")
        val type = arguments?.getString("type") ?: REVIEW
        val review: Long = arguments?.getLong("review") ?: 0L

        sendIntent(
            ComplaintIntent.InitParameters(
                id,
                name,
                image,
                address,
                type,
                review
            )
        )
    }

    // Delivers the intent to the view model after a short delay
    fun sendIntent(intent:ComplaintIntent) {
        // Each call launches its own coroutine in the dialog's lifecycle scope, so an intent still
        // waiting out the delay is dropped if the dialog is destroyed first.
        lifecycleScope.launch {
            delay(100L)
            viewModelLazy.value.sendIntent(intent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        disableScrollView = true

        binding = DialogComplaintBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        viewModel.run {
            // Every emitted state calls setContent again and rebuilds the composition from that
            // state; the safe calls skip drawing while binding is null.
            state.observe(viewLifecycleOwner) { complaintState ->

                binding?.composeComplaint?.setContent {
                    // The nested-scroll interop connection lets scrolling inside the Compose
                    // content cooperate with the View-based bottom sheet around it.
                    Surface(
                        modifier = Modifier
                            .nestedScroll(rememberNestedScrollInteropConnection())
                            .background(Color.Transparent),
                        color = Color.Transparent
                    ) {
                        // Once the state reports the complaint as saved, the form is replaced by
                        // the confirmation screen, whose button sends Close.
                        if (complaintState.saved) {
                            ComplaintSent(
                                onClick = { sendIntent(ComplaintIntent.Close) }
                            )
                        } else {
                            Complaint(
                                complaintState,
                                onTextChange =  { sendIntent(ComplaintIntent.ChangeText(it)) },
                                onEmailChange =  { sendIntent(ComplaintIntent.ChangeEmail(it)) },
                                onSaveClick =  { sendIntent(ComplaintIntent.SaveComplaint) }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The code is ignored; every close request simply dismisses the dialog.
     */
    override fun closeDialog(code: Int) {
        dismiss()
    }

    companion object {

        /**
         * Values for the type argument; REVIEW is also the fallback when none is given.
         */
        const val COMPANY = "company"
        const val REVIEW = "review"

        fun newInstance(
            companyId:Int,
            companyName:String?,
            companyImage:String?,
            addressString:String?,
            type:String,
            reviewId:Long = 0L
        ): ComplaintDialog {
            // Keys written here must match those read in onCreate, e.g. newInstance(5, name,
            // image, address, COMPANY) stores bsID 5 and review 0L.
            val bundle = Bundle()
            bundle.putInt("bsID", companyId)
            bundle.putString("company_name", companyName)
            bundle.putString("image", companyImage)
            bundle.putString("address", addressString)
            bundle.putString("type", type)
            bundle.putLong("review", reviewId)
            val fragment: ComplaintDialog =
                ComplaintDialog()
            fragment.arguments = bundle
            return fragment
        }
    }
}
