/*
 * Shows one company's referral program. onCreate reads a CompanyReferral parcel from the
 * "beauty_shop" argument and passes it to the view model as SetReferral. After the view exists,
 * the fragment observes the view model's state and redraws the bound layout on each emission:
 * Loading shows progress and shimmer, Error shows the error layout with a retry button, and
 * Content fills the company and referral-system cards, but only for the Dialog page type. The
 * binding is set in onCreateView, so populateState depends on observation starting in
 * onViewCreated.
 */
package ru.garnetix.feature_referral.referralProgram

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import coil.load
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse
import ru.garnetix.feature_referral.R
import unnamed.FragmentAbonementBinding
import unnamed.ReferralProgramAction

class ReferralProgramFragment : BaseAppFragment() {

    private lateinit var binding: FragmentAbonementBinding

    override val viewModel: ReferralProgramViewModel by viewModels { ReferralProgramViewModel.Factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The typed getParcelable overload exists only from API 33 (TIRAMISU), so older versions
        // use the reified call; both give null when arguments or the key are absent.
        val arg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                "beauty_shop",
                ReferralProgramsResponse.CompanyReferral::class.java
            )
        } else {
            arguments?.getParcelable<ReferralProgramsResponse.CompanyReferral>("beauty_shop")
        }
        // With no argument, nothing is sent; because onCreate runs again after recreation while
        // the view model survives, SetReferral can be sent more than once.
        arg?.let { viewModel.onAction(ReferralProgramAction.SetReferral(it)) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new binding replaces the old one each time the view is recreated.
        binding = FragmentAbonementBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Runs on every resume so the title is restored when returning to this screen; a null activity
     * skips the call.
     */
    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.setCurrentTitle(R.string.referral_rule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so updates stop with the view, and a recreated view
        // receives the latest state again.
        viewModel.state.observe(viewLifecycleOwner) { uiState ->
            populateState(uiState)
        }
    }

    private fun populateState(state: ReferralProgramState) = with(binding) {
        with(layoutState) {
            // Every visibility flag is recomputed on each emission, so moving from Loading to
            // Error hides the shimmer and shows the close icon.
            progress.isVisible = state is ReferralProgramState.Loading
            root.isVisible = state is ReferralProgramState.Error
            ivClose.isVisible = state is ReferralProgramState.Error
        }
        shimmerLayout.isVisible = state is ReferralProgramState.Loading
        if (state is ReferralProgramState.Content) {
            // Content with any other page type leaves both cards as they were.
            if (state.data.pageType == ReferralProgramPageType.Dialog) {
                with(cardContent) {
                    flCompanyImage.isVisible = state.data.visibleImage
                    tvTitle.isVisible = state.data.visibleTitle
                    tvDescription.isVisible = state.data.isVisibleDescription
                    llShopLink.isVisible = state.data.visibleShopInviteButton
                    tvCompanyName.text = state.data.companyReferral.company
                    tvDescription.text = state.data.description
                    tvTitle.text = state.data.title
                    shopImage.load(state.data.avatar) {
                        crossfade(true)
                        placeholder(R.drawable.stub)
                        error(R.drawable.stub)
                    }
                    // The listener is reset on each Content emission and captures that emission's
                    // companyId.
                    llShopLink.onClickWithDebounce {
                        viewModel.onAction(ReferralProgramAction.OpenReferralCompanyList(state.data.companyReferral.companyId))
                    }
                }
                with(cardReferralSystem) {
                    tvSubscriptionName.text = state.data.systemName
                    tvAreaPrices.text = state.data.distribution
                    tvConditionMoney.text = state.data.important
                    tvConditionKoeff.text = state.data.bonusBalanceValue
                    tvBonusPrices.text = state.data.bonusValue
                    rlItem3.isVisible = state.data.enabledSmsNotification
                }
                cardPersonAreaSelect.area.isVisible = state.data.areaSelectVisible
            }
        } else if (state is ReferralProgramState.Error) {
            // The retry listener is set only in the Error state and sends Refresh to reload.
            btnRepeat.onClickWithDebounce {
                viewModel.onAction(ReferralProgramAction.Refresh)
            }
        }
    }
}
