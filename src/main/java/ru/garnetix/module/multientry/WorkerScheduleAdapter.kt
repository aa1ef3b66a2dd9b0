/*
 * Pages worker time slots one date per page. Each page asks the repository for times on its date,
 * using the entry, the company id, the worker id, the discount id and the move flag. It runs the
 * request through FilterViewModel. The results are narrowed by the view model's hour filters and
 * shown in an AvailableWorkersAdapter. A per-page query counter discards replies that a newer
 * request has superseded. Failures show an error view whose retry button re-runs the query.
 */
package ru.garnetix.module.multientry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.common.base.adapter.RecyclerPagerAdapter
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.retrofit.request.ServiceTimeRequest
import ru.garnetix.common.entity.retrofit.response.ServiceTimeResponse
import ru.garnetix.legacy.adapter.AvailableWorkersAdapter
import ru.garnetix.legacy.listener.SingleTimeChooseListener

/**
 * move is passed unchanged as the last field of every ServiceTimeRequest.
 */
class WorkerScheduleAdapter(
    val listener: SingleTimeChooseListener,
    val viewModel: FilterViewModel,
    val move: Boolean,
) : RecyclerPagerAdapter<WorkerScheduleAdapter.ScheduleHolder>() {

    /**
     * There is one page per entry here. setModel replaces the whole list.
     */
    private var dates = ArrayList<String>()
    private var entry: Entry? = null
    private var company: Company? = null
    private var workerId = 0
    private var discountId = 0
    override fun getItemCount() = dates.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ScheduleHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_choose_time, parent, false)!!)

    override fun onBindViewHolder(holder: ScheduleHolder, position: Int) {
        holder.adapter.setCheckedDate(dates[position])
        holder.adapter.setDiscountId(discountId)
        holder.executeQuery()
    }

    override fun onNotifyItemChanged(viewHolder: ViewHolder) {}
    /**
     * This must run before any page binds, because executeQuery dereferences entry and company
     * with !!. notifyDataSetChanged rebinds every page, so each page queries again.
     */
    fun setModel(datesArray: ArrayList<String>, entryInstance: Entry?, discount: Int, companyInstance: Company?, id: Int) {
        discountId = discount
        dates = datesArray
        entry = entryInstance
        company = companyInstance
        workerId = id
        notifyDataSetChanged()
    }
    inner class ScheduleHolder(itemView: View) : ViewHolder(itemView), View.OnClickListener {
        private var workerTimes = ArrayList<ServiceTimeResponse.WorkerTime>()
        /**
         * Each request captures ++queryId, and its callbacks act only if the id still matches. For
         * example, a retry makes the id 2, so a late reply for id 1 is ignored.
         */
        private var queryId = 0
        private val errorView: View
        private val availableWorkers: RecyclerView
        internal val adapter = AvailableWorkersAdapter(listener)
        init {
            itemView.findViewById<View>(R.id.retry_button).setOnClickListener(this)
            errorView = itemView.findViewById(R.id.error_view)
            availableWorkers = itemView.findViewById(R.id.available_workers_list)
            availableWorkers.layoutManager = LinearLayoutManager(itemView.context)
            availableWorkers.adapter = adapter
            // The holder's adapter gets the discount when it is created. onBindViewHolder sets it
            // again for each rebind.
            adapter.setDiscountId(discountId)
        }
        override fun onClick(view: View) {
            errorView.visibility = View.GONE
            executeQuery()
        }
        /**
         * For each worker, this keeps only the slots whose hour falls in any filter range. The
         * hour is the text before ':' in the slot's first element. Workers left with no slots are
         * dropped. For example, with range 9..12, slots "08:30" and "10:00" keep only "10:00".
         */
        private fun setFilter(workerTimes: ArrayList<ServiceTimeResponse.WorkerTime>): List<ServiceTimeResponse.WorkerTime> {
            // A snapshot is needed because the filter below overwrites workerTime.time in place.
            val originalTimes = workerTimes.map { it.time }
            val returnList = workerTimes.map { workerTime: ServiceTimeResponse.WorkerTime ->
                viewModel.filterTime.value?.let {
                    if (it.isNotEmpty()) {
                        workerTime.time = ArrayList(workerTime.time
                            .filter { time ->
                                viewModel.filterTime.value?.any {
                                    // The range includes both ends, so hour 12 passes a 9..12
                                    // filter.
                                    val rang = it.range.first..it.range.last
                                    rang.contains(time[0].substringBefore(":").toInt())
                                } == true
                            })
                    }
                }
                return@map workerTime
            }.filterNot { it.time.isEmpty() }
            // If every worker ends up empty, the original slots are put back and the unfiltered
            // list is shown.
            return returnList.ifEmpty {
                workerTimes.forEachIndexed { i, w -> w.time = originalTimes[i] }
                workerTimes
            }
        }
        fun executeQuery() {
            // adapterPosition picks the date for the page this holder is bound to right now.
            val date = dates[adapterPosition]
            val id = ++queryId
            viewModel.executeQuery(
                RepositoryImpl.getInstance().apiGetTimeList(
                    ServiceTimeRequest(
                        date,
                        entry!!,
                        company!!.id,
                        workerId,
                        discountId,
                        move
                    )
                ),
                consumer@{ response: ServiceTimeResponse ->
                    if (id != queryId) return@consumer
                    // An error reply keeps the old list, shows the retry view and reports the
                    // error.
                    if (response.isError) {
                        errorView.visibility = View.VISIBLE
                        viewModel.onGlobalError(response.error)
                        return@consumer
                    }
                    errorView.visibility = View.GONE
                    availableWorkers.visibility = View.VISIBLE
                    workerTimes.clear()
                    // Null entries in the reply are dropped before filtering.
                    workerTimes = ArrayList(response.data.filterNotNull())
                    adapter.submitList(setFilter(workerTimes))
                }
            ) { e: Throwable ->
                if (id == queryId) {
                    errorView.visibility = View.VISIBLE
                    viewModel.onGlobalError(e)
                }
            }
        }
    }
}
