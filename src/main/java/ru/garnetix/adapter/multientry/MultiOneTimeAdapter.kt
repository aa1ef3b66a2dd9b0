/*
 * Shows a list of booking groups, and each row holds a nested list that draws the group's entries
 * with worker, time, services and note. Each outer holder owns one InternalEntriesAdapter. On
 * bind, the holder feeds that adapter the group's sources and the group's row position. Inner rows
 * look workers up in the outer workers list, so replacing that list rebinds the outer rows, and
 * they refresh their inner lists. Delete taps report the outer position; note taps report the
 * inner position plus the stored outer one, through the same listener.
 */
package ru.garnetix.adapter.multientry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.list_item_multi_one_time.view.entry_list
import kotlinx.android.synthetic.main.list_item_multy_entry_simple.view.*

import ru.garnetix.R
import ru.garnetix.fragment.multientry.SuperEntrySummary
import ru.garnetix.migration.common.BaseViewHolder
import ru.garnetix.migration.entity.Entry
import ru.garnetix.migration.entity.MultiEntry
import ru.garnetix.model.Worker
import ru.garnetix.util.ColorUtils
import ru.garnetix.util.DateUtil
import ru.garnetix.util.FormatUtils

class MultiOneTimeAdapter(val listener: SuperEntrySummary.ChangeEntryListener) : RecyclerView.Adapter<BaseViewHolder>() {

    private var multiEntries = arrayListOf<MultiEntry>()

    /**
     * Shared lookup for every inner row; the setter rebinds all outer rows, which pass their
     * entries again and so redraw the names and icons.
     */
    var workers = arrayListOf<Worker>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_multi_one_time, parent, false)
        return MultiOneHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

    fun setMultiEntries(multiEntries: ArrayList<MultiEntry>) {
        this.multiEntries = multiEntries
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = multiEntries.size

    inner class MultiOneHolder(override val containerView: View) :
            BaseViewHolder(containerView), View.OnClickListener {

        /**
         * Created once per outer holder and kept when RecyclerView recycles the holder for another
         * group.
         */
        private val internalAdapter = InternalEntriesAdapter()

        init {
            containerView.entry_list.adapter = internalAdapter
            containerView.findViewById<View>(R.id.delete).setOnClickListener(this)
        }

        override fun onClick(v: View) {
            when (v.id) {
                // adapterPosition is read at tap time, so it gives the row's current place even
                // after earlier rows moved.
                R.id.delete -> listener.onDelete(adapterPosition)
            }
        }

        override fun render(pos: Int) {
            with(multiEntries[pos]){
                // setupInternalTimes runs on the group before its sources are handed over, and pos
                // is stored so that note taps in the inner list can name this group.
                setupInternalTimes()
                internalAdapter.setEntries(this.sources)
                internalAdapter.setOneTimePosition(pos)
            }
        }
    }

    inner class InternalEntriesAdapter: RecyclerView.Adapter<BaseViewHolder>(){

        /**
         * Null until setEntries is first called; getItemCount and render use it with !!, so that
         * call must come before the inner list is laid out.
         */
        private var entries: ArrayList<Entry>? = null
        private val visibilities = arrayListOf<Boolean>()
        private var oneTimePosition = 0

        fun setEntries(entries: ArrayList<Entry>) {
            this.entries = entries
            // Filled only on the first call for this inner adapter: three entries give [true,
            // false, false], and later calls with another count leave it unchanged.
            if (visibilities.isEmpty()) {
                (0 until entries.size).forEach { visibilities.add(it == 0) }
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_multy_entry_simple, parent, false)
            return EntryHolder(v)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

        override fun getItemCount(): Int = entries!!.size

        /**
         * Read only when a note is tapped, so setting it after setEntries does not change what is
         * drawn.
         */
        fun setOneTimePosition(oneTimePosition: Int) {
            this.oneTimePosition = oneTimePosition
        }

        inner class EntryHolder(override val containerView: View) :
            BaseViewHolder(containerView), View.OnClickListener {

            init {
                containerView.note.setOnClickListener(this)
            }

            override fun render(pos: Int) {
                val entry = entries!![pos]
                // With no matching id, worker is null: the name becomes empty and both the
                // initials badge and the icon are hidden.
                val worker = workers.firstOrNull { entry.workerID == it.id }
                containerView.worker_name.text = worker?.username ?: ""
                containerView.entry_start_time.text = DateUtil.formatDateForEntry(entry.timeBegin, entry.timeEnd)
                containerView.services_names.text = entry.generateServicesString()
                containerView.note.text = entry.comment
                setupUserIcon(worker)
            }

            private fun setupUserIcon(worker: Worker?) {
                if (worker != null) {
                    containerView.worker_short_name.visibility = View.VISIBLE
                    containerView.worker_icon.visibility = View.VISIBLE
                    containerView.worker_short_name.text = FormatUtils.getShortName(worker.username, 2)
                    containerView.worker_short_name.background = ColorUtils.createFixedBackground(worker.id)
                    if (worker.thumb != null) {
                        Glide.with(itemView.context)
                                .load(worker.thumb)
                                .apply(RequestOptions.circleCropTransform())
                                .into(containerView.worker_icon)
                    } else {
                        // Clearing cancels a load started while this recycled view showed another
                        // worker, so that photo cannot appear after the icon is hidden.
                        Glide.with(itemView.context).clear(containerView.worker_icon)
                        containerView.worker_icon.visibility = View.INVISIBLE
                    }
                } else {
                    containerView.worker_short_name.visibility = View.INVISIBLE
                    containerView.worker_icon.visibility = View.INVISIBLE
                }
            }

            override fun onClick(v: View) {
                when {
                    // Reports the entry's place inside the group together with the group's outer
                    // row position.
                    v.id == R.id.note -> listener.onCommentClicked(adapterPosition, oneTimePosition)
                }
            }
        }
    }
}
