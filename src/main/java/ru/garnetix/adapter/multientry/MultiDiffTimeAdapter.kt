/*
 * Lists the entries of one multi-entry model, one row per entry, each with the worker's name and
 * picture, the time range, services and comment. Entries come from setModel and the people from
 * the workers property, which are set separately and joined by worker id at bind time. Setting
 * either one redraws all rows. getItemCount dereferences the model with !!, so setModel has to run
 * before the list asks for its size.
 */
package ru.garnetix.adapter.multientry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.list_item_multy_entry_simple.view.*

import ru.garnetix.R
import ru.garnetix.fragment.multientry.SuperEntrySummary
import ru.garnetix.migration.common.BaseViewHolder
import ru.garnetix.migration.entity.MultiEntry
import ru.garnetix.model.Worker
import ru.garnetix.util.ColorUtils
import ru.garnetix.util.DateUtil
import ru.garnetix.util.FormatUtils

class MultiDiffTimeAdapter(val listener: SuperEntrySummary.ChangeEntryListener) : RecyclerView.Adapter<BaseViewHolder>() {

    private var model: MultiEntry? = null
    /**
     * Redrawing on assignment lets rows bound before the workers arrived pick up their names and
     * pictures.
     */
    var workers: ArrayList<Worker> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return EntryHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_multy_entry_simple, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int {
        // Throws NullPointerException if the list is laid out before setModel has been called.
        return model!!.allSize()
    }

    fun setModel(model: MultiEntry) {
        this.model = model
        notifyDataSetChanged()
    }

    internal inner class EntryHolder(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {

        init {
            // Only the note view is given this listener here.
            containerView.note.setOnClickListener(this)
        }

        /**
         * Dispatch goes by the id of the tapped view: note asks the listener to delete the entry
         * at this row, while note_title asks it to open comment 0 of this row.
         */
        override fun onClick(view: View) {

            if (view.id == R.id.note) listener.onDelete(adapterPosition)

            if (view.id == R.id.note_title) listener.onCommentClicked(adapterPosition, 0)
        }

        override fun render(pos: Int) {
            val entry = if (model != null) model!!.getEntryAt(pos) else null
            // With no entry the lookup id falls back to 0; for example workerID 7 finds the worker
            // with id 7, while a missing entry matches only a worker whose id is 0.
            val worker = workers.find { it.id == entry?.workerID ?: 0 }

            containerView.worker_name.text = worker?.username
            // Missing begin or end times are passed as 0.
            containerView.entry_start_time.text = DateUtil.formatDateForEntry(entry?.timeBegin ?: 0, entry?.timeEnd ?: 0)
            containerView.services_names.text = entry?.generateServicesString()

            setupUserIcon(worker)

            containerView.note.text = entry?.comment ?: null

        }

        private fun setupUserIcon(worker: Worker?) {
            // Without a thumb, up to two initials of the name are drawn on a background derived
            // from the worker id, or from 0 when no worker was found; with a thumb the initials
            // are made INVISIBLE, so they still keep their space.
            if (worker?.thumb == null) {
                containerView.worker_short_name.visibility = View.VISIBLE
                containerView.worker_short_name.text = FormatUtils.getShortName(worker?.username, 2)
                containerView.worker_short_name.background = ColorUtils.createFixedBackground(worker?.id ?: 0)
            } else {
                containerView.worker_short_name.visibility = View.INVISIBLE

            }

            // The load also runs for a null thumb, so a recycled row does not keep the previous
            // worker's picture.
            Glide.with(containerView).load(worker?.thumb).apply(RequestOptions.circleCropTransform()).into(containerView.worker_icon)
        }
    }
}
