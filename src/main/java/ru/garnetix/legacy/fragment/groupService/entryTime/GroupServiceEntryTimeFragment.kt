/*
 * Shows bookable group-service sessions for one company and lets the user filter them by month,
 * day parts, weekend flag and a calendar date. The starting filter values come from the fragment
 * arguments. The filter-tag and calendar-day adapters change them through their callbacks, and
 * each change calls viewModel.getServiceBookings. Responses come back through updateView, which
 * fills the filter tags only once and rebuilds the calendar days only when
 * needToUpdateCalendarDays is set. Session ids picked in the entry adapter control whether the
 * continue button and the toolbar "next" group are shown, and they are passed on to the
 * confirmation screen.
 */
package ru.garnetix.legacy.fragment.groupService.entryTime

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.retrofit.response.BookingsResponse
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentGroupServiceEntryTimeBinding
import ru.garnetix.legacy.fragment.groupService.adapter.EntryCalendarDayAdapter
import ru.garnetix.legacy.fragment.groupService.adapter.EntryFilterTagAdapter
import ru.garnetix.legacy.fragment.groupService.adapter.GroupServiceEntryAdapter
import ru.garnetix.legacy.fragment.groupService.confirmGroupServiceEntry.ConfirmGroupServiceEntryFragment

class GroupServiceEntryTimeFragment : BaseAppFragment(), GroupServiceEntryTimeMvpView {
    private var company: Company? = null
    private var companyId: Int = 0
    private var month: String? = null
    private var date: String? = null
    private var dayParts: ArrayList<String> = arrayListOf()
    private var isWeekendSelected: Boolean = false
    private var currency: Currency? = null
    private var warning: String? = null
    private var serviceId: String? = null
    /**
     * Ids of the picked sessions: given to the entry adapter when the view is created, replaced by
     * each adapter callback, and read for button and menu visibility and for the confirmation
     * screen.
     */
    private var selectedItemIds: ArrayList<String> = arrayListOf()
    private val entryTimeAdapter by lazy { GroupServiceEntryAdapter() }
    private val calendarDayAdapter by lazy { EntryCalendarDayAdapter() }
    private val filterTagAdapter by lazy {
        EntryFilterTagAdapter(object : EntryFilterTagAdapter.ItemClickListener {
            override fun onItemClick(selectedMonth: String?, selectedDayPart: ArrayList<String>, weekendSelected: Boolean) {
                onFilterTagClicked(selectedMonth, selectedDayPart, weekendSelected)
            }
        })
    }
    private val viewModelDelegate: GroupServiceEntryTimeViewModel by lazy {
        ViewModelProvider(this).get(GroupServiceEntryTimeViewModel::class.java)
    }
    private var binding: FragmentGroupServiceEntryTimeBinding? = null
    /**
     * Set whenever the month or day-part filters change or are reset, so that the next updateView
     * rebuilds the calendar; a plain date click leaves it false, so the calendar keeps its current
     * list.
     */
    private var needToUpdateCalendarDays: Boolean = false
    /**
     * Kept so that the selection callback can toggle the "next" group later; it is null until
     * onCreateOptionsMenu runs, and the ?. calls skip it until then.
     */
    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match those written by newInstance; a missing key falls back to 0, null, an
        // empty list or false.
        if (arguments != null) {
            company = arguments?.getParcelableExtra("beauty_shop", Company::class.java)
            companyId = arguments?.getInt("bsID") ?: 0
            warning = arguments?.getString("message")
            serviceId = arguments?.getString("group_service_id")
            month = arguments?.getString("month")
            date = arguments?.getString("date")
            dayParts = arguments?.getStringArrayList("day_part") ?: arrayListOf()
            isWeekendSelected = arguments?.getBoolean("weekend", false) ?: false
        }
        setHasOptionsMenu(true)
        // An empty selection hides both the continue button and the toolbar "next" group; once
        // onDestroyView has nulled binding, the ?. calls skip the button.
        entryTimeAdapter.callback = object  : GroupServiceEntryAdapter.ItemClickListener{
            override fun onServiceBookingClick(itemsIds: ArrayList<String>) {
                this@GroupServiceEntryTimeFragment.selectedItemIds = itemsIds
                if (itemsIds.isEmpty()) {
                    binding?.btnContinue?.visibility = View.GONE
                    menu?.setGroupVisible(R.id.nextGroup, false)
                } else {
                    binding?.btnContinue?.visibility = View.VISIBLE
                    menu?.setGroupVisible(R.id.nextGroup, true)
                }
            }
        }
        // A date click keeps the month and day-part filters, updates the reset tag and reloads the
        // bookings without flagging a calendar rebuild.
        calendarDayAdapter.setListener(object : EntryCalendarDayAdapter.ItemClickListener {
            override fun onItemClick(date: String?) {
                this@GroupServiceEntryTimeFragment.date = date
                filterTagAdapter.checkResetItem(month, date, dayParts, isWeekendSelected)
                viewModel.getServiceBookings(companyId, month, date, dayParts, isWeekendSelected, serviceId)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(R.string.choose_time)
    }

    override val viewModel: GroupServiceEntryTimeViewModel get() {
        return viewModelDelegate
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The listener returns false even after handling "next".
        context?.toolbar?.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.next) {
                openConfirmGroupServiceEntryFragment()
            }
            false
        }
        this.menu = menu
        inflater.inflate(R.menu.next_group_menu, menu)
        // Visibility is restored from the current selection, because the selection may already
        // exist before the menu is created.
        menu.setGroupVisible(R.id.nextGroup, selectedItemIds.isNotEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentGroupServiceEntryTimeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps one calendar date always selected.
        calendarDayAdapter.setAlwaysDateSelected(true)
        binding?.rvCalendarDays?.adapter = calendarDayAdapter
        binding?.rvFilterTags?.adapter = filterTagAdapter
        // The first load uses the filters from the arguments; the result arrives later through
        // updateView.
        viewModel.getServiceBookings(companyId, month, date, dayParts, isWeekendSelected, serviceId)
        entryTimeAdapter.selectedItemIds = selectedItemIds
        binding?.rvEntries?.adapter = entryTimeAdapter
        binding?.btnContinue?.setOnClickListener {
            openConfirmGroupServiceEntryFragment()
        }
        binding?.resetFilters?.setOnClickListener {
            resetServicesList()
        }
        // Matches the visibility that the selection callback would set for the current
        // selectedItemIds.
        binding?.btnContinue?.visibility = if (selectedItemIds.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Clears every filter, resets both adapters, drops the reset tag and flags a calendar rebuild.
     * It then requests with null month, date and day parts rather than empty values.
     */
    fun resetServicesList() {
        month = null
        dayParts = ArrayList()
        date = null
        isWeekendSelected = false
        calendarDayAdapter.reset()
        filterTagAdapter.reset()
        filterTagAdapter.removeResetItem()
        needToUpdateCalendarDays = true
        viewModel.getServiceBookings(companyId, null, null, null, isWeekendSelected, serviceId)
    }

    /**
     * The date is cleared because a new month or day-part choice changes which calendar days come
     * back; the calendar is flagged to be rebuilt from the next response.
     */
    fun onFilterTagClicked(selectedMonth: String?, selectedDayPart: ArrayList<String>, weekendSelected: Boolean) {
        month = selectedMonth
        dayParts = selectedDayPart
        date = null
        isWeekendSelected = weekendSelected
        filterTagAdapter.checkResetItem(month, "", dayParts, isWeekendSelected)
        needToUpdateCalendarDays = true
        viewModel.getServiceBookings(companyId, month, date, dayParts, isWeekendSelected, serviceId)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for DAY_PARTS_REQUEST_CODE replaces selectedItemIds with the
        // "day_part" extra, and a missing extra gives an empty list.
        if (requestCode == DAY_PARTS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                selectedItemIds = data?.getStringArrayListExtra("day_part") ?: arrayListOf()
            }
        }
    }

    companion object {
        const val DAY_PARTS_REQUEST_CODE = 904
        @JvmStatic
        fun newInstance(company: Company?, id: String): GroupServiceEntryTimeFragment {
            val args = Bundle()
            args.putInt("bsID", company?.id ?: 0)
            args.putString("message", company?.warning)
            args.putString("group_service_id", id)
            args.putParcelable("beauty_shop", company)

            val fragment = GroupServiceEntryTimeFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(company: Company?, id: String?, selectedMonth: String?, selectedDate: String?, selectedDayParts: ArrayList<String>, isWeekendSelected: Boolean): GroupServiceEntryTimeFragment {
            val args = Bundle()
            args.putInt("bsID", company?.id ?: 0)
            args.putString("group_service_id", id)
            args.putString("month", selectedMonth)
            args.putString("date", selectedDate)
            args.putStringArrayList("day_part", selectedDayParts)
            args.putBoolean("weekend", isWeekendSelected)
            args.putString("message", company?.warning)
            args.putParcelable("beauty_shop", company)
            val fragment = GroupServiceEntryTimeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun updateView(responseData: BookingsResponse.Data) {
        // The tag list is empty only before the first response, so the months are loaded once. The
        // argument filters are then marked as selected and the calendar is forced to fill.
        if (filterTagAdapter.itemCount == 0) {
            filterTagAdapter.setAll(responseData.months)
            filterTagAdapter.setSelectedItems(month, dayParts, isWeekendSelected)
            filterTagAdapter.checkResetItem(month, date, dayParts, isWeekendSelected)
            needToUpdateCalendarDays = true
        }
        // The calendar days are replaced only when flagged, then the flag is cleared; the selected
        // date is reapplied after the new items are set.
        if (needToUpdateCalendarDays) {
            calendarDayAdapter.setItems(responseData.dates.orEmpty())
            calendarDayAdapter.setSelectedItem(date)
            needToUpdateCalendarDays = false
        }
        // Stored for the confirmation screen as well; it stays null until the first response.
        currency = responseData.currency
        entryTimeAdapter.setCurrency(currency)
        entryTimeAdapter.setItems(responseData.services)
        // The empty label shows when the services are null or empty.
        binding?.emptyList?.visibility = if (responseData.services.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    private fun openConfirmGroupServiceEntryFragment() {
        // Passes the company, the picked ids, the last currency from updateView and the warning
        // from the arguments.
        parent?.replaceFragment(ConfirmGroupServiceEntryFragment.newInstance(company, selectedItemIds, currency, warning))
    }

    override fun onDestroyView() {
        // Dropped so that the destroyed view is not held; later callbacks reach the view only
        // through ?. and then do nothing.
        binding = null
        super.onDestroyView()
    }
}
