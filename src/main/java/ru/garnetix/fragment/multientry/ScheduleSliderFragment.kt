/*
 * Drives the time-choice step of entry creation or moving: it loads the bookable dates for the
 * first entry, shows them as a tab header over a paged schedule, and turns a tapped slot into a
 * reservation, an edit of an existing reservation, or a move confirmation. Date loading runs
 * through executeQuery and createDatesResponse, which rebuild availableDateList and tabModel and
 * then configure the pager and adapter. A slot tap arrives in the adapter's listener, which calls
 * the HTTP helpers; their success callbacks write the result back to the parent wrapper and then
 * switch the screen from the slider to the worker summary. State is shared through the parent
 * CreateEntryWrapper, the hosting EntryActivity, and the nullable view bindings, which exist only
 * between onCreateView and onDestroyView.
 */
package ru.garnetix.fragment.multientry

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.Calendar

import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.adapter.WorkerScheduleAdapter
import ru.garnetix.databinding.FragmentScheduleSliderBinding
import ru.garnetix.databinding.MessageLoadingErrorBinding
import ru.garnetix.dialog.CalendarDialog
import ru.garnetix.dialog.ErrorDialog
import ru.garnetix.dialog.entry.MoveDialog
import ru.garnetix.dialog.entry.UpdateTimeDialog
import ru.garnetix.entity.ReservationResponse
import ru.garnetix.fragment.wrapper.CreateEntryWrapper
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.POST
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.listener.SingleTimeChooseListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.entity.Currency
import ru.garnetix.migration.entity.Entry
import ru.garnetix.migration.entity.MultiEntry
import ru.garnetix.migration.entity.Service
import ru.garnetix.model.JournalDay
import ru.garnetix.util.AmPmUtils
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.DateUtil
import ru.garnetix.util.GarnetixUtils
import ru.garnetix.util.GsonUnmarshaller

class ScheduleSliderFragment : BaseAppFragment(), View.OnClickListener, Toolbar.OnMenuItemClickListener {

    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    /**
     * Date strings from the last dates response, in server order; a date's index here is also its
     * pager page and header tab, which moveToDate relies on.
     */
    private val 	availableDateList = ArrayList<String>()
    /**
     * Lazy so the listener, and thus the adapter, is built only on first use, in setupPager.
     */
    private val adapter by lazy { WorkerScheduleAdapter(createTimeSelectListener()) }
    /**
     * Header tab models built in step with availableDateList, one per date at the same index.
     */
    private val tabModel = ArrayList<JournalDay>()

    /**
     * Both bindings are set in onCreateView and cleared in onDestroyView, so network callbacks
     * arriving after the view is gone must check for null.
     */
    private var binding: FragmentScheduleSliderBinding? = null
    private var messageLoadingErrorBinding: MessageLoadingErrorBinding? = null

    private var entry: MultiEntry? = null
    /**
     * Set only by the time listener, so on a fresh instance it is null and onViewCreated loads
     * dates instead of showing the worker summary.
     */
    private var selectedService: Service? = null
    private var currency: Currency? = null

    /**
     * Null when there is no parent fragment; a parent of another type makes the cast throw.
     */
    val wrapper: CreateEntryWrapper?
        get() =  parentFragment as CreateEntryWrapper?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu is called and the next-step menu appears.
        setHasOptionsMenu(true)
    }

    /**
     * Builds the callback the schedule adapter calls when a slot is tapped, choosing one of three
     * paths for the chosen date, time and worker.
     */
    private fun createTimeSelectListener(): SingleTimeChooseListener {
        return SingleTimeChooseListener {
            date, time, workerId, _service ->
            selectedService = _service
            // Outside 24-hour mode the tapped time is converted from AM/PM before being sent.
            val timeToSave = if(!Garnetix.is24HourFormat()) AmPmUtils.convertFromAmPm(time) else time
            // create mode 32 is the move of an existing entry
            if(context.getCreateMode() == 32) {
                showConfirmDialog(date, timeToSave, workerId)
            }  else {
                // A first entry whose id is 0, or no entries at all, means nothing is reserved
                // yet, so a new reservation is made; any other id is edited in place.
                val recordId = wrapper?.getEntries()?.get(0)?.id ?: 0L
                val entryAt = entry?.getEntryAt(0)
                // The worker is written onto the entry before the request, so the entry already
                // carries it when the response arrives.
                entryAt?.workerId = workerId
                if(recordId == 0L) {
                    val entries = wrapper?.getEntries()
                    // Passes null when the wrapper or its entry list is missing, leaving the
                    // request body helper to handle that case.
                    val entryToSave = if(wrapper == null || entries == null) null else entries[0]
                    reserveTime(entryToSave, date, timeToSave, workerId)
                } else {
                    editReservation(recordId, date, timeToSave, workerId)
                }
            }
        }
    }

    /**
     * Posts a reservation for one record at the given date and time; the result is handled by
     * createReservationListener, which also receives the worker id for the summary view.
     */
    private fun reserveTime(record: Entry?,  date: String?, time: String?, workerID: Int) {
        val params: RequestBody = POST.diffTimeReservationParams(record, date, time, context.getCompanyId(), context.getDiscountID())
        OkHttpQuery(
            Queries.megaReservation(context.getCompanyId()),
            context as AppCompatActivity,
            createReservationListener(date, time, workerID),
            params,
            Garnetix.getStr(R.string.time_reservation)
        ).execute()
    }

    /**
     * On success the reservation id and time are stored, the summary is shown if the view still
     * exists, and the flow tries to advance.
     */
    private fun createReservationListener(date: String?, time: String?, workerID: Int): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(jsonObject: JSONObject) {
                val response = GsonUnmarshaller.unmarshal(ReservationResponse::class.java, jsonObject.toString())
                // Only the first reserved id is used; it is stored at index 0 together with the
                // date and time.
                saveIDs(response.data.record, date, time)
                wrapper?.setAcquiringUrl(response.data.acquiring)
                setupDate()
                // The view may already be destroyed when the answer arrives, so the UI steps are
                // skipped while the wrapper state is still saved.
                if(binding != null) {
                    setupWorkerView(workerID)
                    setCheckedTime(true)
                }
                // Runs even without a view, so the step can still advance after the view is gone.
                nextStep()
            }

            override fun onError(error: String, code: Int) {
                processReservationError(error,code)
            }
        }
    }

    /**
     * Expects at least one id in the response; ids[0] throws on an empty list.
     */
    private fun saveIDs(reservedIDs: List<Long>?, date: String?, time: String?) {
        val ids = ArrayList(reservedIDs)
        entry?.setTimeBegin(DateUtil.createDateTime(date, time))
        wrapper?.setReserveID(ids[0], 0)
        wrapper?.setEntryTime(date, time, 0)
        // Redraws the schedule so the adapter shows the entry's new time.
        adapter.notifyDataSetChanged()
    }

    private fun setupDate() {
        // Requires entry to be set, which onViewCreated does from the wrapper's first multi-entry.
        processDate(entry!!.getEntryAt(0))
    }

    private fun processDate(entryAt: Entry?) {
        if(binding == null) return // null check
        // A present entry with timeBegin 0 has no chosen time, so the date label is blanked; an
        // absent entry also leaves it empty, through a null text.
        val error = entryAt != null && entryAt.timeBegin == 0L
        if (error) {
            binding?.date?.text = ""
        } else {
            binding?.date?.text = if(entryAt != null)
                DateUtil.formatDateForEntry(entryAt.timeBegin, entryAt.timeEnd, entryAt.calculateLength()) else null
        }
    }

    /**
     * Updates an existing reservation rather than creating one; the worker id goes into the
     * request body, and the time is converted from AM/PM for both the body and the listener.
     */
    private fun editReservation(recId: Long, date: String, time: String, workerID: Int) {
        OkHttpQuery(
            Queries.megaEditReservation(context.getCompanyId(), recId),
            context as AppCompatActivity,
            createEditListener(date, AmPmUtils.convertFromAmPm(time), workerID),
            POST.createEditParams(date, AmPmUtils.convertFromAmPm(time), recId, context.getCompanyId(), workerID)
        ).execute()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The activity toolbar is pointed at this fragment, so taps on the inflated next item
        // reach onMenuItemClick.
        context.toolbar.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.next_menu, menu)
    }

    private fun createEditListener(date: String, time: String, workerID: Int): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(jsonObject: JSONObject) {
                // The response is parsed into ReservationResponse only when its text contains
                // acquiring; otherwise the wrapper's acquiring URL is not changed.
                if(jsonObject.toString().contains("acquiring")) {
                    val response = GsonUnmarshaller.unmarshal(ReservationResponse::class.java, jsonObject.toString())
                    wrapper!!.setAcquiringUrl(response.data.acquiring)
                }
                // Unlike the reservation path, this one neither checks the binding nor advances
                // the step; the user moves on through the menu item.
                entry?.setTimeBegin(DateUtil.createDateTime(date, time))
                wrapper?.setEntryTime(date, time, 0)
                setupDate()
                setupWorkerView(workerID)
                setCheckedTime(true)
            }

            override fun onError(error: String, code: Int) {
                processReservationError(error,code)
            }
        }
    }

    /**
     * Shared failure handler for both reservation and edit requests.
     */
    private fun processReservationError(error: String, code: Int) {
        // Code 606 opens UpdateTimeDialog even when the view is gone; any other code shows
        // ErrorDialog with the message, but only while the binding exists.
        if(code == 606) {
            UpdateTimeDialog().show(childFragmentManager, "UpdateTimeDialog")
        } else if(binding != null) {
            val dialog = ErrorDialog()
            val bundle = Bundle()
            bundle.putString("error_message", error)
            dialog.arguments = bundle
            dialog.show(childFragmentManager, "ErrorDialog")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsHelper.sendView("Выбор времени",this)
        binding = FragmentScheduleSliderBinding.inflate(inflater,container,false)
        // Keeps a separate reference to the included error layout so it can be toggled without
        // going through binding.
        messageLoadingErrorBinding = binding!!.messageLoadingError
        return binding!!.root
    }

    /**
     * Blocks the next step only when an entry exists with no begin time; with a null entry it
     * proceeds. Returning false leaves the click unconsumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if(entry != null && entry!!.getTimeBegin() == 0L){
            showMessage(R.string.time_not_checked)
        } else {
            wrapper?.nextStep()
        }
        return false
    }

    private fun showCalendar() {
        val dialog = CalendarDialog()
        val bundle = Bundle()
        // The dialog receives the same date strings as the pager, so a date picked there can be
        // found in availableDateList.
        bundle.putStringArrayList("date", availableDateList)
        dialog.arguments = bundle
        dialog.show(childFragmentManager, "CalendarDialog")
    }

    override fun onResume() {
        super.onResume()
        context.currentTitle = R.string.choose_a_time
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In move mode the date label is hidden.
        if(context.getCreateMode() == 32)
            binding?.date?.visibility = View.GONE
        entry = wrapper?.getMultiEntries()?.get(0)
        currency = entry?.company?.currency
        messageLoadingErrorBinding?.retryButton?.setOnClickListener(this)
        binding?.calendarButton?.setOnClickListener(this)
        binding?.moreArea?.setOnClickListener(this)

        if(entry?.getEntryAt(0) != null) {
            // The summary is shown straight away only when a time is already set and a service was
            // picked in this instance; otherwise dates are fetched.
            if(entry?.getEntryAt(0)?.timeBegin == 0L || selectedService == null) {
                executeQuery()
            } else {
                setupWorkerView(entry?.getWorkerIDAt(0) ?: 0)
            }
        } else {
            executeQuery()
        }

        setWarning()
    }

    /**
     * The warning card stays in its layout default unless the company's warning is non-empty;
     * getCompany must not return null here.
     */
    private fun setWarning() {
        if (context.getCompany()!!.warning != null && context.getCompany()!!.warning != "") {
            binding!!.warning.text = context.getCompany()!!.warning
            binding!!.cardWarning.visibility = View.VISIBLE
        }
    }

    /**
     * Retry hides the error view and reloads; the more area returns from the summary to the
     * slider, which also reloads dates.
     */
    override fun onClick(view: View) {
        if(view.id == R.id.retry_button) {
            messageLoadingErrorBinding?.errorView?.visibility = View.GONE
            executeQuery()
        }

        if (view.id == R.id.calendar_button) {
            showCalendar()
        }

        if(view.id == R.id.more_area) {
            setCheckedTime(false)
        }
    }

    /**
     * Requires a wrapper; the request uses the first multi-entry, the wrapper's worker id and the
     * discount id, with the fragment view passed to the query.
     */
    private fun executeQuery() {
        OkHttpQuery(
            Queries.getDates(entry,wrapper!!.getWorkerId(), context.getDiscountID()),
            createDatesResponse(), view
        ).execute()
    }

    /**
     * Fills the worker summary card; selectedService must be set, as the time listener does before
     * any reservation.
     */
    private fun setupWorkerView(workerId: Int) {
        binding?.workerArea?.visibility = View.VISIBLE
        val model = context.getWorkerById(workerId)
        // Example: a floating service priced 1500 reads as the from_ot string, then 1500 and the
        // currency abbreviation; setupItem then rewrites cost and time for the discount or plain
        // case.
        val price = "${selectedService?.price} ${entry?.company?.currency?.abbr}"

        binding!!.serviceCost.text = if(selectedService!!.floating) "${Garnetix.getStr(R.string.from_ot)} $price" else price
        binding!!.serviceTime.text = DateUtil.getUiTime(selectedService!!.time, true)

        Glide.with(context as FragmentActivity)
            .load(model?.thumb).apply(RequestOptions.circleCropTransform()).into(binding!!.workerIcon)

        binding?.workerName?.text = model?.name
        // Runs after the text above, so its cost and time text is what finally shows.
        setupItem(selectedService)
        setupDate()
    }

    /**
     * Chooses the discounted or plain layout by hasDiscount; a null model throws.
     */
    private fun setupItem(model: Service?) {
        if(model!!.hasDiscount()) {
            setupDiscountService()
        } else {
            setupService()
        }
    }

    /**
     * Shows the discount price as the cost and the regular price in the old-cost area, each
     * prefixed with from_ot when the price is floating.
     */
    private fun setupDiscountService() {
        binding?.serviceTime?.text = if(selectedService != null) DateUtil.getUiTime(selectedService!!.time, true) else null
        binding?.serviceCost?.text = "${if(selectedService !=null && selectedService!!.floating) "${Garnetix.getStr(R.string.from_ot)} ${selectedService!!.discountPrice}" else selectedService?.discountPrice} ${currency?.abbr}"
        binding?.oldCost?.text = "${ if(selectedService!=null && selectedService!!.floating) "${Garnetix.getStr(R.string.from_ot)} ${selectedService?.price}" else selectedService?.price} ${currency?.abbr}"
        binding?.oldCostArea?.visibility = View.VISIBLE
    }

    /**
     * Plain layout: regular price only, with the old-cost area hidden; currency must be set, which
     * onViewCreated does from the entry's company.
     */
    private fun setupService() {
        binding!!.serviceCost.text = "${if(selectedService!!.floating) "${Garnetix.getStr(R.string.from_ot)} ${selectedService!!.price}" else selectedService!!.price} ${currency!!.abbr}"
        binding!!.serviceTime.text = DateUtil.getUiTime(selectedService!!.time, true)
        binding!!.oldCostArea.visibility = View.GONE
    }

    /**
     * Rebuilds the schedule from a data array of date strings.
     */
    private fun createDatesResponse(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(jsonObject: JSONObject) {
                // Stops if the fragment was detached while the request was running, since the
                // bindings and the activity would then be gone.
                if(!isAdded) return
                val array = jsonObject.getJSONArray("data")
                // An empty array shows the empty-schedule message without retry; a non-empty one
                // hides the error view and resets its message and retry button for later failures.
                setupError(array)
                binding!!.sliderLayout.visibility = View.VISIBLE
                binding!!.sliderLayout.setBackgroundColor(Garnetix.getClr(R.color.white))
                // Lists are cleared before rebuilding so repeated loads do not duplicate tabs and
                // pages.
                clearData()
                createHeaderBar(array)
                setupPager()
            }

            override fun onError(error: String, code: Int) {
                showMessage(error)
                if(messageLoadingErrorBinding == null) return
                // With a positive code the server's error text replaces the message and retry is
                // hidden; otherwise the view keeps its earlier text, for example the loading-error
                // message with retry that setupError set.
                if(code > 0) {
                    messageLoadingErrorBinding!!.message.text = error
                    messageLoadingErrorBinding!!.retryButton.visibility = View.GONE
                }
                messageLoadingErrorBinding!!.errorView.visibility = View.VISIBLE
            }
        }
    }

    private fun createMoveResponse(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(jsonObject: JSONObject) {
                val entry = Entry(JSON(jsonObject.getJSONObject("data")))
                context.setResult(RESULT_OK, Intent().putExtra("entry", entry))
                context.finish()
            }

            override fun onError(error: String, code: Int) {
                showMessage(error)
            }

        }
    }

    /**
     * true shows the worker summary in place of the slider; false shows the slider again and
     * reloads dates.
     */
    private fun setCheckedTime(state: Boolean) {
        binding!!.sliderLayout.visibility = if(state) View.GONE else View.VISIBLE
        binding!!.workerArea.visibility = if(state) View.VISIBLE else View.GONE
        if(!state) executeQuery()
    }

    /**
     * The move is not sent here; the dialog gets the worker id and name, the date and the
     * converted time, and reservation happens only in onActivityResult after confirmation.
     */
    private fun showConfirmDialog(date: String, time: String, workerID: Int) {
        val bundle = Bundle()
        val worker = GarnetixUtils.findWorkerByID(workerID, context.getWorkerList())
        bundle.putInt("master_id", workerID)
        // An unknown worker id gives an empty name rather than null.
        bundle.putString("worker", if (worker == null) "" else worker.name)
        bundle.putString("date", date)
        bundle.putString("time", AmPmUtils.convertFromAmPm(time))
        val dialog = MoveDialog()
        dialog.arguments = bundle
        dialog.show(childFragmentManager, "MoveDialog")
    }

    /**
     * Advances only when the wrapper reports every entry time valid; otherwise, and also without a
     * wrapper, the user is told no time is chosen.
     */
    private fun nextStep() {
        if(wrapper != null && wrapper!!.validateEntriesTimes())
            wrapper?.nextStep()
        else showMessage(R.string.time_not_checked)
    }

    private fun setupError(array: JSONArray) {
        if(messageLoadingErrorBinding == null) return
        val count = array.length()
        if (count == 0) {
            messageLoadingErrorBinding?.errorView?.visibility = View.VISIBLE
            messageLoadingErrorBinding?.message?.text = Garnetix.getStr(R.string.empty_schedule_error)
            messageLoadingErrorBinding?.retryButton?.visibility = View.GONE
        } else {
            messageLoadingErrorBinding?.retryButton?.visibility = View.VISIBLE
            messageLoadingErrorBinding?.message?.text = Garnetix.getStr(R.string.error_loading)
            messageLoadingErrorBinding?.errorView?.visibility = View.GONE
        }
    }

    private fun clearData() {
        availableDateList.clear()
        tabModel.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 999 returns a date as milliseconds, which is turned into a date string and
        // looked up among the loaded pages.
        if(resultCode == RESULT_OK && requestCode == 999) {
            val dateToScroll = DateUtil.createDate(data!!.getLongExtra("date",0))
            moveToDate(dateToScroll)
        }

        // Request 32123 is the move confirmation: the date, time and worker go to the activity's
        // move fields along with the first entry's id, and that entry is then reserved at the new
        // slot.
        if(resultCode == RESULT_OK && requestCode == 32123) {
            // The dialog time was stored in 24-hour form, and it is reserved in that form.
            val fixedTime =  data?.getStringExtra("time")
            val fixedDate = data?.getStringExtra("date")
            val workerId = data?.getIntExtra("master_id",0) ?: 0
            context.setMoveTime(fixedTime)
            context.setMoveDate(fixedDate)
            context.setMoveWorkerId(workerId)
            context.setMoveRecordId(entry?.getEntryAt(0)?.id ?: 0)
            entry?.getEntryAt(0)?.workerId = workerId
            reserveTime(entry?.getEntryAt(0), fixedDate, fixedTime, workerId )
        }
    }

    private fun moveToDate(date: String) {
        // Page positions match indexes in availableDateList; a date not in the list gives indexOf
        // -1.
        requireView().findViewById<ViewPager>(R.id.schedule_pager).currentItem = availableDateList.indexOf(date)
    }

    private fun createHeaderBar(array: JSONArray) {
        val calendar = Calendar.getInstance()

        // Each date string gets a header model at the same index, with the shared Calendar set to
        // that date's milliseconds.
        for (i in 0 until array.length()) {
            val item = array.getString(i)
            availableDateList.add(item)
            calendar.timeInMillis = DateUtil.getMillis(item)
            tabModel.add(JournalDay(calendar))
        }
    }

    private fun setupPager() {
        binding!!.schedulePager.adapter = adapter
        // Keeps one page on each side of the current page built.
        binding!!.schedulePager.offscreenPageLimit = 1
        binding!!.header.setTabModel(tabModel)
        binding!!.header.setViewPager(binding!!.schedulePager)
        // The adapter receives the dates only after the header is linked, and needs entry and
        // wrapper set.
        adapter.setModel(availableDateList, entry!!.getEntryAt(0), context.getDiscountID(), entry!!.company, wrapper!!.getWorkerId())
    }

    /**
     * Narrowed to EntryActivity because the fragment uses its entry and move state; calling this
     * while detached throws.
     */
    override fun getContext(): EntryActivity {
        return activity as EntryActivity
    }

    override fun onDestroyView() {
        // Cleared before super so late callbacks see null bindings and skip UI work.
        messageLoadingErrorBinding = null
        binding = null
        super.onDestroyView()
    }
}
