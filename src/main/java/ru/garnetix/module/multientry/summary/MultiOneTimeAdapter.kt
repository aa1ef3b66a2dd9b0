/*
 * Shows one row per multi-entry, and each row holds a nested list of that multi-entry's source
 * entries. Each entry row in turn holds its own list of services. The currency, workers and
 * reservation stored on the outer adapter are read by the inner holders at bind time. Assigning
 * currency or reservation does not refresh anything, so they need to be set before setMultiEntries
 * or workers triggers a rebind. Clicks on notes, condition buttons and the delete checkbox go to
 * the listener with the positions needed to find the entry.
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
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.MultiEntry
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.ListItemMultiOneTimeBinding
import ru.garnetix.databinding.ListItemMultyEntrySimpleBinding

class MultiOneTimeAdapter(
    val listener: SuperEntrySummary.ChangeEntryListener
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Copied into each entry's services adapter every time an entry row renders; assigning it
     * alone redraws nothing.
     */
    var currency: Currency? = null

    private var multiEntries = ArrayList<MultiEntry>()

    /**
     * Searched by workerId when an entry row binds; replacing the list rebinds every group row.
     */
    var workers = ArrayList<Worker>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Source of the condition button and warning shown for each entry, both matched against the
     * entry id; assigning it does not rebind.
     */
    var reservation: ReservationResponse.Data? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_multi_one_time, parent, false)
        return MultiOneHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    /**
     * Keeps the given list reference as is and redraws every group row.
     */
    fun setMultiEntries(multiEntries: ArrayList<MultiEntry>) {
        this.multiEntries = multiEntries
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return multiEntries.size
    }

    inner class MultiOneHolder(override val containerView: View) :
        BaseViewHolder(containerView), View.OnClickListener {

        val binding = ListItemMultiOneTimeBinding.bind(containerView)

        /**
         * One inner adapter per holder, reused when the holder is rebound to another position.
         */
        private val internalAdapter = InternalEntriesAdapter()

        override fun onClick(view: View) {
            if (view.id == R.id.ivCheckbox) {
                // Passes this group's adapter position to the listener for deletion.
                listener.onDelete(bindingAdapterPosition)
            }
        }

        init {
            binding.entryList.adapter = internalAdapter
        }

        override fun render(pos: Int) {
            val entry = multiEntries[pos]
            // Runs on every bind, before the sources are handed to the inner list.
            entry.setupInternalTimes()
            internalAdapter.setEntries(entry.sources)
            // Read only when a note is clicked, so setting it after setEntries has already
            // notified still takes effect.
            internalAdapter.setOneTimePosition(pos)
        }
    }

    inner class InternalEntriesAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        private val visibilities = ArrayList<Boolean>()

        private var oneTimePosition = 0

        fun setEntries(entries: ArrayList<Entry>) {
            this.entries = entries
            if (visibilities.isEmpty()) {
                for (i in entries.indices) {
                    visibilities.add(i == 0)
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Null until setEntries runs, and getItemCount reports 0 meanwhile, so the non-null reads
         * in EntryHolder only happen once a list has been set.
         */
        private var entries: ArrayList<Entry>? = null

        fun setOneTimePosition(oneTimePosition: Int) {
            this.oneTimePosition = oneTimePosition
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_multy_entry_simple, parent, false)
            return EntryHolder(view)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            holder.render(position)
        }

        override fun getItemCount(): Int {
            return entries?.size ?: 0
        }

        inner class EntryHolder(override val containerView: View) :
            BaseViewHolder(containerView), View.OnClickListener {

            val binding = ListItemMultyEntrySimpleBinding.bind(containerView)
            /**
             * Each entry row owns its own services adapter, kept across rebinds.
             */
            val adapter = ServicesSummaryAdapter()

            init {
                binding.note.setOnClickListener(this)

                binding.btnConditions.setOnClickListener {
                    // Takes the first condition whose appointmentId equals this entry's id; the
                    // listener is called only when one exists, the same rule render uses to show
                    // the button.
                    val appointmentId = entries!![bindingAdapterPosition].id
                    val condition =
                        reservation?.conditions?.firstOrNull { it.appointmentId == appointmentId }
                    if (condition != null) {
                        listener.onConditionsClicked(condition)
                    }
                }
            }

            override fun onClick(view: View) {
                if (view.id == R.id.note) {
                    // Sends both the entry's position inside its group and the group's position,
                    // so the listener can locate the entry whose note was tapped.
                    listener.onCommentClicked(bindingAdapterPosition, oneTimePosition)
                }
            }

            override fun render(pos: Int) {
                val entry = entries!![pos]
                // With no matching worker, the name is empty, the category is null and both avatar
                // views are hidden.
                val worker = workers.firstOrNull { it.id == entry.workerId }
                // Currency is pushed into the services adapter before services are assigned,
                // because the services setter triggers the rebind that reads it.
                adapter.currency = currency
                binding.tvWorkerName.text = worker?.username ?: ""
                binding.tvEntryTime.text = DateUtil.formatDateForEntry(
                    entry.millisStart,
                    entry.millisEnd
                )
                binding.tvEntryLength.text = DateUtil.getUiTime(entry.calculateLength(), false)
                binding.tvWorkerCategory.text = worker?.category
                binding.note.text = entry.comment
                binding.rvServices.adapter = adapter
                binding.btnConditions.isVisible =
                    reservation?.conditions?.find { it.appointmentId == entry.id } != null
                val warning = reservation?.warnings?.find { it.id == entry.id }
                binding.cvWarning.isVisible = warning != null
                binding.warning.text = warning?.warning

                adapter.services = entry.services

                if (worker != null) {
                    // With an image, the photo is loaded circle-cropped and the short-name view is
                    // hidden. Otherwise the short name is shown on a background derived from the
                    // worker id.
                    if (worker.image != null) {
                        Glide.with(itemView.context)
                            .load(worker.image).apply(RequestOptions.circleCropTransform()).into(binding.workerIcon)
                        binding.workerShortName.visibility = View.INVISIBLE
                        binding.workerIcon.visibility = View.VISIBLE
                    } else {
                        binding.workerShortName.visibility = View.VISIBLE
                        binding.workerIcon.visibility = View.INVISIBLE
                        binding.workerShortName.text =
                            FormatUtils.getShortName(worker.username, 2)
                        binding.workerShortName.background =
                            ColorUtils.createFixedBackground(worker.id)
                    }
                } else {
                    binding.workerShortName.visibility = View.INVISIBLE
                    binding.workerIcon.visibility = View.INVISIBLE
                }
            }

        }
    }
}
