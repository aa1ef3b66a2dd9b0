/*
 * Hosts the balance list. It attaches a BalanceAdapter to the list, asks the fragment-scoped
 * BalanceViewModel to load, and implements the BalanceView callbacks that fill the adapter, toggle
 * the empty message and open the operations screen. A row tap goes to viewModel.onBalanceClicked
 * with its position, and the error view's reload runs the load again.
 */
package ru.garnetix.migration.module.navigation.more.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import ru.garnetix.R
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Balance
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentBalanceBinding
import ru.garnetix.module.navigation.more.balance.BalanceViewModel
import ru.garnetix.module.navigation.more.operations.OperationsFragment

class BalanceFragment : BaseAppFragment(), BalanceView, ErrorView.ErrorListener {

    override val viewModel: BalanceViewModel by lazy {
        ViewModelProvider(this)[BalanceViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        context?.showToolbar()
        context?.setCurrentTitle(getString(R.string.balance_title))
    }

    /**
     * Created once per fragment instance and kept when the view is recreated; it is attached to
     * each new list in onViewCreated.
     */
    private val mAdapter: BalanceAdapter by lazy {
        BalanceAdapter { _, position ->
            viewModel.onBalanceClicked(position)
        }
    }

    private var binding: FragmentBalanceBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so coming back to this fragment with a recreated view
        // reports the screen again.
        AnalyticsHelper.sendView("Баланс", this)
        binding = FragmentBalanceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.rvBalance?.adapter = mAdapter

        // The adapter is attached before loading starts.
        viewModel.init()
    }

    override fun updateView(balances: List<Balance>) {
        mAdapter.setItems(balances)
    }

    override fun openBalanceFragment(balance: Balance) {
        parent?.replaceFragment(
            OperationsFragment.newInstance(balance.id, balance.name, "balance", balance.currency?.iso)
        )
    }

    override fun showEmptyView() {
        binding?.tvEmpty?.isVisible = true
    }

    override fun hideEmptyView() {
        binding?.tvEmpty?.isGone = true
    }

    override fun onDestroyView() {
        // After this, showEmptyView and hideEmptyView do nothing instead of touching a destroyed
        // view; updateView still fills the retained adapter.
        binding = null
        super.onDestroyView()
    }

    override fun onReloadView() {
        viewModel.init()
    }

    companion object {
        fun newInstance(): BalanceFragment {
            val bundle = Bundle()
            val fragment = BalanceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
