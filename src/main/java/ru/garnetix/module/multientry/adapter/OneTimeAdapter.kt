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
import ru.garnetix.common.entity.JournalDay
import ru.garnetix.common.entity.MultiEntry
import ru.garnetix.common.entity.OverviewDay
import ru.garnetix.common.entity.Warning
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.request.DatesRequest
import ru.garnetix.common.entity.retrofit.response.DatesResponse
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.view.time.TimeChooseListener
import ru.garnetix.databinding.ListItemSuperTimeBinding
import ru.garnetix.legacy.dialog.CalendarDialog
import ru.garnetix.legacy.listener.SelectDateListener
import ru.garnetix.legacy.listener.SimpleItemClickListener

/**
 * One card per visit (MultiEntry) plus one trailing "add visit" row. All entries of a visit start
 * at one time, which each card lets the user pick by day and time.
 */
class OneTimeAdapter(
    val listener: TimeChooseListener,
    val fragmentManager: FragmentManager,
    val viewModel: BlankViewModel
) : RecyclerView.Adapter<BaseViewHolder>() {

    private var model = arrayListOf<MultiEntry>()
    private var workers = arrayListOf<Worker>()
    private var warnings = arrayListOf<Warning>()

    /**
     * Day of the visit whose dates arrived last. Every dates response overwrites it, and the
     * holder uses it to preselect a tab.
     */
    private var date: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (type == R.layout.list_item_add_new_entry) {
            AddEntryHolder(inflater.inflate(type, parent, false))
        } else {
            TimePickerHolder(inflater.inflate(type, parent, false))
        }
    }

    override fun getItemViewType(pos: Int): Int {
        // Position model.size is one past the last visit, which is the add row. With an empty
        // model it is the only row.
        return if (pos == model.size) R.layout.list_item_add_new_entry
        else R.layout.list_item_super_time
    }

    override fun onBindViewHolder(holder: BaseViewHolder, pos: Int) = holder.render(pos)

    // One more than the visits, for the add row.
    override fun getItemCount(): Int = model.size + 1

    /**
     * Keeps the caller's lists themselves, not copies.
     */
    fun setModel(entries: ArrayList<MultiEntry>, workers: ArrayList<Worker>) {
        model = entries
        this.workers = workers
        notifyDataSetChanged()
    }

    /**
     * Warnings of later reservations are added to the ones already held; a warning whose id is
     * already held is dropped.
     */
    fun setWarnings(warnings: ArrayList<Warning>?) {
        if (warnings == null) return
        if (this.warnings.isEmpty()) {
            this.warnings = warnings
            return
        }
        for (warning in warnings) {
            if (this.warnings.none { it.id == warning.id }) {
                this.warnings.add(warning)
            }
        }
    }

    /**
     * Card for one visit: a tab bar of days above a pager of time slots, kept in step both ways.
     */
    inner class TimePickerHolder(override val containerView: View) : BaseViewHolder(containerView),
        SimpleItemClickListener {

        private val binding = ListItemSuperTimeBinding.bind(containerView)
        private val tabBar = binding.timeContent.header
        private val pager = binding.timeContent.schedulePager
        private val adapter = OverviewTabBarAdapter(this)

        /**
         * Company and discount come from the first visit. A holder of this type is only created
         * for a position below model.size, so model has at least one visit here.
         */
        private val timeAdapter = ViewTimePagerAdapter(model[0].companyId, viewModel)

        private var days = arrayListOf<JournalDay>()
        private var dates = arrayListOf<String>()
        private var selectedPosition = 0

        init {
            timeAdapter.setDiffTime(false)
            timeAdapter.setDiscountId(model[0].discountId)
            timeAdapter.setTimeChooseListener(listener)
            pager.addOnPageChangeListener(InternalViewPagerListener())
            pager.adapter = timeAdapter
            tabBar.setAdapter(adapter)

            binding.visibilityButton.setOnClickListener {
                listener.onHeaderClicked(bindingAdapterPosition)
            }
            binding.deleteButton.setOnClickListener {
                listener.onDeleteClicked(bindingAdapterPosition)
            }
            binding.timeContent.calendarButton.setOnClickListener {
                setupDialogFragment()
            }
        }

        override fun render(pos: Int) {
            val entry = model[pos]
            // The card shows the worker and services of the visit's first entry.
            entry.getEntryAt(0)?.let { binding.workersView.setData(it, workers, warnings) }
            binding.visitLabel.text = Garnetix.getStr(R.string.visit_with_colon, (pos + 1).toString())

            // The first visit cannot be deleted, and neither can a lone one.
            binding.deleteButton.visibility = if (model.size == 1 || pos == 0) View.GONE else View.VISIBLE
            binding.visibilityButton.setText(if (entry.isVisible) R.string.collapse else R.string.change_time)
            // The toggle appears only once the visit has a start time.
            binding.visibilityButton.visibility = if (entry.timeBegin == 0L) View.GONE else View.VISIBLE
            binding.timeContent.root.visibility = if (entry.isVisible) View.VISIBLE else View.GONE

            // A recycled holder that already has days is shown from them at once, before the query
            // below replaces them.
            if (isInit()) setupHolder()
            queryDates()
        }

        private fun isInit(): Boolean = days.isNotEmpty()

        /**
         * Each bind sends a fresh request for the visit at the holder's current position, and the
         * result arrives later.
         */
        private fun queryDates() {
            val entry = model[bindingAdapterPosition]
            viewModel.executeQuery(
                viewModel.repository.apiGetDates(
                    DatesRequest(entry.getEntries(), entry.companyId, entry.discountId)
                ), {
                    if (it.isError) {
                        viewModel.onError(it.error)
                        return@executeQuery
                    }
                    // The response may arrive after visits were removed or after the holder was
                    // detached. These checks drop it rather than index past the list.
                    val position = bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION || model.size <= position) return@executeQuery

                    days = arrayListOf()
                    dates = arrayListOf()
                    // The visit's start time, as a day string, decides which tab is preselected.
                    date = DateUtil.createDate(model[position].timeBegin)
                    readDays(it.data)

                    // With no bookable days, the empty message replaces the pager.
                    if (it.data.isEmpty()) {
                        binding.emptyMessage.visibility = View.VISIBLE
                        binding.timeContent.root.visibility = View.GONE
                        return@executeQuery
                    }
                    binding.emptyMessage.visibility = View.GONE
                    setupHolder()
                }, { viewModel.onError(it) })
        }

        /**
         * days, dates and pager pages share positions.
         */
        private fun readDays(data: List<DatesResponse.Date>) {
            data.forEachIndexed { index, day ->
                // selectedPosition changes only on a match. Without one it keeps its earlier
                // value, which is 0 for a new holder.
                if (date != null && day.day == date) {
                    selectedPosition = index
                }
                dates.add(day.day)
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = DateUtil.getMillis(day.day)
                days.add(OverviewDay(calendar, day.dayTime))
            }
        }

        /**
         * Needs days to be filled first. The pager starts on selectedPosition.
         */
        private fun setupHolder() {
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            adapter.setTabDays(days)
            timeAdapter.setData(days, model[position].getEntries(), position)
            pager.currentItem = selectedPosition
            binding.timeContent.superLayout.visibility = View.VISIBLE
        }

        private fun setupDialogFragment() {
            val dialog = CalendarDialog()
            dialog.setDateSelectedListener(createDateListener())
            // The dialog gets the same day strings the tabs show.
            dialog.arguments = Bundle().apply { putStringArrayList("date", dates) }
            dialog.show(fragmentManager, CalendarDialog::class.java.simpleName)
        }

        private fun createDateListener(): SelectDateListener {
            // indexOf gives -1 when the picked day is not among the loaded ones.
            return SelectDateListener { millis -> pager.currentItem = dates.indexOf(DateUtil.createDate(millis)) }
        }

        override fun onItemClick(view: View, position: Int) {
            // Jumps without animation. Storing the index keeps the same page on the next
            // setupHolder.
            pager.setCurrentItem(position, false)
            selectedPosition = position
        }

        /**
         * Drives the tab bar from the pager: it scrolls the bar during a swipe and marks the page
         * that settles.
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
    }

    inner class AddEntryHolder(override val containerView: View) : BaseViewHolder(containerView) {

        init {
            // The position is that of the add row, which equals the visit count.
            itemView.setOnClickListener { listener.onAddClicked(bindingAdapterPosition) }
        }

        override fun render(pos: Int) {
        }
    }
}
