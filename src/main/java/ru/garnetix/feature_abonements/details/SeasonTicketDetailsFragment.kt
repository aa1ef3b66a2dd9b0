/*
 * Shows a season ticket's details by sending intents to a view model and rendering it in Compose.
 * X reads the ticket id and an optional booking-company argument, turns the company into a booking
 * source and enqueues the load intent. Z stores the inflated binding, n0 sets Compose content on
 * it and b0 clears it, so content is set only while Z's binding is held. Side effects show a
 * parsed error or open a payment web view activity for the given URL.
 */
package ru.garnetix.feature_abonements.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.feature_abonements.R
import ru.garnetix.feature_abonements.common.SeasonTicketBookingCompanyArg
import unnamed.AddressListener
import unnamed.Analytics
import unnamed.BackIntent
import unnamed.BundleUtils
import unnamed.CompanyBookingSource
import unnamed.CompanyUnavailableBookingSource
import unnamed.FragmentAbonementBinding
import unnamed.LoadDetailsIntent

class SeasonTicketDetailsFragment : BaseAppFragment(), AddressListener {

    /**
     * Created lazily on first use; provideViewModel hands the base class this same instance.
     */
    private val viewModel by lazy { viewModel<SeasonTicketDetailsViewModel>() }

    private var binding: FragmentAbonementBinding? = null

    override fun provideViewModel() = viewModel

    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)
        Analytics
            .getInstance()
            .logScreen("Абонементы. Карточка абонемента", SeasonTicketDetailsFragment::class.java.simpleName)
        v0 = false

        // Missing arguments or a missing key yield an empty id rather than null.
        val seasonTicketId = arguments?.getString(BUNDLE_KEY_SEASON_TICKET_ID).orEmpty()
        val company = arguments?.let {
            BundleUtils.getParcelableCompat(
                it,
                SeasonTicketBookingCompanyArg::class.java,
                BUNDLE_KEY_SEASON_TICKET_BOOKING_COMPANY
            )
        }
        // A present reason gives CompanyUnavailableBookingSource(company, reason), a null reason
        // gives CompanyBookingSource(company), and no argument leaves bookingSource null.
        val bookingSource = company?.let { arg ->
            arg.unavailableReason
                ?.let { CompanyUnavailableBookingSource(arg.company, it) }
                ?: CompanyBookingSource(arg.company)
        }
        viewModel.enqueueIntent(LoadDetailsIntent(seasonTicketId, bookingSource))
    }

    override fun Z(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_abonement, container, false)
        this.binding = FragmentAbonementBinding.bind(rootView)
        // Returns the binding's compose view, not the inflated root.
        return this.binding?.composeView
    }

    override fun b0() {
        super.b0()
        // After this, n0's safe call skips content unless Z has stored a new binding.
        binding = null
    }

    override fun j0() {
        super.j0()
        Analytics.logScreenView(this, "Абонементы. Просмотр карточки")
    }

    /**
     * Forwards the action to the view model as a back intent.
     */
    override fun onAction() {
        viewModel.enqueueIntent(BackIntent)
    }

    override fun n0(view: View, savedInstanceState: Bundle?) {
        super.n0(view, savedInstanceState)

        binding?.let {
            it.composeView.setContent {
                SeasonTicketDetailsContent(viewModel) { sideEffect ->
                    when (sideEffect) {
                        is ShowErrorSideEffect -> {
                            // The error is parsed against the context before being shown.
                            sideEffect.error.parse(requireContext()).show()
                        }
                        is PaymentWebViewSideEffect -> {
                            startActivity(
                                SeasonTicketWebViewPaymentActivity.getIntent(
                                    requireContext(),
                                    sideEffect.url
                                )
                            )
                        }
                    }

                }
            }
        }
    }

    companion object {
        /**
         * Keys callers must use when building this fragment's arguments.
         */
        const val BUNDLE_KEY_SEASON_TICKET_ID = "BUNDLE_KEY_SEASON_TICKET_ID"
        const val BUNDLE_KEY_SEASON_TICKET_BOOKING_COMPANY = "BUNDLE_KEY_SEASON_TICKET_BOOKING_COMPANY"
    }
}
