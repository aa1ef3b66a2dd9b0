/*
 * Lists the times of one multi-time slot inside TimeDialog. TimeDialog sets date, parentPosition,
 * hours and the listener before showing. Each row shows its time in 24-hour or AM/PM form. A tap
 * reports the time in its source form, with date and parentPosition, then dismisses the owning
 * dialog.
 */
package ru.garnetix.common.view.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.databinding.ListItemTimeBinding
import ru.garnetix.common.utils.AmPmUtils

class TimeAdapter(val timeDialog: TimeDialog) : RecyclerView.Adapter<BaseViewHolder> () {
    var timeChooseListener: TimeChooseListener? = null
    var date: String? = null
    var parentPosition = 0

    /**
     * Replacing the list redraws every row.
     */
    var hours: ArrayList<String> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_time, parent, false)
        return TimeHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int {
        return hours.size
    }

    inner class TimeHolder(override val containerView: View) : BaseViewHolder(containerView) {

        private val binding = ListItemTimeBinding.bind(containerView)

        /**
         * The click handler is set once per holder and reads bindingAdapterPosition when clicked,
         * so it follows whatever row the holder is bound to.
         */
        init {
            itemView.setOnClickListener {
                timeChooseListener?.onTimeChoose(
                    date,
                    AmPmUtils.convertFromAmPm(hours[bindingAdapterPosition]),
                    parentPosition
                )
                timeDialog.dismiss()
            }
        }

        /**
         * Ignores pos and reads bindingAdapterPosition, the same index the click handler uses.
         */
        override fun render(pos: Int) {
            if (Garnetix.is24HourFormat()) {
                binding.tvTime.text = hours[bindingAdapterPosition]
            } else {
                binding.tvTime.text = AmPmUtils.convertToAmPm(hours[bindingAdapterPosition])
            }
        }
    }
}
