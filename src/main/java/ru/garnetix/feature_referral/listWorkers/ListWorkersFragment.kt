/*
 * Hosts a Compose list of a company's workers, built the same way as the services screen. X takes
 * a CompanyReferral stored under EXTRA_BEAUTY_SHOP and a refId from g and submits them as
 * ListWorkersArgs to ListWorkersViewModel. onViewCreated redraws ListWorkersScreen for each state
 * the view model emits to L(), and j0 sets the toolbar title through B().
 */
package ru.garnetix.feature_referral.listWorkers

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse

import unnamed.ComposeViewBinding
import unnamed.ListWorkersArgs

class ListWorkersFragment : BaseAppFragment() {
    private var binding: ComposeViewBinding? = null
    /**
     * The lazy delegate builds the view model on first use.
     */
    override val viewModel: ListWorkersViewModel by lazy { getViewModel<ListWorkersViewModel>() }

    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)
        // If g is null, ListWorkersArgs is never submitted.
        g?.let {
            // On API 33 (TIRAMISU) and newer the Class-typed getParcelable is used; older releases
            // use the untyped call. Both give null if the key is absent.
            val beautyShop = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(EXTRA_BEAUTY_SHOP, ReferralProgramsResponse.CompanyReferral::class.java)
            } else {
                it.getParcelable<ReferralProgramsResponse.CompanyReferral>(EXTRA_BEAUTY_SHOP)
            }
            // An absent refId becomes an empty string.
            val refId = it.getString("refId") ?: ""
            viewModel.submit(ListWorkersArgs(beautyShop, refId))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ComposeViewBinding.inflate(E(), null)
        return binding!!.root
    }

    override fun j0() {
        super.j0()
        // Screen title string resource
        (B() as BaseActivity?)?.setToolbarTitle(2131953051)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(L()) { state ->
            binding?.composeView?.setContent {
                ListWorkersScreen(state)
            }
        }
    }

    companion object {
        const val EXTRA_BEAUTY_SHOP = "beauty_shop"
    }
}
