/*
 * Shows the workers who have free time for a service: each row has the worker's photo and name,
 * the price and duration, and a MultiEntryTimeView of time slots. Rows come from ListAdapter
 * submissions, matched by employee id. The date and discount id set through the setters are copied
 * into each row's time view when it is bound, so they should be set before a list is submitted.
 * When a slot is tapped, the holder looks the row up again by position and passes the date, time,
 * employee id and service to the callback.
 */
package ru.garnetix.legacy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.retrofit.response.ServiceTimeResponse.WorkerTime
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.view.time.MultiEntryTimeView
import ru.garnetix.common.view.time.TimeChooseListener
import ru.garnetix.legacy.R
import ru.garnetix.legacy.listener.SingleTimeChooseListener

class AvailableWorkersAdapter(val callback: SingleTimeChooseListener) : ListAdapter<WorkerTime,BaseViewHolder>(
    AvailableWorkerDiffCallback()
) {

    /**
     * Date given to every row's time view on bind; null is passed through unchanged.
     */
    private var checkedDate: String? = null
    /**
     * Discount id given to every row's time view on bind; it stays 0 until setDiscountId is
     * called.
     */
    private var discountId: Int = 0

    /**
     * Only stores the value and does not notify, so rows already shown keep the old date until
     * they are rebound.
     */
    fun setCheckedDate(checkedDate: String?) {
        this.checkedDate = checkedDate
    }

    /**
     * Like setCheckedDate, this reaches rows only on their next bind.
     */
    fun setDiscountId(discountId: Int) {
        this.discountId = discountId
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        val item = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.list_item_worker_with_time, viewGroup, false)
        return ViewHolderAvailableWorker(item)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        holder.render(position)
    }

    override fun onCurrentListChanged(
        previousList: MutableList<WorkerTime>,
        currentList: MutableList<WorkerTime>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        // Rebinds every row after the diff is applied. The diff alone skips rows whose content is
        // unchanged, and those rows would keep a stale checkedDate or discountId.
        notifyDataSetChanged()
    }

    class AvailableWorkerDiffCallback : DiffUtil.ItemCallback<WorkerTime>() {
        override fun areItemsTheSame(oldItem: WorkerTime, newItem: WorkerTime): Boolean {
            // Identity is the employee id, so a new entry with the same id counts as the same row
            // even if its times changed.
            return oldItem.employeeInfo.id == newItem.employeeInfo.id
        }

        override fun areContentsTheSame(oldItem: WorkerTime, newItem: WorkerTime): Boolean {
            // Relies on WorkerTime's equals to decide whether a row must be redrawn.
            return oldItem == newItem
        }
    }


    inner class ViewHolderAvailableWorker(override val containerView: View) :
        BaseViewHolder(containerView),
        TimeChooseListener {

        private val workerIcon: ImageView = itemView.findViewById(R.id.worker_icon)
        private val oldPriceArea: ConstraintLayout = itemView.findViewById(R.id.old_cost_area)
        private val oldPriceText: TextView = itemView.findViewById(R.id.old_cost)
        private val cost: TextView = itemView.findViewById(R.id.service_cost)
        /**
         * cost and serviceCost look up the same view id, and so do oldPriceText and oldCost, so
         * writes through either name change one TextView.
         */
        private val serviceCost: TextView = itemView.findViewById(R.id.service_cost)
        private val oldCost: TextView = itemView.findViewById(R.id.old_cost)
        private val time: TextView = itemView.findViewById(R.id.service_time)
        private val workerName: TextView = itemView.findViewById(R.id.tvWorkerName)

        private val timeView: MultiEntryTimeView = itemView.findViewById(R.id.time_view)

        init {
            // Registered once per holder, so time events from a recycled view still reach this
            // holder, which reads the row by the position it is given.
            timeView.setTimeChooseListener(this)
        }


        override fun render(pos: Int) {
            val currentItem = getItem(pos)
            // Without serviceInfo the price and duration views are cleared.
            currentItem.serviceInfo?.let {
                setupItem(it)
            } ?: run {
                time.text = ""
                serviceCost.text = ""
                oldPriceArea.visibility = View.GONE
            }

            Glide.with(itemView.context)
                .load(currentItem.employeeInfo.image?.small).apply(RequestOptions.circleCropTransform())
                .into(workerIcon)

            workerName.text = currentItem.employeeInfo.name

            // onTimeChoose below uses its position argument as an index into this adapter's list,
            // so the entry position set here has to be the adapter position.
            timeView.date = checkedDate
            timeView.setDiffTime(true)
            timeView.setEntryPosition(pos)
            timeView.parseDates(currentItem.time)
            timeView.setDiscountId(discountId)


        }

        private fun setupItem(model: Service) {
            // Uses the plain layout when no discount cost is set or hasDiscount() is false;
            // everything else goes to the discount layout.
            if (model.discountCost == 0f || !model.hasDiscount())
                setupService(model)
            else setupDiscountService(model)
        }

        /**
         * Reached only when discountCost is non-zero, so the free branch runs only when cost is 0.
         * For example, cost 1000 and discountCost 800 with floating true show the from_ot prefix
         * before both discountPrice and price, with the old-price area visible.
         */
        private fun setupDiscountService(model: Service) {
            time.text = DateUtil.getUiTime(model.time, true)

            if (model.cost != 0f && model.discountCost != 0f) {
                serviceCost.visibility = View.VISIBLE
                oldCost.visibility = View.VISIBLE
                cost.text = if (model.floating)
                    "${Garnetix.getStr(R.string.from_ot)} ${model.discountPrice}" else model.discountPrice

                val costText = if (model.floating)
                    "${Garnetix.getStr(R.string.from_ot)} ${model.price}" else model.price

                oldPriceText.text = costText
            } else {
                serviceCost.text = Garnetix.getStr(R.string.for_free)
                oldCost.visibility = View.GONE
            }
            // The old-price area stays visible even in the free case, where only the old cost text
            // inside it is hidden.
            oldPriceArea.visibility = View.VISIBLE
        }

        /**
         * Handles rows with no discount: a non-zero cost shows price (with the from_ot prefix when
         * floating), and a zero cost shows the for_free text; in both cases the old-price area is
         * hidden.
         */
        private fun setupService(model: Service) {
            if (model.cost != 0f) {
                serviceCost.visibility = View.VISIBLE
                oldCost.visibility = View.VISIBLE
                cost.text = if (model.floating)
                    "${Garnetix.getStr(R.string.from_ot)} ${model.price}" else model.price
            } else {
                serviceCost.text = Garnetix.getStr(R.string.for_free)
                oldCost.visibility = View.GONE
            }

            time.text = DateUtil.getUiTime(model.time, true)
            oldPriceArea.visibility = View.GONE

        }

        override fun onHeaderClicked(position: Int) {

        }

        override fun onAddClicked(adapterPosition: Int) {

        }

        override fun onDeleteClicked(position: Int) {

        }

        /**
         * The row is read from the current list at tap time, not captured at bind, so a list
         * swapped since the last bind is the one used.
         */
        override fun onTimeChoose(date: String, time: String, position: Int) {
            // A row without serviceInfo does not report the chosen time.
            getItem(position).serviceInfo?.let {
                callback.onTimeChoose(date, time, getItem(position).employeeInfo.id, it)
            }
        }


    }

}
