/*
 * Shows company data for the view model as a full fragment, with the same setup as the bottom
 * sheet variant but in a regular fragment. onCreate resets reviewsPending, reads the company id
 * and optional service, employee, start destination and season ticket values from arguments, logs
 * profile.open, and asks CompanyViewModel to load only when it has no data. The view is a
 * ComposeView held in a binding until onDestroyView and filled with CompanyContent in
 * onViewCreated. Payment URLs from the content open a PaymentFragment on the host activity, and
 * request code 2002 reloads the view model.
 */
package ru.garnetix.feature_company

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
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.company.CompanyInfo
import unnamed.Analytics
import unnamed.CompanyEvent
import unnamed.FragmentAbonementBinding
import unnamed.getParcelableCompat

/**
 * Окно с информацией выбранного филиала
 */
class CompanyFragment : BaseAppFragment() {

    private val viewModel: CompanyViewModel by viewModel()
    override fun getViewModel(): CompanyViewModel = viewModel

    /**
     * Valid only while the view exists; it is cleared in onDestroyView.
     */
    var binding: FragmentAbonementBinding? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base class sees every result before the reload check below.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2002 -> {
                getViewModel().send(CompanyEvent.Reload)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset on every creation, including a re-creation after a configuration change.
        reviewsPending = false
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

        // With arguments present, a missing bsID yields 0 because Bundle.getInt defaults to 0.
        // Only a null arguments bundle falls back to the host's company id, and a host that is not
        // a MainActivity, or that has no company, gives 0.
        val id = arguments?.getInt("bsID")
            ?: (requireActivity() as? MainActivity)?.viewModel?.uiState?.value?.company?.id ?: 0
        val source = arguments?.getString("source")
        Analytics.logEvent(
            "profile.open",
            "profile_id" to id,
            "source" to source
        )
        val beautyShop = arguments?.getParcelableCompat(CompanyInfo::class.java, "beauty_shop")
        val startDestination: String? = arguments?.getString("START_DESTINATION")
        // Absent values become 0 rather than null.
        val serviceId = arguments?.getInt("SERVICE_ID") ?: 0
        val employeeId = arguments?.getInt("EMPLOYEE_ID") ?: 0

        val seasonTicketId = arguments?.getString("BUNDLE_KEY_SEASON_TICKET_ID")

        // Loading is skipped when the view model already has data, so it is not fetched again
        // while the view model is kept.
        val companyInfo = getViewModel().state.value?.data
        if (companyInfo == null) {
            getViewModel().send(CompanyEvent.Load(id, beautyShop, serviceId, employeeId, startDestination, seasonTicketId))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is expected to be a ComposeView; any other type makes the cast below throw.
        val rootView = inflater.inflate(2131558516, container, false)
            ?: throw NullPointerException("rootView")
        val composeView = rootView as ComposeView
        binding = FragmentAbonementBinding(composeView, composeView, 10)
        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that no reference to the destroyed view stays alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.composeView?.setContent {
            // openPayment is passed to the content as its callback for payment URLs.
            CompanyContent(onOpenPayment = ::openPayment)
        }
    }

    private fun openPayment(url: String) {
        val activity = requireActivity()
        // Smart-casts the activity for openFragment; a host that is not a BaseActivity throws
        // here.
        activity as BaseActivity
        // The URL is passed to PaymentFragment as its ARGUMENT_URL argument.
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
