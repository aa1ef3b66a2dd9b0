/*
 * Shows workers as selectable cards grouped under sticky category headers. Worker rows and headers
 * are both bound by position from the same item list, and rows in the same category get the same
 * header id, which groups them under one header. Selection comes from isSelected with the worker
 * id and changes only the card's colours and info icon. Taps on a card, its info icon or a header
 * all reach the same listener with the tapped view and the holder's position.
 */
package ru.garnetix.module.multientry.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.base.adapter.RecyclerArrayAdapter
import ru.garnetix.common.base.recycler.sticky.StickyRecyclerHeadersAdapter
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.ListItemWorkerEditBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

import kotlin.math.abs

class CategoryWorkerAdapter(private val listener: SimpleItemClickListener) :
        RecyclerArrayAdapter<Worker, BaseViewHolder>(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            ViewHolderWorker(LayoutInflater.from(parent.context).inflate(R.layout.list_item_worker_edit, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    /**
     * The header id is the absolute value of the category string's hash, so all workers with an
     * equal category get the same id; a position with no item gets -1.
     */
    override fun getHeaderId(i: Int): Long = when (getItem(i)) {
        null -> -1
        else -> abs(items[i].category.hashCode()).toLong()
    }


    override fun onCreateHeaderViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder =
            ViewHolderCategory(LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_worker_category, viewGroup, false))


    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Leaves the header as it is when there is no item at this position.
        val item = getItem(i) ?: return
        // The cast holds because onCreateHeaderViewHolder only ever creates ViewHolderCategory.
        val holderCategory = viewHolder as ViewHolderCategory
        holderCategory.category.text = item.category
    }

    internal inner class ViewHolderCategory(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val category: TextView

        init {
            itemView.setOnClickListener(this)

            category = itemView.findViewById(R.id.category)
        }

        /**
         * A header tap goes to the same listener as a worker tap, with the header holder's
         * position.
         */
        override fun onClick(view: View) {
            listener.onItemClick(view, adapterPosition)
        }

    }

    internal inner class ViewHolderWorker(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {
        /**
         * The binding is made once per holder, so each render reuses the same view references.
         */
        private val binding = ListItemWorkerEditBinding.bind(containerView)

        init {
            // The card and its info icon share one handler; the listener gets the tapped view,
            // which lets it tell an info tap from a card tap.
            containerView.setOnClickListener(this)
            binding.infoIcon.setOnClickListener(this)
        }

        override fun render(pos: Int) {
            // Unlike the header methods, this reads items directly by the passed position, without
            // the null check of getItem.
            val worker = items[pos]
            binding.workerCategory.text = worker.category
            binding.tvWorkerName.text = worker.username

            setupSelection(worker)
            setupWorkerIcon(worker)

        }

        /**
         * Selected workers get an accent card with white text and the checked info icon, others a
         * white card with the normal text colours and the plain icon. Every property is set in
         * both cases, so a recycled card never keeps the previous worker's look.
         */
        private fun setupSelection(worker: Worker) {
            val isSelected = isSelected(worker.id)
            binding.cardView.setCardBackgroundColor(if (isSelected) Garnetix.getClr(R.color.theme_accent_2) else Garnetix.getClr(R.color.white))
            binding.tvWorkerName.setTextColor(if (isSelected) Garnetix.getClr(R.color.white) else Garnetix.getClr(R.color.body_text_1))
            binding.workerCategory.setTextColor(if (isSelected) Garnetix.getClr(R.color.white) else Garnetix.getClr(R.color.gray_light_2))
            binding.infoIcon.setImageResource(if (isSelected) R.drawable.discount_info_checked else R.drawable.discount_info)
        }

        private fun setupWorkerIcon(worker: Worker) {
            // With no photo, up to two initials on a background built from the worker id take
            // the photo's place.
            if (worker.image == null) {
                binding.workerShortName.visibility = View.VISIBLE
                binding.workerIcon.visibility = View.GONE
                binding.workerShortName.text = FormatUtils.getShortName(worker.username, 2)
                binding.workerShortName.background = ColorUtils.createFixedBackground(worker.id)
            } else {
                // With a photo the initials are removed from layout and the icon view is shown for
                // Glide to fill.
                binding.workerShortName.visibility = View.GONE
                binding.workerIcon.visibility = View.VISIBLE
            }
            // The load runs even for a null photo, so Glide clears any image left in a recycled
            // view.
            Glide.with(containerView).load(worker.image).apply(RequestOptions.circleCropTransform()).into(binding.workerIcon)

        }

        override fun onClick(view: View) {
            listener.onItemClick(view, adapterPosition)
        }
    }

}
