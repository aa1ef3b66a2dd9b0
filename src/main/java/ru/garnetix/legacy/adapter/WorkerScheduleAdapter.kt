/*
 * Shows a swipeable set of pages, one per date, where each page loads and lists the worker time
 * slots available for that date. setModel supplies the dates and the request inputs, then redraws
 * every page, and binding a page pushes its date and discount into the page's inner list adapter
 * and starts a request. The request dereferences entry and company with !!, so setModel with
 * non-null values must run before any page is bound. Each page discards replies from superseded
 * requests and offers a retry button after a failure.
 */
package ru.garnetix.legacy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.functions.Consumer

import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.adapter.RecyclerPagerAdapter
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.retrofit.request.ServiceTimeRequest
import ru.garnetix.common.entity.retrofit.response.ServiceTimeResponse
import ru.garnetix.legacy.R
import ru.garnetix.legacy.listener.SingleTimeChooseListener

class WorkerScheduleAdapter(
    val listener: SingleTimeChooseListener,
    val viewModel: BlankViewModel,
    val move: Boolean
) : RecyclerPagerAdapter<WorkerScheduleAdapter.ScheduleHolder>() {

    /**
     * Replaced as a whole by setModel, so the page count always equals the size of the last list
     * passed in.
     */
    private var dates: ArrayList<String> = arrayListOf()
    private var entry: Entry? = null
    private var company: Company? = null
    private var workerId = 0
    private var discountId = 0

    override fun getItemCount(): Int = dates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleHolder =
        ScheduleHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_choose_time, parent, false))

    /**
     * Every bind starts a new request, so a page that is rebound loads its times again rather than
     * reusing the previous result.
     */
    override fun onBindViewHolder(holder: ScheduleHolder, position: Int) {
        holder.adapter.setCheckedDate(dates[position])
        holder.adapter.setDiscountId(discountId)
        holder.executeQuery()
    }

    /**
     * A page bound after this call requests with the new worker, entry, company and discount;
     * pages already showing keep their old data until they are rebound.
     */
    fun setModel(
        datesArray: ArrayList<String>,
        entryInstance: Entry?,
        discount: Int,
        companyInstance: Company?,
        workerId: Int
    ) {
        this.discountId = discount
        this.dates = datesArray
        this.entry = entryInstance
        this.company = companyInstance
        this.workerId = workerId
        notifyDataSetChanged()
    }

    override fun onNotifyItemChanged(viewHolder: RecyclerPagerAdapter.ViewHolder) {
    }

    /**
     * Declared inner so that each query reads the outer adapter's current dates, entry, company,
     * workerId, discountId and move at call time.
     */
    inner class ScheduleHolder(itemView: View) : RecyclerPagerAdapter.ViewHolder(itemView), View.OnClickListener {

        private var workerTimes: ArrayList<ServiceTimeResponse.WorkerTime> = arrayListOf()
        /**
         * Counts this page's requests so that only the newest reply is applied; if request 1 is
         * still pending when request 2 starts, the reply to 1 sees queryId 2 and is dropped.
         */
        private var queryId = 0
        internal val adapter = AvailableWorkersAdapter(listener)
        private val errorView: View
        private val availableWorkers: RecyclerView

        init {
            itemView.findViewById<View>(R.id.retry_button).setOnClickListener(this)
            this.errorView = itemView.findViewById(R.id.error_view)
            this.availableWorkers = itemView.findViewById(R.id.available_workers_list)
            this.availableWorkers.layoutManager = LinearLayoutManager(itemView.context)
            this.availableWorkers.adapter = adapter
            // Uses whatever discount the outer adapter holds when the page is created;
            // onBindViewHolder sets it again on every bind.
            adapter.setDiscountId(discountId)
        }

        override fun onClick(view: View) {
            errorView.visibility = View.GONE
            executeQuery()
        }

        fun executeQuery() {
            // Reads the date at the holder's position at call time, so a retry targets the date
            // currently shown on the page.
            val date = dates[adapterPosition]
            val id = ++queryId
            viewModel.executeQuery(
                RepositoryImpl.getInstance()
                    .apiGetTimeList(ServiceTimeRequest(date, entry!!, company!!.id, workerId, discountId, move)),
                Consumer {
                    if (id != queryId) return@Consumer
                    if (it.isError) {
                        errorView.visibility = View.VISIBLE
                        viewModel.onGlobalError(it.error)
                    } else {
                        errorView.visibility = View.GONE
                        availableWorkers.visibility = View.VISIBLE
                        workerTimes.clear()
                        workerTimes = ArrayList(it.data)
                        adapter.setWorkerTimes(workerTimes)
                    }
                },
                {
                    // Transport failures follow the same newest-request-only rule as error
                    // responses.
                    if (id == queryId) {
                        errorView.visibility = View.VISIBLE
                        viewModel.onGlobalError(it)
                    }
                }
            )
        }
    }

}
