/*
 * Shows a company's group services as a paged list that the user narrows with month, day-part and
 * weekend filter tags and a row of calendar days. onCreate reads the arguments written by
 * newInstance. Every filter change writes the selection fields, then resets Paging and loads
 * again; its loader passes those fields to the view model's getServices. Results come back through
 * addLoadedServices, which replaces the list on the first page and fills the tags once. Tapping a
 * service opens its details, or its entry-time screen after an auth check.
 */
package ru.garnetix.legacy.fragment.groupService.groupServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.groupservice.GroupService
import ru.garnetix.common.entity.retrofit.response.GroupServicesResponse
import ru.garnetix.common.utils.Paging
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentGroupServicesBinding
import ru.garnetix.legacy.fragment.groupService.adapter.EntryCalendarDayAdapter
import ru.garnetix.legacy.fragment.groupService.adapter.EntryFilterTagAdapter
import ru.garnetix.legacy.fragment.groupService.adapter.GroupServiceAdapter
import ru.garnetix.legacy.fragment.groupService.entryTime.GroupServiceEntryTimeFragment
import ru.garnetix.legacy.fragment.groupService.groupServiceItem.GroupServiceFragment

class GroupServicesFragment : BaseAppFragment(), GroupServicesView, ErrorView.ErrorListener {
    private var binding: FragmentGroupServicesBinding? = null
    /**
     * Stays 0 when arguments or the company are missing, and that 0 is still passed to every
     * request.
     */
    private var companyId: Int = 0
    private var companyName: String? = null
    private var companyWarning: String? = null
    private var company: Company? = null
    private var paging: Paging? = null
    private val filterTagAdapter: EntryFilterTagAdapter by lazy { EntryFilterTagAdapter(FilterTagClickListener(this)) }
    private val calendarDayAdapter: EntryCalendarDayAdapter by lazy { EntryCalendarDayAdapter() }
    private val groupServiceAdapter: GroupServiceAdapter by lazy { GroupServiceAdapter(GroupServiceClickListener(this)) }
    private var selectedMonth: String? = null
    private var selectedDate: String? = null
    private var selectedDayParts: ArrayList<String> = arrayListOf()
    private var isWeekendSelected: Boolean = false
    /**
     * Set when tags change or the filters are reset, so the next response also replaces the
     * calendar days. Picking a single day leaves it false, which keeps the day row as it is.
     */
    private var needToUpdateCalendarDays: Boolean = false

    override val viewModel: GroupServicesViewModel by lazy { ViewModelProvider(this).get(GroupServicesViewModel::class.java) }


    companion object {
        @JvmStatic
        fun newInstance(company: Company?):GroupServicesFragment {
            val bundle = Bundle()

            // These keys must match those read in onCreate. A null company gives id 0 and a null
            // name, warning and parcelable.
            bundle.putInt("bsID", company?.id ?: 0)
            bundle.putString("company_name", company?.name)
            bundle.putString("message", company?.warning)
            bundle.putParcelable("beauty_shop", company)
            val fragment = GroupServicesFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        companyId = arguments?.getInt("bsID") ?: 0
        companyName = arguments?.getString("company_name")
        companyWarning = arguments?.getString("message")
        company = arguments?.getParcelableExtra("beauty_shop", Company::class.java)
        // Choosing a day keeps the month, day parts and weekend choice, updates the reset-tag
        // state and reloads from the first page.
        calendarDayAdapter.setListener(object : EntryCalendarDayAdapter.ItemClickListener {
            override fun onItemClick(date: String?) {
                selectedDate = date
                filterTagAdapter.checkResetItem(selectedMonth, selectedDate, selectedDayParts, isWeekendSelected)
                paging?.reset()
                paging?.load()
            }
        })

        // The loader reads the selection fields at call time, so each load uses the filters last
        // set; Paging supplies limit and offset.
        paging = Paging { limit, offset ->
            viewModel.getServices(companyId, selectedMonth, selectedDate, selectedDayParts, isWeekendSelected, limit, offset)
        }
    }

    override fun onResume() {
        super.onResume()
        // The company's own title for groups wins, and the string resource is the fallback.
        context?.setCurrentTitle( company?.titles?.groups ?: Garnetix.getStr(R.string.group_services))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGroupServicesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.resetFilters?.setOnClickListener {
            resetServicesList()
        }

        binding?.rvGroupServices?.adapter = groupServiceAdapter

        initFilterTagList()
        binding?.rvCalendarDays?.adapter = calendarDayAdapter

        // Runs on every onViewCreated, so a recreated view's list is bound again.
        paging?.bindRecyclerView(binding?.rvGroupServices)
    }

    private fun initFilterTagList() {
        binding?.rvFilterTags?.adapter = filterTagAdapter
    }

    /**
     * Reached through FilterTagClickListener. A new tag selection clears the chosen day, because
     * the next response replaces the day list.
     */
    private fun onFilterTagClicked(selectedMonth: String?, selectedDayParts: ArrayList<String>?, isWeekendSelected: Boolean) {
        this.selectedMonth = selectedMonth
        this.selectedDayParts = selectedDayParts ?: arrayListOf()
        this.selectedDate = null
        this.isWeekendSelected = isWeekendSelected
        this.needToUpdateCalendarDays = true
        filterTagAdapter.checkResetItem(this.selectedMonth, null, this.selectedDayParts, this.isWeekendSelected)
        paging?.reset()
        paging?.load()
    }

    /**
     * Returns every filter to its default, resets both adapters, removes the reset tag, then loads
     * the unfiltered first page.
     */
    private fun resetServicesList() {
        selectedMonth = null
        selectedDayParts = arrayListOf()
        selectedDate = null
        isWeekendSelected = false
        needToUpdateCalendarDays = true
        calendarDayAdapter.reset()
        filterTagAdapter.reset()
        filterTagAdapter.removeResetItem()
        paging?.reset()
        paging?.load()
    }

    override fun addLoadedServices(data: GroupServicesResponse.Data) {

        // Offset 0 marks the first page of a query: old items are cleared and the currency is
        // taken from it. Tags are filled only while empty, so the months from the first response
        // persist across filtered loads.
        if (paging != null && paging?.offset == 0) {
            groupServiceAdapter.setCurrency(data.services?.currency)
            groupServiceAdapter.clear()

            if (filterTagAdapter.itemCount == 0) {
                filterTagAdapter.setAll(data.months)
                needToUpdateCalendarDays = true
            }
        }

        // For example, after a tag click the flag is true, so this response's dates replace the
        // day row. A later page arrives with the flag false and leaves the row alone.
        if (needToUpdateCalendarDays) {
            calendarDayAdapter.setItems(data.dates ?: arrayListOf())
            needToUpdateCalendarDays = false
        }

        // A missing services list counts as zero loaded items for Paging.
        if (data.services?.groupServices != null) {
            paging?.updateState(data.services?.groupServices?.size ?: 0)
            groupServiceAdapter.addLoadedItems(data.services?.groupServices)
        } else {
            paging?.updateState(0)
        }
        // The empty placeholder shows when the list holds no services after this page
        binding?.emptyList?.visibility = if (groupServiceAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // Responses arriving after this find binding null, so the empty-placeholder update is
        // skipped.
        binding = null
        super.onDestroyView()
    }

    /**
     * A retry from the error view repeats the load at Paging's current state without resetting it.
     */
    override fun onReloadView() {
        paging?.load()
    }

    private class FilterTagClickListener(val fragment: GroupServicesFragment) : EntryFilterTagAdapter.ItemClickListener {
        override fun checkedChanged(selectedMonth: String?, selectedDayParts: ArrayList<String>?, isWeekendSelected: Boolean) {
            fragment.onFilterTagClicked(selectedMonth, selectedDayParts, isWeekendSelected)
        }
    }

    private class GroupServiceClickListener(val fragment: GroupServicesFragment) : GroupServiceAdapter.ItemClickListener {
        override fun onItemClick(item: GroupService) {
            fragment.parent?.replaceFragment(GroupServiceFragment.newInstance(fragment.company, item.id))
        }

        override fun onBtnOrderClick(item: GroupService) {
            // The entry-time screen opens only when the host's checkAuth, given the child fragment
            // manager, returns true.
            if ((fragment.context as MainInterface).checkAuth(fragment.childFragmentManager))
                fragment.parent?.replaceFragment(GroupServiceEntryTimeFragment.newInstance(fragment.company, item.id.orEmpty()))
        }
    }
}
