/*
 * Shows a company's groups beside a paged list and a selectable list, reading the shop id, company
 * and season ticket id from the arguments. Three lazily made adapters go onto the binding's three
 * RecyclerViews, and a PaginationLoader over a GroupServicesPageCallback of this fragment is
 * attached to rvList. resetState empties the public filter fields, drops the selection, clears the
 * paged adapter and restarts the loader, while onRefresh only loads again. The binding exists from
 * onCreateView until b0, so every use of it is a safe call.
 */
package ru.garnetix.feature_appointments_group.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.common.AppResources
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.Company
import unnamed.AdapterFactory
import unnamed.BundleUtils
import unnamed.FragmentGroupServicesBinding
import unnamed.GroupSelectionListener
import unnamed.GroupServicesLazyFactory
import unnamed.GroupServicesView
import unnamed.GroupServicesViewModel
import unnamed.GroupsAdapter
import unnamed.PagedAdapter
import unnamed.PaginationLoader
import unnamed.RefreshListener
import unnamed.SelectableAdapter
import unnamed.ThrowHelper
import unnamed.ViewClickListener
import unnamed.ViewLookup
import unnamed.ViewUtils

/**
 *  Фрагмент выбора групп выбранной компании [GroupServicesFragment]
 */
class GroupServicesFragment : BaseAppFragment(), GroupServicesView, RefreshListener {

    /**
     * Set in onCreateView only after every required child is found, and set back to null in b0
     * before super runs.
     */
    private var binding: FragmentGroupServicesBinding? = null

    /**
     * Each lazy builds its value on first access and returns that same instance afterwards; the
     * value is cast to its concrete type wherever it is used.
     */
    private val viewModel = lazy(GroupServicesLazyFactory(this, 2))
    private val servicesAdapter = lazy(GroupServicesLazyFactory(this, 0))
    private val selectionAdapter = lazy(AdapterFactory(3))
    private val groupsAdapter = lazy(GroupServicesLazyFactory(this, 1))

    val mServicesAdapter: PagedAdapter get() = servicesAdapter.value as PagedAdapter
    /**
     * Null until X builds it, so resetState, onViewCreated and onRefresh do nothing with it before
     * then.
     */
    var loader: PaginationLoader? = null

    var beautyShopId: Int = 0
    var searchText: String? = null
    var groupFilter: String? = null
    var groups = arrayListOf<String>()
    var isFiltered: Boolean = false
    var company: Company? = null
    var seasonTicketId: String? = null
    var needsReload: Boolean = false

    /**
     * Filters are cleared first, then the selection, then the paged adapter, and only then is the
     * loader reset and asked to load, so the reload starts from an empty list with no filters.
     */
    fun resetState() {
        groupFilter = null
        groups = arrayListOf()
        searchText = null
        needsReload = true
        isFiltered = false
        with(selectionAdapter.value as SelectableAdapter) {
            // The old position is kept so the row that was highlighted can be rebound after
            // selectedPosition becomes -1; e.g. 4 becomes -1 and row 4 is redrawn unselected.
            val position = selectedPosition
            selectedPosition = -1
            notifyItemChanged(position)
        }
        mServicesAdapter.clearItems()
        mServicesAdapter.resetLoading()

        loader?.reset()
        loader?.load()
    }

    /**
     * Without arguments the shop id is 0 and company and season ticket id stay null; the selection
     * adapter's click listener and the loader are created here.
     */
    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)
        beautyShopId = arguments?.getInt("bsID") ?: 0
        arguments?.getString("company_name")
        company = arguments?.let { BundleUtils.getParcelableCompat(it, Company::class.java, "beauty_shop") as Company? }
        seasonTicketId = arguments?.getString("season_ticket_id")
        with (selectionAdapter.value as SelectableAdapter) {
            onItemClickListener = GroupSelectionListener(21, this@GroupServicesFragment)
        }
        loader = PaginationLoader(GroupServicesPageCallback(this))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131558532, container, false)
        // Every required child is looked up in turn; the first missing one is reported by its resource name
        var missingId = 2131362271
        val linearLayout = ViewLookup.findChildViewById(view, 2131362271) as LinearLayout?
        if (linearLayout != null) {
            missingId = 2131362850
            val textView = ViewLookup.findChildViewById(view, 2131362850) as TextView?
            if (textView != null) {
                missingId = 2131362880
                val firstRecycler = ViewLookup.findChildViewById(view, 2131362880) as RecyclerView?
                if (firstRecycler != null) {
                    missingId = 2131362890
                    val secondRecycler = ViewLookup.findChildViewById(view, 2131362890) as RecyclerView?
                    if (secondRecycler != null) {
                        missingId = 2131362891
                        val thirdRecycler = ViewLookup.findChildViewById(view, 2131362891) as RecyclerView?
                        if (thirdRecycler != null) {
                            val root = view as ConstraintLayout
                            binding = FragmentGroupServicesBinding(
                                root, linearLayout, textView, firstRecycler, secondRecycler, thirdRecycler
                            )
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; missingId then holds the ID of that first
        // missing child, so getResourceName names exactly that view.
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun b0() {
        binding = null
        super.b0()
    }

    override fun j0() {
        super.j0()
        // Set only when the cast result is non-null; the string resource stands in when company,
        // its titles or its groups title is null.
        val baseActivity: BaseActivity? = B() as BaseActivity?
        if (baseActivity != null) {
            baseActivity.setToolbarTitle(
                company?.getTitles()?.getGroups()
                    ?: AppResources.getString(2131952003))
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.btnOnlineBooking?.setOnClickListener(ViewClickListener(15, this))
        binding?.rvGroups?.adapter = groupsAdapter.value as GroupsAdapter
        binding?.rvGroups?.let { ViewUtils.addItemSpacing(it, null, 3) }
        binding?.rvList?.adapter = mServicesAdapter
        binding?.rvSelection?.adapter = selectionAdapter.value as SelectableAdapter

        loader?.attachTo(binding?.rvList)
    }

    override fun getPresenter(): BasePresenter {
        return viewModel.value as GroupServicesViewModel
    }

    override fun onRefresh() {
        loader?.load()
    }

}
