/*
 * Shows the bookings chosen for confirmation as a RecyclerView list in which each row lets the
 * user change its seat count and remove the booking. ConfirmEntryVH writes count changes straight
 * into the Booking objects held in items, and deletions remove them from that same list, so the
 * caller reads the final choice back from items. Price text combines each booking's cost, its seat
 * count and the currency set through setCurrency.
 */
package ru.garnetix.legacy.fragment.groupService.adapter

import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import kotlin.math.min

import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.groupservice.Booking
import ru.garnetix.common.utils.AmPmUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.legacy.R

class GroupServiceConfirmEntryAdapter() :
    RecyclerView.Adapter<GroupServiceConfirmEntryAdapter.ConfirmEntryVH>() {

    /**
     * A null currency makes prices end in "₽". setCurrency does not notify the adapter, so rows
     * already shown keep their text until they are rebound or a count button is pressed.
     */
    private var currency: Currency? = null
    /**
     * Assigning a new list redraws every row. The list object itself is later changed in place by
     * the delete button.
     */
    var items: MutableList<Booking> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): ConfirmEntryVH {
        val view =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_item_group_service_confirm_entry, viewGroup, false)
        return ConfirmEntryVH(view)
    }

    override fun onBindViewHolder(confirmEntryVH: ConfirmEntryVH, position: Int) {
        confirmEntryVH.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ConfirmEntryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val btnPlus = itemView.findViewById<View>(R.id.btnPlus)
        private val btnMinus = itemView.findViewById<View>(R.id.btnMinus)
        private val tvCount = itemView.findViewById<TextView>(R.id.count)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        private val tvWorkerName = itemView.findViewById<TextView>(R.id.name)
        private val tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
        private val icDelete = itemView.findViewById<View>(R.id.icDelete)
        private val image = itemView.findViewById<ImageView>(R.id.image)
        private val tvDate = itemView.findViewById<TextView>(R.id.date)
        private val tvLeftPlaces = itemView.findViewById<TextView>(R.id.tvLeftPlaces)
        private val tvResource = itemView.findViewById<TextView>(R.id.tvResource)

        fun bind(item: Booking) {
            tvTitle.text = item.name
            tvWorkerName.text = item.workerUsername

            Glide.with(itemView).load(item.image)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.margin_4dp))))
                .into(image)

            tvDate.text = getDate(item)

            // The text is still filled in for limitless bookings, even though it stays hidden for
            // them.
            tvLeftPlaces.visibility =
                if (item.limitless()) View.GONE
                else View.VISIBLE
            tvLeftPlaces.text = itemView.context.getString(
                R.string.left_places,
                getLeftPlaces(item)
            )

            // A count of 0 is treated as 1 and written back into the Booking, so the buttons and
            // the price both start from one seat.
            if (item.placeCount == 0) item.placeCount = 1

            tvCount.text = "${item.placeCount}"

            if (item.resourceTitle.isNullOrEmpty()) tvResource.visibility = View.GONE
            else {
                tvResource.visibility = View.VISIBLE
                tvResource.text = item.resourceTitle
            }

            setPriceText(item)

            // The last remaining booking cannot be removed; a toast is shown instead. The position
            // is read when the click happens, so it is still correct after earlier rows have been
            // removed.
            icDelete.setOnClickListener {
                if (items.size == 1) Garnetix.showToast(R.string.alert_last_session)
                else {
                    items.remove(item)
                    notifyItemRemoved(bindingAdapterPosition)
                }
            }

            // The count never goes below 1.
            btnMinus.setOnClickListener {
                if (item.placeCount > 1) {
                    item.placeCount--
                    tvCount.text = item.placeCount.toString()
                    setPriceText(item)
                }
            }

            // The upper limit is recalculated on every click. With limitCount 3, max 10 and
            // clientCount 8 the limit is 2, so the count can go from 1 to 2 and no further.
            btnPlus.setOnClickListener {
                val leftPlaces = getLeftPlaces(item)
                if (item.placeCount < leftPlaces) {
                    item.placeCount++
                    tvCount.text = item.placeCount.toString()
                    setPriceText(item)
                }
            }

        }

        /**
         * A null or zero cost shows the free label. Otherwise the cost is truncated to an Int and
         * multiplied by placeCount, so a cost of 150 with 3 seats gives "450 ₽", with the "from"
         * label in front when costFloating is true.
         */
        private fun setPriceText(item: Booking) {
            tvPrice.text =
                if ((item.cost?.toFloat() ?: 0f)  == 0f) {
                    Garnetix.getStr(R.string.for_free)
                } else "${
                    if (item.costFloating == true) {
                        "${Garnetix.getStr(R.string.from_ot)} ${(item.cost?.toInt() ?: 0) * item.placeCount}"
                    } else "${(item.cost?.toInt() ?: 0) * item.placeCount}"
                } ${
                    if (currency == null) "₽" else currency?.abbr
                }"
        }

        // Times come as "<date> <time>", the date as "<year>-<month>-<day>"
        private fun getDate(item: Booking): String {
            // The date is the first space-separated part. The first five characters of the second
            // part give HH:mm, so "09:30:00" becomes "09:30", and it goes through AmPmUtils when
            // the device does not use the 24-hour format.
            val timeText: Spannable = SpannableString(item.time)
            val date = timeText.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            val timeFom =
                if (Garnetix.is24HourFormat()) timeText.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()[1].substring(0, 5) else AmPmUtils.convertToAmPm(
                    timeText.split(" ").dropLastWhile { it.isEmpty() }
                        .toTypedArray()[1].substring(0, 5)
                )
            val timeToText: Spannable = SpannableString(item.timeTo)
            // Only the time part of timeTo is used; its date part is ignored.
            val timeTo =
                if (Garnetix.is24HourFormat()) timeToText.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()[1].substring(0, 5) else AmPmUtils.convertToAmPm(
                    timeToText.split(" ").dropLastWhile { it.isEmpty() }
                        .toTypedArray()[1].substring(0, 5)
                )

            // The weekday comes from the date's millis. The 1-based month number is shifted to a
            // zero-based index for the month name, and the day is the third dash-separated part
            // taken as written.
            val millis = DateUtil.getMillis(date)
            val monthNumber = DateUtil.getMonthFromMonthDate(date)
            val month = DateUtil.getMonth(monthNumber - 1)
            val dateText: Spannable = SpannableString(date)
            val day = dateText.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()[2]
            return "${
                DateUtil.getDayName(
                    DateUtil.getWeekDayFromDate(millis)
                )
            }, $day $month, $timeFom-$timeTo"
        }


        /**
         * A limitCount of 0 means there is no per-booking cap, so the free seats are max minus
         * clientCount. Otherwise the result is the smaller of the cap and the free seats.
         */
        private fun getLeftPlaces(item: Booking): Int {
            return if (item.limitCount == 0) item.max - item.clientCount
            else min(item.limitCount, item.max - item.clientCount)
        }

    }

    fun setCurrency(currency: Currency?) {
        this.currency = currency
    }

}
