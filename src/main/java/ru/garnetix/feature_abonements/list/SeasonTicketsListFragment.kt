/*
 * Shows the season tickets list, sending intents to a view model and rendering it in Compose on
 * the same layout as the details screen. X logs the screen and enqueues the list load intent; Z
 * stores the inflated binding, n0 sets content on its compose view and b0 clears it. Side effects
 * show a parsed error or open company details through ScreenActivity, choosing by side effect type
 * between the regular screen and the unavailable-company screen, which also receives
 * SeasonTicketsList.KEY.
 */
package ru.garnetix.feature_abonements.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.feature_abonements.R
import unnamed.AddressListener
import unnamed.Analytics
import unnamed.FragmentAbonementBinding
import unnamed.ListItemClickIntent
import unnamed.LoadListIntent

class SeasonTicketsListFragment : BaseAppFragment(), AddressListener {

    /**
     * Lazily created; provideViewModel returns this instance to the base class.
     */
    private val viewModel by lazy { viewModel<SeasonTicketsListViewModel>() }

    private var binding: FragmentAbonementBinding? = null

    override fun provideViewModel() = viewModel

    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)
        Analytics
            .getInstance()
            .logScreen("Абонементы. Список", SeasonTicketsListFragment::class.java.simpleName)
        v0 = false

        // The list load is requested only here; the view-related overrides never enqueue it.
        viewModel.enqueueIntent(LoadListIntent)
    }

    override fun Z(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_abonement, container, false)
        this.binding = FragmentAbonementBinding.bind(rootView)
        // The compose view, not the inflated root, becomes the returned view.
        return this.binding?.composeView
    }

    override fun b0() {
        super.b0()
        // Released here; n0 guards the binding with a safe call.
        binding = null
    }

    override fun j0() {
        super.j0()
        Analytics.logScreenView(this, "Абонементы. Просмотр списка")
    }

    override fun onAction() {
        // Any action is forwarded as a single list item click intent carrying no item data.
        viewModel.enqueueIntent(ListItemClickIntent)
    }

    override fun n0(view: View, savedInstanceState: Bundle?) {
        super.n0(view, savedInstanceState)

        // Without a binding stored by Z, nothing is rendered.
        binding?.let {
            it.composeView.setContent {
                SeasonTicketsListContent(viewModel) { sideEffect ->
                    when (sideEffect) {
                        is ShowErrorSideEffect -> sideEffect.error.parse(requireContext()).show()
                        is NavigateToCompanyDetailsSideEffect -> {
                            startActivity(
                                ScreenActivity.getIntent(
                                    requireContext(),
                                    CompanyDetailsFragment::class,
                                    CompanyDetailsFragment.getArguments(sideEffect.company)
                                )
                            )
                        }
                        is NavigateToUnavailableCompanyDetailsSideEffect -> {
                            // The unavailable screen gets the list key as its second argument
                            // alongside the company.
                            startActivity(
                                ScreenActivity.getIntent(
                                    requireContext(),
                                    CompanyUnavailableDetailsFragment::class,
                                    CompanyUnavailableDetailsFragment.getArguments(
                                        sideEffect.company,
                                        SeasonTicketsList.KEY
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
