/*
 * Screen showing the user's discounts in a list. It acts as DiscountsView for DiscountsViewModel,
 * which loads the data and calls back updateView, the empty-view methods and openCompanyFragment.
 * A tap passes only the row position to the view model, which maps it to a Discount and asks this
 * fragment to open the company screen in the parent container. The error view's reload callback
 * runs the view model's init again.
 */
package ru.garnetix.module.navigation.more.discounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import ru.garnetix.R
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Discount
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentSaleBinding
import ru.garnetix.module.company.CompanyContainer

class DiscountsFragment: BaseAppFragment(), DiscountsView, ErrorView.ErrorListener {

    override val viewModel: DiscountsViewModel by lazy {
        ViewModelProvider(this)[DiscountsViewModel::class.java]
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so each use goes through ?. and calls
     * outside that window do nothing.
     */
    private var binding: FragmentSaleBinding? = null

    /**
     * Lazy and held by the fragment, so the same adapter and its items are attached again when the
     * view is recreated.
     */
    private val mAdapter: DiscountsAdapter by lazy {
        DiscountsAdapter { _, position ->
            viewModel.onDiscountClicked(position)
        }
    }

    override fun onResume() {
        super.onResume()
        context?.showToolbar()
        context?.setCurrentTitle(getString(R.string.discounts_title))

        AnalyticsHelper.sendView("Скидки", this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSaleBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.rvDiscounts?.adapter = mAdapter
    }

    override fun updateView(discounts: List<Discount>) {
        mAdapter.setItems(discounts)
    }

    override fun openCompanyFragment(discount: Discount) {
        parent?.replaceFragment(CompanyContainer.newInstance(discount.id, discount.name))
    }

    override fun showEmptyView() {
        binding?.tvEmpty?.visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        binding?.tvEmpty?.visibility = View.GONE
    }

    override fun onDestroyView() {
        // Dropped so the fragment does not hold the destroyed views while it lives on without a
        // view.
        binding = null
        super.onDestroyView()
    }

    override fun onReloadView() {
        viewModel.init()
    }

    companion object {
        @JvmStatic
        fun newInstance(): DiscountsFragment {
            return DiscountsFragment().apply { arguments = Bundle() }
        }
    }
}
