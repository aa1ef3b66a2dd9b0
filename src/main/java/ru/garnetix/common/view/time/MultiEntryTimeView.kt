/*
 * Loads the free time slots for one date, sorts them into up to four six-hour parts of the day,
 * and shows them as rows of DayTimeView. queryDates fetches the slots through the view model,
 * replaces dayModel and calls setupView, which fills each row. On attach it fetches only while
 * dayModel is empty; otherwise it just redraws what parseDates or an earlier query left there.
 * Tapping a slot with one time sends it straight to timeChooseListener. Tapping a slot with
 * several times opens a TimeDialog that lists them.
 */
package ru.garnetix.common.view.time

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import io.reactivex.functions.Consumer

import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.retrofit.request.MultiTimesRequest
import ru.garnetix.common.entity.retrofit.request.ServiceTimeRequest
import ru.garnetix.common.utils.AmPmUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.GarnetixUtils

class MultiEntryTimeView : LinearLayout {

    /**
     * Root returned by inflate with this as parent; the progress bar and the rows are looked up
     * through it.
     */
    private lateinit var container: View
    private var dayTimeView: DayTimeView? = null
    private var timeChooseListener: TimeChooseListener? = null
    private var entries: ArrayList<Entry>? = null
    var date: String? = null
    private var diffTime = false
    /**
     * Key is the part of the day (0 to 3). The value holds that part's slots in arrival order.
     * Each slot is a list of time strings whose first element is the one shown.
     */
    private var dayModel = SparseArray<ArrayList<ArrayList<String>>>()
    /**
     * Entry position passed on with every chosen time, both directly and through TimeDialog.
     */
    var position: Int = 0
    @JvmField
    var pagerPosition: Int = 0
    private var viewModel: BlankViewModel? = null
    private var company: Int = 0
    private var discountId: Int = 0

    /**
     * Only this constructor sets viewModel and company, which queryDates needs.
     */
    constructor(context: Context, company: Int, viewModel: BlankViewModel) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        container = inflater.inflate(R.layout.view_day_time, this)
        this.viewModel = viewModel
        this.company = company
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        container = inflater.inflate(R.layout.view_day_time, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Looked up on attach rather than at construction; setupView uses it null-safely.
        dayTimeView = container.findViewById(R.id.spinners_area)
        if (dayModel.size() == 0) {
            queryDates(true)
        } else
            setupView()
    }

    fun setEntries(entries: ArrayList<Entry>?) {
        this.entries = entries
    }

    fun setDiffTime(state: Boolean) {
        diffTime = state
    }

    fun setDiscountId(discountId: Int) {
        this.discountId = discountId
    }

    /**
     * viewModel, entries and date must be set first, or the !! calls throw. load only decides
     * whether the progress bar is shown; every outcome, success, error response or failure, hides
     * it again.
     */
    fun queryDates(load: Boolean) {
        if (load)
            container.findViewById<View>(R.id.progress_bar).visibility = VISIBLE
        // Without diffTime, one request covers all entries. With it, the request uses the first
        // entry and its workerId, and each returned item's nullable time list is flattened into
        // the model.
        if (!diffTime) {
            viewModel!!.executeQuery(
                RepositoryImpl.instance.apiGetTimes(
                    MultiTimesRequest(
                        entries!!, date!!, company, discountId
                    )
                ), Consumer { response ->
                    if (response.isError) {
                        container.findViewById<View>(R.id.progress_bar).visibility = GONE
                        viewModel!!.onError(response.error)
                        return@Consumer
                    }
                    // The model is replaced, not merged, so slots from a previous date don't
                    // linger.
                    dayModel = SparseArray()
                    container.findViewById<View>(R.id.progress_bar).visibility = GONE
                    response.data.forEach {
                        addDayTimeToModel(it)
                    }

                    setupView()

                }, Consumer {
                    container.findViewById<View>(R.id.progress_bar).visibility = GONE
                    viewModel!!.onError(it)
                })
        } else {
            viewModel!!.executeQuery(
                RepositoryImpl.instance.apiGetTimeList(
                    ServiceTimeRequest(
                        date!!,
                        entries!![0],
                        company,
                        entries!![0].workerId,
                        discountId
                    )
                ),
                Consumer { response ->
                    if (response.isError) {
                        container.findViewById<View>(R.id.progress_bar).visibility = GONE
                        viewModel!!.onError(response.error)
                        return@Consumer
                    }
                    dayModel = SparseArray()
                    container.findViewById<View>(R.id.progress_bar).visibility = GONE
                    response.data.forEach {
                        it?.time?.forEach {
                            addDayTimeToModel(it)
                        }
                    }
                    setupView()
                },
                Consumer {
                    container.findViewById<View>(R.id.progress_bar).visibility = GONE
                    viewModel!!.onError(it)
                })
        }
    }

    /**
     * Fills the model without drawing; the rows appear on the next attach, because dayModel is
     * then non-empty.
     */
    fun parseDates(times: ArrayList<ArrayList<String>>) {
        dayModel = SparseArray()
        times.forEach {
            addDayTimeToModel(it)
        }
    }

    // Sorts the time into one of four six-hour parts of the day
    private fun addDayTimeToModel(dayTime: ArrayList<String>) {
        // The hour comes from date joined with the slot's first time. For example, "14:30" gives
        // hour 14 and part 2. An hour outside 0 to 23 matches no branch, and that slot is dropped.
        val hour = DateUtil.getHourFromDate(DateUtil.getMillisWithTime("$date ${dayTime[0]}"))
        if (0 <= hour && hour < 6)
            addHourToDayModel(0, dayTime)
        if (6 <= hour && hour < 12)
            addHourToDayModel(1, dayTime)
        if (12 <= hour && hour < 18)
            addHourToDayModel(2, dayTime)
        if (18 <= hour && hour < 24)
            addHourToDayModel(3, dayTime)
    }

    /**
     * Creates the part's list on first use and then appends, keeping arrival order.
     */
    private fun addHourToDayModel(timeOfDay: Int, dayTime: ArrayList<String>) {
        if (dayModel.get(timeOfDay) == null)
            dayModel.put(timeOfDay, ArrayList())
        dayModel.get(timeOfDay)?.add(dayTime)
    }

    private fun setupView() {
        dayTimeView?.setNumRows(dayModel.size())

        // Row i shows the i-th existing part by position (keyAt), not by part number. If only
        // parts 1 and 3 exist, rows 0 and 1 show them and rows 2 and 3 are hidden. The catch moves
        // on when keyAt raises for an index past the model's size.
        for (i in 0..3) {
            val line = dayTimeView?.getChildAt(i) as DayTimeLine?
            line?.visibility = if (i < dayModel.size()) VISIBLE else GONE
            val dayLabel = line?.getLabel()
            dayLabel?.visibility = VISIBLE
            var dayTime: ArrayList<ArrayList<String>>? = null

            try {
                dayLabel?.text = GarnetixUtils.getLabel(dayModel.keyAt(i))
                dayTime = dayModel.get(dayModel.keyAt(i))
            } catch (e: ArrayIndexOutOfBoundsException) {
                continue
            }

            if (dayTime != null) {
                // Up to three slots fit on one line; more take two. getLineCount counts the same
                // way.
                line?.setLines(if (dayTime.size <= 3) 1 else 2)
                // Child 0 of a row is its label, so slot j is child j+1. At most six slots are
                // shown per part, and any beyond the sixth are not displayed.
                for (j in 0..5) {
                    val hourVisible = j + 1 <= dayTime.size
                    if (!hourVisible) {
                        line?.getChildAt(j + 1)?.visibility = GONE
                        continue
                    } else {
                        line?.getChildAt(j + 1)?.visibility = VISIBLE
                    }
                    val hour = line?.getLabelAt(j + 1)
                    // Only the displayed text is converted; the click handler converts the stored
                    // time back with convertFromAmPm.
                    if (Garnetix.is24HourFormat()) {
                        hour?.text = dayTime[j][0]
                    } else {
                        hour?.text =
                            AmPmUtils.convertToAmPm(
                                dayTime[j][0]
                            )
                    }
                    hour?.setBackgroundResource(
                        if (dayTime[j].size == 1) R.drawable.background_time_single
                        else R.drawable.background_time_multi
                    )
                    hour?.visibility = VISIBLE
                    hour?.setOnClickListener {
                        // A single time is reported at once. Several times open a bottom sheet,
                        // and timeChooseListener must then be set, or the !! throws.
                        if (dayTime[j].size == 1) {
                            timeChooseListener?.onTimeChoose(
                                date,
                                AmPmUtils.convertFromAmPm(dayTime[j][0]),
                                position
                            )
                        } else {
                            val timeDialog = TimeDialog(
                                hour.rootView.context,
                                R.style.AppBottomSheetDialogTheme
                            )
                            timeDialog.date = date!!
                            timeDialog.hours = dayTime[j]
                            timeDialog.position = position
                            timeDialog.timeChooseListener = timeChooseListener!!
                            timeDialog.show()
                        }
                    }
                }
            }
        }
        dayTimeView?.visibility = VISIBLE
    }

    /**
     * Adds one line for each part with up to three slots and two for each part with more. For
     * example, parts holding 2 and 5 slots give 3.
     */
    fun getLineCount(): Int {
        var count = 0
        for (i in 0 until dayModel.size()) {
            val k = dayModel.keyAt(i)
            val v = dayModel.get(k)!!

            count += if (v.size > 3)
                2
            else
                1
        }
        return count
    }

    fun setEntryPosition(position: Int) {
        this.position = position
    }

    fun setTimeChooseListener(timeChooseListener: TimeChooseListener?) {
        this.timeChooseListener = timeChooseListener
    }

}
