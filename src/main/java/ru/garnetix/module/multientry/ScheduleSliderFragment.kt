/*
 * Runs the time-selection step of entry creation: it loads the bookable days into a pager backed
 * by WorkerScheduleAdapter, and reloads them whenever the FilterViewModel filter state changes. A
 * picked slot either opens a move confirmation (move mode) or reserves the time, cancelling an
 * earlier reservation first when one exists. After that it shows a worker and service summary and
 * advances the parent CreateEntryContainer. `entry` is taken from the container in onViewCreated
 * and must be set before query runs. `availableDateList` and `tabModel` are always cleared and
 * filled together, so their indexes match pager pages.
 */
package ru.garnetix.module.multientry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Calendar
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.JournalDay
import ru.garnetix.common.entity.MultiEntry
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.retrofit.request.MultiReservationRequest
import ru.garnetix.common.entity.retrofit.request.ReservationCancelRequest
import ru.garnetix.common.entity.retrofit.request.ReservationEditRequest
import ru.garnetix.common.entity.retrofit.request.SimpleDatesRequest
import ru.garnetix.common.utils.AmPmUtils
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.databinding.FragmentScheduleSliderBinding
import ru.garnetix.legacy.dialog.CalendarDialog
import ru.garnetix.common.base.ErrorDialog
import ru.garnetix.legacy.dialog.entry.MoveDialog
import ru.garnetix.legacy.dialog.entry.UpdateTimeDialog
import ru.garnetix.legacy.listener.SingleTimeChooseListener

/**
 * Depends on two hosts through nullable casts: the parent fragment, read as `wrapper`, and the
 * activity, returned by the overridden getContext. Most state is read from or written back to them
 * rather than kept here.
 */
class ScheduleSliderFragment : BaseAppFragment(), View.OnClickListener, Toolbar.OnMenuItemClickListener, ErrorView.ErrorListener {

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle; all input comes from the parent
         * container and activity at runtime.
         */
        fun newInstance(): ScheduleSliderFragment {
            val bundle = Bundle()
            val fragment = ScheduleSliderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to this fragment, so the filter state lives as long as the fragment's ViewModelStore
     * and outlasts configuration changes.
     */
    private val filterViewModel: FilterViewModel by lazy {
        ViewModelProvider(this).get(FilterViewModel::class.java)
    }

    override val viewModel: FilterViewModel get() {
        return filterViewModel
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Every access is null-safe because
     * network callbacks can arrive after the view is gone.
     */
    private var binding: FragmentScheduleSliderBinding? = null

    private var selectedService: Service? = null
    private var currency: Currency? = null
    /**
     * Assigned from the container's first multi entry in onViewCreated. query dereferences it with
     * !!, so it must be set before the first query.
     */
    private var entry: MultiEntry? = null

    /**
     * Built once, on first use. The move-mode flag is read at that moment, so the activity must be
     * attached when setupPager first touches the adapter.
     */
    private val adapter: WorkerScheduleAdapter by lazy {
        WorkerScheduleAdapter(createTimeSelectListener(), viewModel, context?.createMode == EntryActivity.MOVE_MODE)
    }

    /**
     * Holds the day strings of the last successful query. Its index doubles as the pager page
     * index in moveToDate, and it lines up with tabModel.
     */
    private val availableDateList = ArrayList<String>()
    /**
     * Set to true by setupPager when a query returns no days; the observer in onViewCreated then
     * shows the empty-list panel with its reset button.
     */
    private val showReset = MutableLiveData(false)
    /**
     * A calendar choice waiting while a filter reset re-queries. The next successful query
     * consumes it once and clears it.
     */
    private var pendingDate: String? = null

    /**
     * In move mode a slot only opens the confirmation dialog. Otherwise it goes one of three ways:
     * if the container's first entry already has a record with the same worker and the same "date
     * time:00" start, the step simply advances. If it has a different record, that record is
     * cancelled and then re-reserved. With no record, the entry is reserved directly.
     */
    private fun createTimeSelectListener() = SingleTimeChooseListener { date, time, workerID, service ->
        selectedService = service

        val selectedTime = AmPmUtils.convertFromAmPm(time)
        if (context?.createMode == EntryActivity.MOVE_MODE) {
            showConfirmDialog(date, selectedTime, workerID)
        } else {
            // Falls back to 0 when the container, its list, its first entry or the id is missing;
            // 0 means "nothing reserved yet".
            val recordId = if (wrapper == null || wrapper?.entries == null || wrapper?.entries?.get(0) == null) 0L else wrapper?.entries?.get(0)?.id ?: 0
            // The chosen worker is written into the multi entry before any request, so the
            // reservation and the later summary use it.
            entry?.getEntryAt(0)?.workerId = workerID

            if (recordId != 0L && !(context?.createMode == EntryActivity.MOVE_MODE) && wrapper?.entries?.get(0)?.workerId == workerID &&
                wrapper?.entries?.get(0)?.timeBegin == "$date $selectedTime:00") {
                wrapper?.nextStep()
            } else {
                if (recordId != 0L && !(context?.createMode == EntryActivity.MOVE_MODE)) {
                    // Reserving only inside the success callback means the new slot is requested
                    // only after the cancellation succeeded; if the cancel fails, nothing is
                    // reserved.
                    removeRecord(recordId) {
                        // the removed record is reserved again as a copy with a cleared id
                        val cloneEntry = if (wrapper == null || wrapper?.entries == null || wrapper?.entries?.get(0) == null) null else wrapper?.entries?.get(0)?.copy(0L)
                        reserveTime(cloneEntry, date, selectedTime, workerID, false)
                    }
                } else {
                    val cloneEntry = if (wrapper == null || wrapper?.entries == null || wrapper?.entries?.get(0) == null) null else wrapper?.entries?.get(0)
                    reserveTime(cloneEntry, date, selectedTime, workerID, false)
                }
            }
        }
    }

    /**
     * Cancels one reservation for the activity's company (0 when unavailable). An error inside the
     * response goes to onError, and a thrown failure goes to onGlobalError; onSuccess runs only on
     * a clean response.
     */
    fun removeRecord(recordId: Long, onSuccess: () -> Unit) {
        viewModel.let {
            it.executeQuery(it.repository.apiReservationCancel(ReservationCancelRequest(arrayListOf(recordId), context?.companyId ?: 0)),
                    Consumer { response ->
                        if (response.isError) {
                            viewModel.onError(response.error)
                        } else {
                            onSuccess()
                        }
                    })
            { e -> viewModel.onGlobalError(e) }
        }
    }

    /**
     * Used after a reservation made with worker id 0. It fetches the prices and assignment for the
     * appointment, copies the returned employee's id, name and image plus the first returned
     * service into the container's first entry, then runs the validated nextStep.
     */
    fun checkPrice(appointmentId: Long) {
        viewModel.safeApiCall({
            viewModel.repository.apiCheckPrices(appointmentId, context?.companyId ?: 0)
        }, {
            val current = wrapper!!.entries
            val entry = wrapper?.entries?.get(0)
            if (wrapper != null && wrapper?.entries != null && entry != null) {
                it.data.employee?.let { employee ->
                    entry.workerId = employee.id
                    entry.workerName = employee.username
                    entry.workerImage = employee.image
                }
                // Only the first service of the response is applied, and only to the first service
                // slot of the entry.
                it.data.services?.get(0)?.let { service ->
                    entry.services[0] = service
                }
            }
            // Stores the updated first entry back at index 0 of the container's entry list before
            // advancing.
            current[0] = entry!!
            nextStep()
        }, {
            viewModel.onGlobalError(it)
        })
    }

    /**
     * Sends the reservation for `record` at the chosen date and time. The record must be non-null
     * because of the !!. On success it hides progress, stores ids and reservation data, refreshes
     * the date and worker summary, and switches to the summary view. Both kinds of failure end in
     * processReservationError, which also hides the progress dialog.
     */
    private fun reserveTime(record: Entry?, date: String, time: String, workerID: Int, move: Boolean) {
        showProgressDialog()
        viewModel.let {
            it.executeQuery(it.repository.apiReservationAppointment(MultiReservationRequest(record!!, date, time, context?.companyId
                    ?: 0, context?.discountID ?: 0), MultiReservationRequest(context?.companyId ?: 0, record.id)),
                    Consumer {
                        if (it.isError) {
                            processReservationError(it.error)
                        } else {
                            hideProgressDialog()
                            // A missing record list is treated as empty, so saveIDs stores reserve
                            // id 0.
                            saveIDs(it.data.record ?: listOf<Long>(), date, time)
                            wrapper?.setReservationData(it.data)
                            setupDate()
                            setupWorkerView(workerID)
                            setCheckedTime(true)

                            // When no specific worker id came with the slot, the first returned
                            // record id is used to look up the assigned employee and price before
                            // moving on; otherwise the step advances at once.
                            if (workerID == 0) {
                                val id = it.data.record!![0]
                                checkPrice(id)
                            } else {
                                nextStep()
                            }
                        }
                    })
            { e ->
                val apiError = viewModel.getApiError(e)
                processReservationError(apiError)
            }
        }
    }

    /**
     * Only the first reserved id is kept (0 when there is none), and it is stored on entry 0
     * together with the chosen date and time.
     */
    private fun saveIDs(reservedIDs: List<Long>, date: String, time: String) {
        // Keeps the multi entry's start in sync with the container's first entry, which the next
        // two lines update.
        entry?.timeBegin = DateUtil.createDateTime(date, AmPmUtils.convertFromAmPm(time))
        wrapper?.setReserveID(reservedIDs.firstOrNull() ?: 0L, 0)
        wrapper?.setEntryTime(date, AmPmUtils.convertFromAmPm(time), 0)
        // Redraws every pager page so they all reflect the new reservation.
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the formatted begin–end range and length of the first entry. The text is empty when
     * either the begin or the end time is missing, and nothing happens once the view is destroyed.
     */
    private fun setupDate() {
        val entry = entry?.getEntryAt(0)
        if (binding == null) {
            return
        }
        if (entry?.timeBegin == null) {
            binding?.date?.text = ""
        } else {
            binding?.date?.text = if (entry.timeBegin != null && entry.timeEnd != null) {
                DateUtil
                        .formatDateForEntry(DateUtil.getMillisWithTime(entry.timeBegin),
                                DateUtil.getMillisWithTime(entry.timeEnd),
                                entry.calculateLength())
            } else {
                ""
            }
        }
    }

    private fun editReservation(entry: Entry, date: String, time: String, workerID: Int) {
        showProgressDialog()
        viewModel.let {
            it.executeQuery(it.repository.apiReservationEdit(context?.companyId ?: 0,
                    ReservationEditRequest(date, AmPmUtils.convertFromAmPm(time), arrayListOf(entry), workerID)),
                    Consumer {
                        if (it.isError) {
                            processReservationError(it.error)
                        } else {
                            hideProgressDialog()
                            if (it.data.acquiring != null) {
                                wrapper?.setReservationData(it.data)
                            }
                            entry.timeBegin = date + " " + AmPmUtils.convertFromAmPm(time)
                            wrapper?.setEntryTime(date, time, 0)
                            setupDate()
                            setupWorkerView(workerID)
                            setCheckedTime(true)
                        }
                    })
            { e ->
                val apiError = viewModel.getApiError(e)
                processReservationError(apiError)
            }
        }
    }

    /**
     * Registers this fragment as the click listener of the activity toolbar, so the "next" item
     * defined in next_menu reaches onMenuItemClick.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        context?.toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.next_menu, menu)
    }

    /**
     * Progress is hidden first in every case. Code "606" opens UpdateTimeDialog; any other error
     * opens ErrorDialog with the message under "error_message", but only while the view exists,
     * because the dialog uses childFragmentManager.
     */
    private fun processReservationError(error: ApiError) {
        hideProgressDialog()
        when (error.code) {
            "606" -> {
                UpdateTimeDialog().show(childFragmentManager,
                        UpdateTimeDialog::class.java.simpleName)
            }
            else -> {
                if (binding != null) {
                    val dialog = ErrorDialog()
                    val bundle = Bundle()
                    bundle.putString("error_message", error.message)
                    dialog.arguments = bundle
                    dialog.show(childFragmentManager, ErrorDialog::class.java.simpleName)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reports the screen view to analytics before inflating.
        AnalyticsHelper.sendView("Выбор времени", this)
        binding = FragmentScheduleSliderBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Blocks advancing when the entry's start is 0, meaning no time was chosen. Unlike nextStep,
     * it then calls the container directly without validateEntriesTimes. It returns false on both
     * paths.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (entry != null && entry!!.timeBegin == 0L) {
            showMessage(R.string.time_not_checked)
            return false
        }
        wrapper?.nextStep()
        return false
    }

    /**
     * Passes only the currently loaded days under "date"; the chosen date is handled in
     * onActivityResult under CalendarDialog.CHOSEN_DATE.
     */
    private fun showCalendar() {
        val dialog = CalendarDialog()
        val bundle = Bundle()
        bundle.putStringArrayList("date", availableDateList)
        dialog.arguments = bundle
        dialog.show(childFragmentManager, CalendarDialog::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        // Resets the shared activity title every time this step becomes visible again.
        context?.setCurrentTitle(R.string.choose_a_time)
    }

    /**
     * One JournalDay per entry of availableDateList, in the same order; used as the tab header
     * model.
     */
    private val tabModel = ArrayList<JournalDay>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var isFirstLaunch = true
        // Each state emission rebuilds the Compose filter bar and gathers the selected day, time
        // and month filters.
        viewModel.state.observe(viewLifecycleOwner) { it ->
            binding?.filterContainer?.setContent {
                FilterCompose(
                        filterState = viewModel.state,
                        clickItemDate = { viewModel.selectFilter(it) },
                        clickItemTime = { viewModel.selectFilter(it) },
                        clearFilter = { viewModel.cleanFilter() }
                )
            }
            // Only the first selected day group and the first selected month are used below; every
            // selected time period contributes its title.
            val listDay = it.filters?.filterIsInstance<ScreenState.DayOf>()?.filter { it.isSelected } ?: emptyList()
            val listTime = it.filters?.filterIsInstance<ScreenState.TimeOfDay>()?.filter { it.isSelected } ?: emptyList()
            val listMonth = it.filters?.filterIsInstance<ScreenState.Month>()?.filter { it.isSelected } ?: emptyList()

            // isFirstLaunch stays true until a state with an active filter appears, so the initial
            // emissions do not duplicate the query started at the end of onViewCreated. After
            // that, every emission re-queries, including the one after cleanFilter, which brings
            // back the unfiltered days.
            if (it.filterIsSelected) {
                isFirstLaunch = false
            }

            if (!isFirstLaunch) {
                val filterDay = if (listDay.isNotEmpty()) ArrayList(listDay[0].listDay) else ArrayList<String>()
                // A month whose date is null counts as no month filter, the same as the empty
                // default in query.
                val filterMonth = if (listMonth.isNotEmpty()) listMonth[0].type.date ?: "" else ""
                query(filterDay, filterMonth, ArrayList(listTime.map { it.type.title }))
            }

            // Hands the selected time periods back to the view model after each emission.
            viewModel.setFilterTime(viewModel.state.value?.filters?.filterIsInstance<ScreenState.TimeOfDay>()?.filter { it.isSelected } ?: emptyList())
        }
        val emptyDialog = view.findViewById<ConstraintLayout>(R.id.empty_list_dialog)
        val reset = view.findViewById<Button>(R.id.reset_button)
        reset?.setOnClickListener { viewModel.cleanFilter() }

        showReset.observe(viewLifecycleOwner) { show ->
            emptyDialog!!.visibility = if (show) View.VISIBLE else View.GONE
        }
        // In move mode the date line is hidden.
        if (context?.createMode == EntryActivity.MOVE_MODE) {
            binding?.date?.visibility = View.GONE
        }

        entry = wrapper?.multiEntries?.get(0)
        if (entry?.time == null) {
            setCheckedTime(false)
        }
        currency = entry?.company?.currency
        binding?.calendarButton?.setOnClickListener(this)
        binding?.moreArea?.setOnClickListener(this)
        // Without a saved start time the days are loaded. Otherwise the summary for the saved
        // worker is shown straight away and no query is made.
        if (entry?.getEntryAt(0) == null || entry?.getEntryAt(0)?.timeBegin == null) {
            query()
        } else {
            setupWorkerView(entry?.getWorkerIDAt(0) ?: 0)
        }
        setWarning()
    }

    /**
     * The warning card is made visible only for a non-null, non-empty company warning; otherwise
     * its layout default stays.
     */
    private fun setWarning() {
        if (context?.company?.warning != null && context?.company?.warning != "") {
            binding?.warning?.text = context?.company?.warning
            binding?.cardWarning?.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.calendar_button) {
            showCalendar()
        }
        if (view.id == R.id.more_area) {
            // The "more" area returns from the worker summary to the slot pager so another time
            // can be picked.
            setCheckedTime(false)
        }
    }

    /**
     * All defaults mean no filter. The request combines the entry, the container's worker id, the
     * discount and company from the activity, the filters and the move-mode flag. On success both
     * lists are refilled, the pager is rebuilt, a pending calendar date is applied and the days
     * are passed to the view model. Failures hide progress and go to onGlobalError.
     */
    private fun query(filterDay: List<String> = emptyList(), filterMonth: String = "",
                       filterParts: ArrayList<String> = arrayListOf()) {
        viewModel.showProgressDialog()
        viewModel.safeApiCall({
            val request = SimpleDatesRequest(entry!!, wrapper?.workerId ?: 0, context?.discountID ?: 0, context?.companyId
                    ?: 0, filterMonth, filterParts, filterDay, context?.createMode == EntryActivity.MOVE_MODE)

            (viewModel.repository.apiGetDates(request))
        }, {
            binding?.sliderLayout?.visibility = View.VISIBLE
            binding?.sliderLayout?.setBackgroundColor(Garnetix.getClr(R.color.white))
            // Clearing first keeps repeated queries from appending to the days of an earlier
            // query.
            clearData()
            val instance = Calendar.getInstance()
            for (day in it.data) {
                availableDateList.add(day)
                instance.timeInMillis = DateUtil.getMillis(day)
                tabModel.add(JournalDay(instance))
            }
            setupPager(availableDateList)
            // Runs after setupPager so the page index is looked up in the freshly loaded list.
            pendingDate?.let { moveToDate(it) }
            pendingDate = null

            viewModel.setDate(ArrayList(availableDateList.map { DateSchedule().setDate(it) }))
            viewModel.hideProgressDialog()
        }, {
            viewModel.hideProgressDialog()
            viewModel.onGlobalError(it)
        })
    }

    /**
     * Shows the worker's image, name and the service price. A cost of exactly 0 shows the "for
     * free" text; otherwise a floating price gets the "from" prefix. setupItem runs afterwards and
     * sets the cost and time text again from the discount state, so its values are the ones left
     * on screen.
     */
    private fun setupWorkerView(workerId: Int) {
        binding?.workerArea?.visibility = View.VISIBLE
        val worker = context?.getWorkerById(workerId)
        val price = "${selectedService?.price} ${entry?.company?.currency?.abbr}"
        if ((selectedService?.cost == 0f)) {
            binding?.serviceCost?.text = Garnetix.getStr(R.string.for_free)
            binding?.oldCostArea?.visibility = View.GONE
        } else {
            binding?.serviceCost?.visibility = View.VISIBLE
            binding?.oldCostArea?.visibility = View.VISIBLE
            binding?.serviceCost?.text = if (selectedService?.floating == true) "${Garnetix.getStr(R.string.from_ot)} $price" else price
            binding?.serviceTime?.text = DateUtil.getUiTime(selectedService?.time ?: 0, true)
        }
        binding?.workerIcon?.let {
            Glide.with(it)
                    .load(worker?.image).apply(RequestOptions.circleCropTransform()).into(it)
        }

        binding?.tvWorkerName?.text = worker?.username
        setupItem(selectedService)
        setupDate()
    }

    /**
     * Chooses the discount layout only when the service reports a discount; a null service takes
     * the regular layout.
     */
    private fun setupItem(model: Service?) {
        if (model?.hasDiscount() == true) {
            setupDiscountService()
        } else {
            setupService()
        }
    }

    /**
     * Shows the discounted price as the cost and the original price in the old-cost area, both
     * with the "from" prefix for floating prices.
     */
    private fun setupDiscountService() {
        binding?.serviceTime?.text = selectedService?.let { DateUtil.getUiTime(it.time, true) }
        binding?.serviceCost?.text =
                "${if (selectedService?.floating == true) "${Garnetix.getStr(R.string.from_ot)} ${selectedService?.discountPrice}" else "${selectedService?.discountPrice}"} ${currency?.abbr}"
        binding?.oldCost?.text = "${if (selectedService?.floating == true) "${Garnetix.getStr(R.string.from_ot)} ${selectedService?.price}" else "${selectedService?.price}"} ${currency?.abbr}"
        binding?.oldCostArea?.visibility = View.VISIBLE
    }

    private fun setupService() {
        binding?.serviceCost?.text =
                "${if (selectedService?.floating == true) "${Garnetix.getStr(R.string.from_ot)} ${selectedService?.price}" else "${selectedService?.price}"} ${currency?.abbr}"
        binding?.serviceTime?.text = DateUtil.getUiTime(selectedService?.time ?: 0, true)
        binding?.oldCostArea?.visibility = View.GONE
    }

    /**
     * Switches between the worker summary (true) and the slot pager (false); the two are never
     * both visible.
     */
    private fun setCheckedTime(state: Boolean) {
        binding?.workerArea?.visibility = if (state) View.VISIBLE else View.GONE
        binding?.sliderLayout?.visibility = if (state) View.GONE else View.VISIBLE
    }

    /**
     * Passes the worker id, the worker's name (empty when the id is not in the activity's list),
     * the date and the converted time. The confirmed values come back in onActivityResult under
     * MoveDialog.MOVE_CODE.
     */
    private fun showConfirmDialog(date: String, time: String, workerID: Int) {
        val bundle = Bundle()
        val worker = context?.workerList?.firstOrNull { it.id == workerID }
        bundle.putInt("master_id", workerID)
        bundle.putString("worker", worker?.username ?: "")
        bundle.putString("date", date)
        bundle.putString("time", AmPmUtils.convertFromAmPm(time))
        val dialog = MoveDialog()
        dialog.arguments = bundle
        dialog.show(childFragmentManager, MoveDialog::class.java.simpleName)
    }

    /**
     * Advances only when the container confirms every entry has a valid time; otherwise it shows
     * the "time not checked" message.
     */
    private fun nextStep() {
        if (wrapper?.validateEntriesTimes() == true) {
            wrapper?.nextStep()
        } else {
            showMessage(R.string.time_not_checked)
        }
    }

    private fun clearData() {
        availableDateList.clear()
        tabModel.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == CalendarDialog.CHOSEN_DATE) {
            // An active filter is reset first, and the pager is moved once the resulting
            // re-query has reloaded the days. A missing "date" extra yields 0 millis.
            val date = DateUtil.createDate(data!!.getLongExtra("date", 0))
            if (viewModel.state.value?.filterIsSelected == true) {
                pendingDate = date
                viewModel.cleanFilter()
            } else {
                moveToDate(date)
            }
        }
        // Stores the confirmed time, date and worker, plus the id of the record being moved, on
        // the activity. It then reserves the first entry itself, with its worker replaced.
        if (resultCode == Activity.RESULT_OK && requestCode == MoveDialog.MOVE_CODE) {
            val movedTime = AmPmUtils.convertFromAmPm(data?.getStringExtra("time"))
            val movedDate = data?.getStringExtra("date")
            val workerId = data?.getIntExtra("master_id", 0) ?: 0
            context?.moveTime = movedTime
            context?.moveDate = movedDate
            context?.moveWorkerId = workerId
            context?.moveRecordId = entry?.getEntryAt(0)?.id ?: 0

            entry?.getEntryAt(0)?.workerId = workerId
            val cloneEntry = entry?.getEntryAt(0)
            reserveTime(cloneEntry, movedDate!!, movedTime!!, workerId, true)
        }
    }

    /**
     * The pager page is the position of the date in the last loaded list.
     */
    private fun moveToDate(date: String) {
        binding?.schedulePager?.currentItem = availableDateList.indexOf(date)
    }

    /**
     * Runs after every successful query: it reattaches the adapter, rebinds the tab header to the
     * new tabModel and reloads the adapter with the days, the first entry, the discount, the
     * company and the worker id.
     */
    private fun setupPager(listDate: ArrayList<String>) {
        binding?.schedulePager?.adapter = adapter
        binding?.schedulePager?.offscreenPageLimit = 1
        binding?.header?.setTabModel(tabModel)
        binding?.header?.setViewPager(binding?.schedulePager)
        adapter.setModel(listDate, entry?.getEntryAt(0), context?.discountID
                ?: 0, entry?.company, wrapper?.workerId ?: 0)

        showReset.value = availableDateList.isEmpty()
    }

    /**
     * Every `context` use in this class goes through this method, so it means the hosting
     * EntryActivity, null while detached. A host of another activity type makes the cast throw.
     */
    override fun getContext() = super.getActivity() as EntryActivity?

    val wrapper: CreateEntryContainer?
        get() = parentFragment as CreateEntryContainer?

    override fun onDestroyView() {
        // Dropped before super so callbacks arriving later see a null binding and skip view
        // updates.
        binding = null
        super.onDestroyView()
    }

    /**
     * The error view's retry reloads the days without filters.
     */
    override fun onReloadView() {
        query()
    }
}
