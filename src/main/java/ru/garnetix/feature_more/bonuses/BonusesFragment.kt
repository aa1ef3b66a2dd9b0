/*
 * Shows bonuses as a list in a recycler view, with an empty-text view alongside. onCreateView
 * binds the two views, and onViewCreated attaches the adapter and configures the list. onStart
 * enables home navigation, sets the title and logs the screen. The adapter and view model are each
 * built on first access and then reused, and getPresenter hands the view model to the base class.
 */
package ru.garnetix.feature_more.bonuses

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
import unnamed.Analytics
import unnamed.BonusesAdapter
import unnamed.BonusesCallback
import unnamed.BonusesDependencies
import unnamed.BonusesListener
import unnamed.ErrorReporter
import unnamed.RecyclerBinding
import unnamed.RecyclerUtils
import unnamed.ViewFinder

class BonusesFragment : BaseAppFragment(), BonusesCallback {

    var binding: RecyclerBinding? = null

    private val bonusesAdapter: BonusesAdapter by lazy { BonusesDependencies(this, 0).invoke() as BonusesAdapter }

    private val viewModel: BonusesViewModel by lazy { BonusesDependencies(this, 1).invoke() as BonusesViewModel }

    override fun getPresenter(): BasePresenter = viewModel

    val listener = BonusesListener(this)


    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_bonuses, viewGroup, false)
        // Holds the ID of the lookup about to run, so a failed lookup reports that view. For
        // example, if the recycler is found but emptyText is absent, the report names
        // R.id.emptyText.
        var missingId = R.id.bonusesRecycler
        val recyclerView: RecyclerView? = ViewFinder.findChildViewById(inflate, R.id.bonusesRecycler)
        if (recyclerView != null) {
            missingId = R.id.emptyText
            val emptyText: TextView? = ViewFinder.findChildViewById(inflate, R.id.emptyText)
            if (emptyText != null) {
                val binding = RecyclerBinding((inflate as FrameLayout), recyclerView, emptyText, 1)
                this.binding = binding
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
        baseActivity2?.setTitle(getString(R.string.title_bonuses))
        // Placed in onStart, so Analytics.logScreen runs again each time the fragment starts, not
        // once per view creation.
        Analytics.logScreen(this, "Бонусы")
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        var recyclerBinding = binding
        recyclerBinding?.let {
            it.recyclerView.adapter = bonusesAdapter
        }
        recyclerBinding = binding
        if (recyclerBinding != null) {
            RecyclerUtils.setup(recyclerBinding.recyclerView, null, 3)
        }
    }
}
