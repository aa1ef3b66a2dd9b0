/*
 * Shows one row per entry of a MultiEntry, plus a final row that adds an entry. Each entry row
 * asks the server for that entry's available dates and lets the user page through their times.
 * setModel must run before the adapter is measured, because getItemCount reads the model and every
 * row reads the visibilities list by its position. In each EntryHolder, one days list feeds both a
 * pager and a tab bar, and that list fills only after queryDates returns. Workers and warnings set
 * on the adapter go to each row's worker view when the row renders.
 */
package ru.garnetix.module.multientry.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.util.Calendar
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.JournalDay
import ru.garnetix.common.entity.MultiEntry
import ru.garnetix.common.entity.OverviewDay
import ru.garnetix.common.entity.Warning
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.request.DatesRequest
import ru.garnetix.common.entity.retrofit.response.DatesResponse
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.view.JournalTabBar
import ru.garnetix.common.view.time.TimeChooseListener
import ru.garnetix.databinding.ListItemSuperTimeBinding
import ru.garnetix.legacy.dialog.CalendarDialog
import ru.garnetix.legacy.listener.SelectDateListener
import ru.garnetix.legacy.listener.SimpleItemClickListener

class DiffTimeAdapter(
    val listener: TimeChooseListener,
    val fragmentManager: FragmentManager,
    val viewModel: BlankViewModel
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Shared by all rows: each successful response overwrites it with its own entry's start date,
     * and readDatesWithTimeOfDay then matches it against the returned days.
     */
    private var date: String? = null
    private var model: MultiEntry? = null
    /**
     * Grows through setWarnings and holds each id at most once.
     */
    private var warnings = arrayListOf<Warning>()
    private var workers = arrayListOf<Worker>()
    /**
     * One flag per entry, indexed by adapter position, where true means the time picker is
     * expanded; its size must stay equal to model.allSize().
     */
    private val visibilities = arrayListOf<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (type == R.layout.list_item_add_new_entry) {
            AddEntryHolder(inflater.inflate(type, parent, false))
        } else {
            EntryHolder(inflater.inflate(type, parent, false))
        }
    }

    /**
     * The position just past the entries is the add row; with 3 entries, positions 0–2 are entries
     * and 3 is the add button.
     */
    override fun getItemViewType(pos: Int): Int {
        return if (model != null && pos == model!!.allSize()) R.layout.list_item_add_new_entry
        else R.layout.list_item_super_time
    }

    override fun onBindViewHolder(holder: BaseViewHolder, pos: Int) {
        if (model != null && pos == model!!.allSize()) {
            return
        }

        holder.render(pos)
    }

    override fun getItemCount(): Int {
        // Needs a non-null model; the +1 is the add row.
        return model!!.allSize() + 1
    }

    fun setModel(model: MultiEntry?) {
        this.model = model
        createVisibilityArray()
    }

    fun setWorkers(workers: ArrayList<Worker>) {
        this.workers = workers
    }

    /**
     * Rebuilds the default flags and then collapses only the row at pos, which must lie in 0 until
     * allSize().
     */
    fun buildVisibilityArray(pos: Int) {
        createVisibilityArray()
        visibilities[pos] = false
    }

    /**
     * Entries with no chosen start (millisStart 0) start expanded so a time can be picked, and
     * entries already scheduled start collapsed.
     */
    fun createVisibilityArray() {
        visibilities.clear()
        for (i in 0 until model!!.allSize()) {
            visibilities.add(model!!.getEntryAt(i)!!.millisStart == 0L)
        }
    }

    inner class AddEntryHolder(override val containerView: View) : BaseViewHolder(containerView) {

        init {
            itemView.setOnClickListener {
                // The position is read at click time, so it follows inserts or removals made after
                // binding.
                listener.onAddClicked(bindingAdapterPosition)
            }
        }


        override fun render(pos: Int) {
        }
    }

    /**
     * A null list is ignored, and an empty current list is replaced outright. Otherwise only
     * incoming warnings with a new id are appended; existing ids {1,2} plus incoming {2,3} leave
     * {1,2,3}.
     */
    fun setWarnings(warnings: ArrayList<Warning>?) {

        if (warnings == null) return
        if (this.warnings.isEmpty()) {
            this.warnings = warnings
            return
        }

        // придется проверять, что варнинги отличаются по айдишнику.
        // O(N^2) не самый оптимальный алгоритм
        for (warning in warnings) {
            if (this@DiffTimeAdapter.warnings.none { it.id == warning.id }) {
                this@DiffTimeAdapter.warnings.add(warning)
            }
        }
    }

    fun setDate(date: String?) {
        this.date = date
    }

    inner class EntryHolder(override val containerView: View) : BaseViewHolder(containerView),
        SimpleItemClickListener {

        private var days = arrayListOf<JournalDay>()
        private var dates = arrayListOf<String>()
        /**
         * Counts this holder's requests; a response is applied only while its token still matches,
         * so an older reply that arrives after a newer request is dropped.
         */
        private var queryToken = 0

        /**
         * Reads companyId once, when the holder is created, and timeAdapter keeps that value from
         * then on.
         */
        private val timeAdapter: ViewTimePagerAdapter = ViewTimePagerAdapter(model?.companyId ?: 0, viewModel)
        private val tabBar: JournalTabBar
        private val pager: ViewPager
        private val adapter: OverviewTabBarAdapter
        /**
         * Index into days of the page to show, taken from the response day that matches date or
         * from a tab click.
         */
        private var selectedPosition = 0
        private val superTimeBinding = ListItemSuperTimeBinding.bind(containerView)

        /**
         * Keeps the tab bar in step with the pager, so swipe offsets scroll the tabs and a settled
         * page selects its tab.
         */
        private inner class InternalViewPagerListener : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabBar.scrollToTab(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                tabBar.setSelectedPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }

        init {

            timeAdapter.setDiffTime(true)
            timeAdapter.setDiscountId(model?.discountId ?: 0)
            tabBar = itemView.findViewById(R.id.header)
            pager = itemView.findViewById(R.id.schedule_pager)
            timeAdapter.setTimeChooseListener(listener)
            pager.addOnPageChangeListener(InternalViewPagerListener())
            pager.adapter = timeAdapter
            adapter = OverviewTabBarAdapter(this)
            tabBar.setAdapter(adapter)

            itemView.findViewById<View>(R.id.calendar_button)
                .setOnClickListener {
                    setupDialogFragment()
                }

            // Flips this row's flag and rebinds every row, which re-runs render and so starts a
            // new queryDates for each bound row.
            superTimeBinding.visibilityButton.setOnClickListener {
                visibilities[bindingAdapterPosition] = !visibilities[bindingAdapterPosition]
                notifyDataSetChanged()
            }

            superTimeBinding.deleteButton.setOnClickListener {
                listener.onDeleteClicked(bindingAdapterPosition)
            }
        }


        /**
         * Sends a request for the one entry at this position. If the entry has no worker and the
         * company is a worker, the company's workerID is filled in first. On error the row shows
         * the message and hides the time content; on success the day lists are rebuilt.
         */
        fun queryDates() {
            val token = ++queryToken
            val oneEntry = arrayListOf<Entry>()
            // An entry must exist at this position, or the non-null assertion throws.
            oneEntry.add(model?.getEntryAt(bindingAdapterPosition)!!)
            val entry = oneEntry.firstOrNull()
            if (entry != null) {
                if (entry.workerId == 0) {
                    if (model?.company?.isWorker == true) {
                        oneEntry.firstOrNull()?.apply {
                            workerId = model?.company?.workerID ?: 0
                        }
                    }
                }
            }

            viewModel.executeQuery(
                viewModel.repository.apiGetDates(
                    DatesRequest(
                        oneEntry,
                        model?.companyId ?: 0,
                        model?.discountId ?: 0
                    )
                ), {
                    // Only the answer to this holder's latest request may fill the row.
                    if (token != queryToken) return@executeQuery
                    // The progress bar is hidden here only on the error path.
                    if (it.isError) {
                        superTimeBinding.emptyMessage.visibility = View.VISIBLE
                        superTimeBinding.emptyMessage.text = it.error.message
                        superTimeBinding.timeContent.root.visibility = View.GONE
                        viewModel.hideProgressBar()
                    } else {
                        // Reset before refilling, so days from an earlier response are not mixed
                        // with this one.
                        days = arrayListOf()
                        dates = arrayListOf()

                        // If the row was removed while the request was in flight, the lists stay
                        // empty and nothing is bound.
                        if (model?.getEntryAt(bindingAdapterPosition) == null) return@executeQuery
                        if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@executeQuery

                        // Sets the date that readDatesWithTimeOfDay compares against to choose the
                        // first tab.
                        date = DateUtil.createDate(model?.getEntryAt(bindingAdapterPosition)?.millisStart ?: 0L)
                        readDatesWithTimeOfDay(it.data)
                        setupVisibility(it.data, oneEntry)
                    }

                }, {
                    // The failure callback converts the throwable and shows a message only when
                    // the result is flagged as an error.
                    val apiError = viewModel.getApiError(it)
                    if (apiError.isError) {
                        superTimeBinding.emptyMessage.visibility = View.VISIBLE
                        superTimeBinding.emptyMessage.text = apiError.message
                        superTimeBinding.timeContent.root.visibility = View.GONE
                    }
                })
        }

        fun isInit(): Boolean {
            // True once a successful response has filled days.
            return days.isNotEmpty()
        }


        private fun setupVisibility(data: List<DatesResponse.Date>, oneEntry: ArrayList<Entry>) {
            // Collapsed rows keep the fetched data but skip binding the pager.
            if (visibilities[bindingAdapterPosition]) {
                superTimeBinding.emptyMessage.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
                superTimeBinding.timeContent.root.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
                setupHolder(oneEntry)
            }
        }

        /**
         * For each returned day, its string goes into dates and its millis and dayTime go into
         * days, so both lists keep the same order. The index whose day equals date becomes
         * selectedPosition: days [A,B,C] with date B give 1. If none match, the earlier value
         * stays.
         */
        private fun readDatesWithTimeOfDay(data: List<DatesResponse.Date>) {
            data.forEachIndexed { index, dayData ->
                val date = Calendar.getInstance()
                if (this@DiffTimeAdapter.date != null && dayData.day == this@DiffTimeAdapter.date) {
                    selectedPosition = index
                }

                dates.add(dayData.day)
                date.timeInMillis = DateUtil.getMillis(dayData.day)
                days.add(OverviewDay(date, dayData.dayTime))
            }
        }

        fun setupHolder(oneEntry: ArrayList<Entry>) {
            // Tab bar and pager get the same days list, so tab i matches page i.
            adapter.setTabDays(days)
            timeAdapter.setData(days, oneEntry, bindingAdapterPosition)
            pager.currentItem = selectedPosition
            itemView.findViewById<View>(R.id.super_layout).visibility = View.VISIBLE
        }

        /**
         * Fills in a missing worker, sets labels and buttons, shows days cached from this holder's
         * last response at once, then asks for fresh dates.
         */
        override fun render(pos: Int) {

            val entry = model!!.getEntryAt(pos)!!
            if (entry.workerId == 0) {
                // Если workerId не задан, берем его из компании

                if (model?.company?.isWorker == true) {
                    entry.workerId = model?.company?.workerID ?: 0
                }

            }
            superTimeBinding.workersView.setData(entry, workers, warnings)

            // Labels are 1-based, so position 0 shows "1".
            val num = (pos + 1).toString()
            superTimeBinding.visitLabel.text = Garnetix.getStr(R.string.visit_with_colon, num)

            val oneEntry = arrayListOf<Entry>()

            oneEntry.add(entry)

            // Delete is hidden on the first row, and also when exactly one entry exists.
            superTimeBinding.deleteButton.visibility =
                if (model?.getEntries() != null && model?.getEntries()?.size == 1 || pos == 0) View.GONE else View.VISIBLE

            superTimeBinding.visibilityButton.setText(
                if (visibilities[pos]) R.string.collapse
                else R.string.change_time
            )

            // The toggle stays hidden until a start time exists, which matches entries that start
            // expanded.
            superTimeBinding.visibilityButton.visibility = if (entry.millisStart == 0L) View.GONE else View.VISIBLE


            superTimeBinding.timeContent.root.visibility = if (visibilities[pos]) View.VISIBLE else View.GONE

            if (isInit()) {
                setupHolder(oneEntry)
            }

            queryDates()
        }

        override fun onItemClick(view: View, position: Int) {
            // A tab click jumps the pager without animation and remembers the index for the next
            // setupHolder.
            selectedPosition = position
            pager.setCurrentItem(position, false)
        }

        private fun setupDialogFragment() {
            val calendarDialog = CalendarDialog()
            val bundle = Bundle()
            calendarDialog.setDateSelectedListener(createDateListener())
            // The dialog gets the available day strings under the "date" key.
            bundle.putStringArrayList("date", dates)
            calendarDialog.arguments = bundle
            calendarDialog.show(fragmentManager, CalendarDialog::class.java.simpleName)
        }

        private fun createDateListener(): SelectDateListener {
            // Maps the picked day back to its page by looking it up in dates, which holds the days
            // in page order.
            return SelectDateListener { millis -> pager.currentItem = dates.indexOf(DateUtil.createDate(millis)) }
        }
    }
}
