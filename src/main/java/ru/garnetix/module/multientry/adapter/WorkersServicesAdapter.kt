/*
 * Shows a drag-sortable list of booking entries, one row per worker, and nests a second list
 * inside each row with that entry's chosen services and their prices. The outer adapter uses the
 * worker id as each row's item id, which lets the drag-sort base track a row while it moves. The
 * move method reorders entries in place and then calls the listener's onMove. Each row holder owns
 * its own ServicesAdapter; render hands it the entry's services and the row position, so a service
 * click reports both the service index and the entry index to the ServicesClickListener.
 */
package ru.garnetix.module.multientry.adapter

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.GarnetixUtils
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.ListItemServiceSimpleBinding
import ru.garnetix.databinding.ListItemWorkerServicesBinding
import ru.garnetix.legacy.adapter.dragadapter.DragSortAdapter
import ru.garnetix.legacy.adapter.dragadapter.NoForegroundShadowBuilder
import ru.garnetix.module.multientry.MultipleServiceFragment

class WorkersServicesAdapter(
    val workers: ArrayList<Worker>,
    val serviceClick: MultipleServiceFragment.ServicesClickListener,
    recyclerView: RecyclerView,
    private val currency: Currency?
) : DragSortAdapter(recyclerView) {

    /**
     * Assigning a new list redraws every row, but changing the list in place, as move does, does
     * not notify from here.
     */
    var entries = ArrayList<Entry>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_worker_services, parent, false)
        return ViewHolderServiceChoose(this, view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount() = entries.size

    /**
     * Scans for the first entry with a matching worker id and returns its index. If no entry
     * matches, it returns 0 rather than failing, so an unknown id maps to the first row.
     */
    override fun getPositionForId(id: Long): Int {
        for (entry in entries) {
            if (entry.workerId.toLong() == id) {
                return entries.indexOf(entry)
            }
        }
        return 0
    }

    /**
     * Worker ids serve as row ids, so this value, getPositionForId and draggingId all use the same
     * key.
     */
    override fun getItemId(position: Int): Long {
        return entries[position].workerId.toLong()
    }

    /**
     * Removes the row, then inserts it at the target index. For example, with [A, B, C], move(0,
     * 2) removes A to give [B, C], then inserts it at index 2 to give [B, C, A].
     */
    override fun move(fromPosition: Int, toPosition: Int): Boolean {
        entries.add(toPosition, entries.removeAt(fromPosition))
        serviceClick.onMove()
        return true
    }

    inner class ViewHolderServiceChoose(adapter: WorkersServicesAdapter, override val containerView:View)
    : DragSortAdapter.ViewHolder(adapter, containerView), View.OnClickListener,
        View.OnLongClickListener
    {

        private val binding = ListItemWorkerServicesBinding.bind(containerView)
        // Each row holder creates one nested adapter and reuses it on every bind; only its data
        // changes.
        val adapter = ServicesAdapter()

        init {
            with(binding) {
                servicesList.adapter = this@ViewHolderServiceChoose.adapter
                changeButton.setOnClickListener(this@ViewHolderServiceChoose)
                dragButton.setOnLongClickListener(this@ViewHolderServiceChoose)
            }
        }

        override fun onClick(view: View) {
            // adapterPosition is read when the click happens, so it reflects the row's current
            // place after any drags.
            serviceClick.onServicesClick(entries[adapterPosition].workerId, adapterPosition)
        }

        override fun onLongClick(clickedView: View): Boolean {
            // Only a long press on the drag handle starts a drag; returning true consumes the
            // event.
            startDrag()
            return true
        }

        override fun render(pos: Int) {
            val entry = entries[pos]

            // If no worker matches, the name, category and icon keep whatever the recycled view
            // showed before.
            GarnetixUtils.findWorkerByID(entry.workerId, workers)?.let { worker ->
                binding.tvWorkerName.text = worker.username
                // This text is replaced by the worker's initials when the worker has no image.
                binding.workerShortName.text = worker.category
                setupWorkerIcon(worker)
            }

            adapter.services = entry.services
            // The nested adapter keeps the row index so its click callbacks can say which entry a
            // service belongs to.
            adapter.entryPosition = pos
            binding.changeButton.text =
                Garnetix.getStr(if (entry.services.isEmpty()) R.string.to_choose_service else R.string.change_choice)

            // The row being dragged is hidden, so only the drag shadow is visible while it moves.
            containerView.visibility = if (draggingId == entry.workerId.toLong() ) View.INVISIBLE else View.VISIBLE

            // redraw after the visibility change
            containerView.postInvalidate()

        }

        // With no image, it shows the first two initials from getShortName on a background derived
        // from worker.id, so a given worker gets the same fixed background each time. Otherwise it
        // shows the image view. Glide is called in both cases, so the null load also targets the
        // hidden icon view.
        private fun setupWorkerIcon(worker: Worker) {
            if (worker.image == null) {
                binding.workerShortName.visibility = View.VISIBLE
                binding.workerIcon.visibility = View.GONE
                binding.workerShortName.text = FormatUtils.getShortName(worker.username, 2)
                binding.workerShortName.background = ColorUtils.createFixedBackground(worker.id)
            } else {
                binding.workerShortName.visibility = View.GONE
                binding.workerIcon.visibility = View.VISIBLE
            }
            Glide.with(containerView)
                .load(worker.image)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.workerIcon)
        }

        override fun getShadowBuilder(
            itemView: View,
            touchPoint: Point
        ): View.DragShadowBuilder {
            // Builds the drag shadow from the dragged row and the touch point.
            return NoForegroundShadowBuilder(itemView, touchPoint)
        }
    }

    inner class ServicesAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        /**
         * The outer render sets this before services are bound.
         */
        var entryPosition = 0

        var services = ArrayList<Service>()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_service_simple, parent, false)
            return ViewHolderService(view)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            holder.render(position)
        }

        override fun getItemCount() = services.size

        override fun getItemId(position: Int): Long {
            return services[position].id.toLong()
        }

        inner class ViewHolderService(override val containerView: View)
        : BaseViewHolder(containerView), View.OnClickListener
        {
            private val binding = ListItemServiceSimpleBinding.bind(containerView)

            // Reports the tapped service, its index in this entry, and the entry's row index.
            override fun onClick(view: View) {
                serviceClick.onServiceChangeClick(
                    services[adapterPosition],
                    adapterPosition, entryPosition
                )
            }

            override fun render(pos: Int) {
                val service = services[pos]
                binding.tvName.text = service.name

                // Discounted services show both prices; the rest show a single price.
                when {
                    service.hasDiscount() -> {
                        setupDiscountService(service)
                    }
                    else -> {
                        setupService(service)
                    }
                }

                containerView.visibility = View.VISIBLE
            }

            // When discountCost is zero, a floating service shows the prefixed discountPrice, and
            // otherwise the free label; in both cases oldCost is hidden. When discountCost is
            // nonzero, discountPrice goes into serviceCost and the regular price into oldCost.
            private fun setupDiscountService(model: Service) {
                binding.serviceTime.text = DateUtil.getUiTime(model.time, true)
                binding.oldCostArea.visibility = View.VISIBLE

                if (model.discountCost == 0f) {
                    if (model.floating) {
                        // The text is built as the optional floating prefix, a space, the price, a
                        // space, and the currency abbreviation, or nothing when currency is null.
                        // For example, a floating service with discountPrice 500.0 and
                        // abbreviation RUB shows the prefix followed by "500.0 RUB".
                        binding.serviceCost.text = "${
                            ""+ (if (model.floating) Garnetix.getStr(R.string.from_ot) else "") +
                                    ""
                        } ${model.discountPrice} ${currency?.abbr ?: ""}"
                        binding.oldCost.visibility = View.GONE
                    } else {
                        binding.serviceCost.text = Garnetix.getStr(R.string.for_free)
                        binding.oldCost.visibility = View.GONE
                    }
                } else {
                    binding.serviceCost.text = "${
                        ""+ (if (model.floating) Garnetix.getStr(R.string.from_ot) else "") +
                                ""} ${model.discountPrice} ${currency?.abbr ?: ""}"
                    binding.oldCost.text = "${
                        ""+ (if (model.floating) Garnetix.getStr(R.string.from_ot) else "") +
                                ""} ${model.price} ${currency?.abbr ?: ""}"
                    binding.oldCost.visibility = View.VISIBLE
                }
            }

            // The zero check reads cost, but the text always shows price. A zero-cost service
            // shows the free label unless it is floating, in which case it shows the prefixed
            // price.
            private fun setupService(model: Service) {
                if (model.cost == 0f) {
                    if (model.floating) {
                        binding.serviceCost.text = "${
                            ""+ (if (model.floating) Garnetix.getStr(R.string.from_ot) else "") +
                                    ""
                        } ${model.price} ${currency?.abbr ?: ""}"
                        binding.oldCost.visibility = View.GONE
                    } else {
                        binding.serviceCost.text = Garnetix.getStr(R.string.for_free)
                        binding.oldCost.visibility = View.GONE
                    }
                } else {
                    binding.serviceCost.text = "${
                        ""+ (if (model.floating) Garnetix.getStr(R.string.from_ot) else "") +
                                ""} ${model.price} ${currency?.abbr ?: ""}"
                    // Only the nonzero-cost branch sets the duration text and hides oldCostArea.
                    binding.serviceTime.text = DateUtil.getUiTime(model.time, true)
                    binding.oldCostArea.visibility = View.GONE
                }
            }

        }

    }
}
