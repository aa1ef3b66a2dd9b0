/*
 * Shows company data for the view model in a bottom sheet that cannot be dragged, with a Compose
 * view as its UI. On creation it reads the company id and optional preselections from its
 * arguments, logs a profile.open analytics event, and sends CompanyEvent.Load only when
 * CompanyViewModel holds no data yet. The inflated ComposeView is wrapped in a binding that lives
 * only as long as the view, and onViewCreated fills it with CompanyContent. The content calls
 * openPayment to open a PaymentFragment through the base activity, and a result for request code
 * 2002 makes the view model reload.
 */
package ru.garnetix.feature_company

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.garnetix.activity.main.MainActivity
import ru.garnetix.common.base.PaymentFragment
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.company.CompanyInfo
import unnamed.Analytics
import unnamed.CompanyEvent
import unnamed.FragmentAbonementBinding
import unnamed.getParcelableCompat

class CompanyBottomSheet: BaseBottomDialog() {

    private val viewModel: CompanyViewModel by viewModel()
    override fun getViewModel(): CompanyViewModel = viewModel

    /**
     * Non-null only between onCreateView and onDestroyView; its composeView is the inflated root.
     */
    var binding: FragmentAbonementBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set before the base class builds the dialog, so the sheet opens with dragging already
        // off.
        isDraggable = false
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Any result for request code 2002 triggers a reload; resultCode and data are not
            // checked.
            2002 -> {
                getViewModel().send(CompanyEvent.Reload)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().supportFragmentManager
            .setFragmentResultListener("GO_TO_REVIEW_SIGNAL", this) { key, bundle ->
            }

        requireActivity().supportFragmentManager
            .setFragmentResultListener("SAVE_REVIEW_SIGNAL", this) { key, bundle ->
            }
        requireActivity().supportFragmentManager
            .setFragmentResultListener("FRAGMENT_RESULT_REVIEW_UPDATED", this) { key, bundle ->
            }

        parentFragmentManager.setFragmentResultListener(
            "call_phone",
            this
        ) { key, bundle ->
        }

        // Bundle.getInt returns 0 for a missing key, so the host's company id is used only when
        // arguments is null, and that path throws if the activity is not a MainActivity. Example:
        // arguments without bsID give id 0.
        val id = arguments?.getInt("bsID")
            ?: (baseActivity as MainActivity).viewModel.uiState.value.company?.id ?: 0
        val source = arguments?.getString("source")
        Analytics.logEvent(
            "profile.open",
            "profile_id" to id,
            "source" to source
        )
        val beautyShop = arguments?.getParcelableCompat(CompanyInfo::class.java, "beauty_shop")
        val startDestination: String? = arguments?.getString("START_DESTINATION")
        // Missing keys give 0 here as well, since getInt never returns null on a present bundle.
        val serviceId = arguments?.getInt("SERVICE_ID") ?: 0
        val employeeId = arguments?.getInt("EMPLOYEE_ID") ?: 0

        val seasonTicketId = arguments?.getString("BUNDLE_KEY_SEASON_TICKET_ID")

        // A view model that already holds data keeps it, so creating the sheet again does not
        // start a second load.
        val companyInfo = getViewModel().state.value?.data
        if (companyInfo == null) {
            getViewModel().send(CompanyEvent.Load(id, beautyShop, serviceId, employeeId, startDestination, seasonTicketId))
        }

        // Set only after the load decision has been made.
        isInitialized = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root must be a ComposeView, otherwise the cast below throws.
        val rootView = inflater.inflate(2131558516, container, false)
            ?: throw NullPointerException("rootView")
        val composeView = rootView as ComposeView
        binding = FragmentAbonementBinding(composeView, composeView, 10)
        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the binding from holding a destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // openPayment is handed to the Compose content as its callback for payment URLs.
        binding?.composeView?.setContent {
            CompanyContent(onOpenPayment = ::openPayment)
        }
    }

    private fun openPayment(url: String) {
        val activity = baseActivity
        // PaymentFragment receives the URL through its arguments under ARGUMENT_URL.
        val bundle = bundleOf("ARGUMENT_URL" to url)
        PaymentFragment().apply {
            arguments = bundle
        }.run {
            activity.openFragment(
                this
            )
        }
    }
}
