/*
 * Hosts the company referral list as Compose content inside a fragment. onCreateView returns an
 * empty ComposeView, and onViewCreated installs ReferralContent with the view model's uiState, its
 * action handler and its grouping function. The fragment also passes itself as the AddressListener
 * and exposes the view model to the base class as its presenter. Refresh and start events turn
 * into ReferralAction.Refresh or hide the progress indicator, depending on the current state.
 */
package ru.garnetix.feature_referral.referralPrograms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.feature_referral.R
import unnamed.AddressListener
import unnamed.ReferralAction
import unnamed.ReferralMenuProvider
import unnamed.ReferralUiState

class ReferralFragment : BaseAppFragment(), AddressListener {

    private val viewModel: ReferralViewModel by viewModels { ReferralViewModel.Factory }

    override val viewModelAsPresenter: BasePresenter
        get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returned without content; the cast in onViewCreated depends on this view type.
        return ComposeView(requireContext())
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.setToolbarTitle(R.string.company_referral_program)
    }

    /**
     * Shows progress before sending Refresh; this method does not hide it again.
     */
    override fun onRefresh() {
        showProgress()
        viewModel.onAction(ReferralAction.Refresh)
    }

    /**
     * On each start, the current state decides what happens: Error retries with Refresh, Content
     * hides progress, and any other value, null included, does nothing.
     */
    override fun onStart() {
        super.onStart()
        when (viewModel.uiState.value) {
            ReferralUiState.Error -> viewModel.onAction(ReferralAction.Refresh)
            ReferralUiState.Content -> hideProgress()
            else -> Unit
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner at RESUMED, so the menu appears only while the fragment is
        // resumed and is removed with the view.
        requireActivity().addMenuProvider(ReferralMenuProvider(this), viewLifecycleOwner, Lifecycle.State.RESUMED)
        (view as ComposeView).setContent {
            ReferralContent(
                uiState = viewModel.uiState,
                onAction = viewModel::onAction,
                this,
                groupingByDate = viewModel::groupingByDate
            )
        }
    }
}
