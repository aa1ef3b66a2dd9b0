/*
 * Shows the balance as a list in a recycler view, with an empty-text view alongside. onCreateView
 * binds the two views, and onViewCreated attaches the adapter, configures the list and asks the
 * view model to refresh. onAddressChanged triggers the same refresh. The view model and adapter
 * are each built lazily on first access and then shared by these calls.
 */
package ru.garnetix.feature_more.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.feature_more.R
import unnamed.AddressListener
import unnamed.Analytics
import unnamed.BalanceAdapter
import unnamed.BalanceDependencies
import unnamed.ErrorReporter
import unnamed.RecyclerBinding
import unnamed.RecyclerUtils
import unnamed.ViewFinder

class BalanceFragment : BaseAppFragment(), AddressListener {

    var binding: RecyclerBinding? = null

    private val viewModel: BalanceViewModel by lazy { BalanceDependencies(this, 0).invoke() as BalanceViewModel }

    private val balanceAdapter: BalanceAdapter by lazy { BalanceDependencies(this, 1).invoke() as BalanceAdapter }

    override fun getPresenter(): BasePresenter = viewModel


    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        Analytics.logScreen(this, "Баланс")
        val inflate = inflater.inflate(R.layout.fragment_recycler_with_empty, viewGroup, false)
        // Holds the ID of the lookup about to run, so a failed lookup reports that view. For
        // example, if the recycler is found but emptyText is absent, this holds R.id.emptyText
        // when the report is made.
        var missingId = R.id.recyclerView
        val recyclerView = ViewFinder.findChildViewById(inflate, R.id.recyclerView) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id.emptyText
            val emptyText = ViewFinder.findChildViewById(inflate, R.id.emptyText) as TextView?
            if (emptyText != null) {
                this.binding = RecyclerBinding((inflate as FrameLayout), recyclerView, emptyText, 0)
                return inflate
            }
        }
        ErrorReporter.report("Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId)))
        return null
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so no destroyed views are kept; onViewCreated reads the binding only through
        // null checks.
        this.binding = null
    }

    public override fun onStart() {
        super.onStart()
        val baseActivity = activity as BaseActivity?
        baseActivity?.setHomeEnabled(true)
        val baseActivity2 = activity as BaseActivity?
        baseActivity2?.setTitle(getString(R.string.title_account))
    }

    /**
     * Comes through AddressListener and reloads through the same refresh call that onViewCreated
     * makes.
     */
    override fun onAddressChanged() {
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        var recyclerBinding = binding
        recyclerBinding?.let {
            it.recyclerView.adapter = balanceAdapter
        }
        recyclerBinding = binding
        if (recyclerBinding != null) {
            RecyclerUtils.setup(recyclerBinding.recyclerView, null, 3)
        }
        // Requested after the adapter is attached and the list is set up.
        viewModel.refresh()
    }
}
