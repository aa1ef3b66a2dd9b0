/*
 * Binds one row per entry of a `MultiEntry`. Each row shows the worker, the time range, the
 * length, the comment and a nested service list. Worker rows are found by `workerId`, while
 * conditions and warnings come from `reservation`, matched by entry id. Setting `model` or
 * `workers` redraws the whole list, but `currency` and `reservation` do not notify, so set them
 * before those two.
 */
package ru.garnetix.module.multientry.summary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.MultiEntry
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.ListItemMultyEntrySimpleBinding

class MultiDiffTimeAdapter(val listener: SuperEntrySummary.ChangeEntryListener) :
    RecyclerView.Adapter<BaseViewHolder>() {

    private var model: MultiEntry? = null
    var currency: Currency? = null
    var reservation: ReservationResponse.Data? = null
    var workers: ArrayList<Worker> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_multy_entry_simple, parent, false)
        return EntryHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    /**
     * Until `setModel` is called the list is empty.
     */
    override fun getItemCount(): Int = model?.allSize() ?: 0


    fun setModel(model: MultiEntry) {
        this.model = model
        notifyDataSetChanged()
    }

    inner class EntryHolder(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {
        val binding: ListItemMultyEntrySimpleBinding = ListItemMultyEntrySimpleBinding.bind(containerView)

        /**
         * Each holder keeps one services adapter and reuses it across binds; `render` replaces its
         * currency and services every time.
         */
        val adapter = ServicesSummaryAdapter()

        init {
            binding.note.setOnClickListener(this)
            binding.btnConditions.setOnClickListener {
                // `bindingAdapterPosition` is read at click time, so the entry matches the row
                // even after the list has shifted. If no condition has an `appointmentId` equal to
                // the entry id, the click does nothing.
                val entry = model?.getEntryAt(bindingAdapterPosition)
                reservation?.conditions?.firstOrNull { it.appointmentId == entry?.id }?.let {
                    listener.onConditionsClicked(it)
                }
            }
        }

        override fun onClick(v: View) {
            if (v.id == R.id.ivCheckbox) {
                listener.onDelete(bindingAdapterPosition)
            }

            if (v.id == R.id.note) {
                listener.onCommentClicked(bindingAdapterPosition, 0)
            }
        }

        override fun render(pos: Int) {
            val entry = model?.getEntryAt(pos)
            // This takes the first worker whose id equals the entry's `workerId`. When none
            // matches the worker is null, which leaves the name blank and shows initials.
            val worker = entry?.let { reserve -> workers.firstOrNull { it.id == reserve.workerId } }
            adapter.currency = currency

            if (entry != null) {
                binding.tvWorkerName.text = if (worker != null) {
                    worker.username
                } else {
                    ""
                }
                binding.tvEntryTime.text = DateUtil.formatDateForEntry(entry.millisStart, entry.millisEnd)
                val length = entry.calculateLength().toInt()
                binding.tvEntryLength.text = DateUtil.getUiTime(length, true)
                binding.tvWorkerCategory.text = worker?.category
                binding.note.setText(entry.comment)
                binding.rvServices.adapter = adapter

                // The button is visible only when a matching condition exists, so its click
                // handler above always finds one.
                binding.btnConditions.isVisible = reservation?.conditions?.firstOrNull() { it.appointmentId == entry.id } != null

                // Plain `.let` (not `?.`) runs even when no warning matches, so a recycled row
                // hides the card and clears old text.
                reservation?.warnings?.firstOrNull() { it.id == entry.id }.let {
                    binding.cvWarning.isVisible = it != null
                    binding.warning.text = it?.warning
                }


                adapter.services = entry.services

                setupUserIcon(worker)

                binding.note.setText(entry.comment)
            }
        }

        private fun setupUserIcon(worker: Worker?) {
            // Without an image, two initials are drawn over a background keyed on the worker id (0
            // when there is no worker), so a given worker keeps the same look. Otherwise INVISIBLE
            // keeps the initials' space in the layout.
            if (worker?.image == null) {
                binding.workerShortName.visibility = View.VISIBLE
                binding.workerShortName.text = FormatUtils.getShortName(worker?.username, 2)
                binding.workerShortName.background = ColorUtils.createFixedBackground(worker?.id ?: 0)
            } else {
                binding.workerShortName.visibility = View.INVISIBLE
            }
            // The Glide load runs in both branches, so each bind starts a fresh request for this
            // row's icon in place of the old one.
            Glide.with(containerView)
                .load(worker?.image)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.workerIcon)
        }
    }
}
