/*
 * Shows the caller's entries as rows, each with its first service's time and price and a strip of
 * the workers found for that service. The caller fills the adapter through setEntries and
 * setServicesWorkers. Each ServiceHolder then looks up its service's terms and passes the row
 * position, the entry's worker id and the matching Worker objects to its own WorkersAdapter. A
 * worker tap goes to the listener with that row position and worker id, and the row is redrawn. A
 * drag starts from a row's handle through the one shared ItemTouchHelper and swaps the entries in
 * place; the listener hears onMove once the drag is over.
 */
package ru.garnetix.module.multientry.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.Collections

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.common.utils.GarnetixUtils
import ru.garnetix.databinding.ListItemWorkerChooseForServicesBinding
import ru.garnetix.databinding.ListItemWorkerIconBinding
import ru.garnetix.module.multientry.MultipleWorkerFragment

/**
 * One row per entry: the entry's first service and the workers who provide it, each with their own
 * terms for it. Tapping a worker assigns it to the entry; dragging a row by its handle reorders the
 * entries (the caller's list itself).
 */
class ServicesWorkerAdapter(
    private val workers: ArrayList<Worker>,
    recyclerView: RecyclerView?,
    private val listener: MultipleWorkerFragment.ServiceWorkerClick,
    private val currency: Currency?
) : RecyclerView.Adapter<BaseViewHolder>() {

    /** Service id to the service's terms keyed by worker id. */
    private var servicesWorkers: Map<Int, HashMap<Int, Service>> = emptyMap()
    /**
     * setEntries stores the caller's list without a copy, so the swaps made while dragging reorder
     * that same list.
     */
    private var entries = ArrayList<Entry>()
    /**
     * One helper serves the whole list: each holder calls startDrag on it from its handle. init
     * attaches it to the recycler view passed in.
     */
    private val touchHelper = ItemTouchHelper(DragCallback())

    init {
        touchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Rows look up their service in this map on every bind, so the whole list is redrawn.
     */
    fun setServicesWorkers(servicesWorkers: LinkedHashMap<Int, HashMap<Int, Service>>) {
        this.servicesWorkers = servicesWorkers
        notifyDataSetChanged()
    }

    /**
     * Row positions are indexes into this list. Both the worker taps and the drag swaps use these
     * indexes.
     */
    fun setEntries(entries: ArrayList<Entry>) {
        this.entries = entries
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        ServiceHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_worker_choose_for_services, parent, false)
        )

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

    override fun getItemCount(): Int = entries.size

    @SuppressLint("ClickableViewAccessibility")
    inner class ServiceHolder(override val containerView: View) : BaseViewHolder(containerView) {

        private val binding = ListItemWorkerChooseForServicesBinding.bind(containerView)
        /**
         * Each row owns one nested adapter, kept across binds; render pushes new data into it
         * every time.
         */
        private val workersAdapter = WorkersAdapter()

        init {
            binding.workersIcons.layoutManager =
                LinearLayoutManager(containerView.context, RecyclerView.HORIZONTAL, false)
            binding.workersIcons.adapter = workersAdapter
            // Pressing the handle starts the drag at once, because long-press drag is off in
            // DragCallback. Returning false leaves the touch to the other handlers.
            binding.dragButton.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper.startDrag(this)
                false
            }
        }

        override fun render(pos: Int) {
            val entry = entries[pos]
            // Only an entry's first service is shown; with no service, render stops before
            // touching the row's views.
            val service = entry.services.firstOrNull() ?: return
            // A service missing from the map gives an empty map, so the row shows the service's
            // own terms and an empty worker strip.
            val byWorker = servicesWorkers[service.id] ?: hashMapOf()
            binding.tvName.text = service.name
            // The chosen worker's own terms, or the service's own before a worker is chosen.
            setupCost(byWorker[entry.workerId] ?: service)
            workersAdapter.setData(
                pos,
                entry.workerId,
                byWorker.keys.mapNotNull { GarnetixUtils.findWorkerByID(it, workers) }
            )
        }

        /**
         * Fills the time and price from whichever terms render chose. A floating price gets the
         * from_ot text in front, and the currency abbreviation is blank without a currency. For
         * example, floating with discountPrice 900, price 1000 and abbr RUB shows "from 900 RUB"
         * as the cost and "from 1000 RUB" in the old cost area.
         */
        private fun setupCost(service: Service) {
            val from = if (service.floating) Garnetix.getStr(R.string.from_ot) + " " else ""
            val abbr = currency?.abbr ?: ""
            binding.serviceTime.text = DateUtil.getUiTime(service.time, true)
            if (service.hasDiscount()) {
                binding.serviceCost.text = "$from${service.discountPrice} $abbr"
                binding.oldCost.text = "$from${service.price} $abbr"
                binding.oldCostArea.visibility = View.VISIBLE
            } else {
                // The free label needs cost exactly 0 and a fixed price; a floating service with
                // cost 0 still shows its prefixed price.
                binding.serviceCost.text =
                    if (service.cost == 0f && !service.floating) Garnetix.getStr(R.string.for_free)
                    else "$from${service.price} $abbr"
                binding.oldCostArea.visibility = View.GONE
            }
        }
    }

    /**
     * Workers of one row. The worker assigned to the row's entry is highlighted.
     */
    inner class WorkersAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        private var entryPosition = 0
        /**
         * Drives the highlight; it is set from the entry on each setData and changed locally by a
         * tap.
         */
        private var checkedWorkerId = 0
        private var items = listOf<Worker>()

        /**
         * The outer row calls this on every bind, so a recycled row's strip is replaced in full.
         */
        fun setData(entryPosition: Int, checkedWorkerId: Int, workers: List<Worker>) {
            this.entryPosition = entryPosition
            this.checkedWorkerId = checkedWorkerId
            items = workers
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            WorkerHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_worker_icon, parent, false)
            )

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

        override fun getItemCount(): Int = items.size

        inner class WorkerHolder(override val containerView: View) : BaseViewHolder(containerView) {

            private val binding = ListItemWorkerIconBinding.bind(containerView)

            init {
                // The tap reports first, then marks the worker and asks the outer adapter to
                // redraw the row. That redraw calls setData again with entry.workerId, so the
                // highlight after it comes from the entry, not from this local mark.
                containerView.setOnClickListener {
                    val worker = items[bindingAdapterPosition]
                    listener.onServiceWorkerClick(entryPosition, worker.id)
                    checkedWorkerId = worker.id
                    this@ServicesWorkerAdapter.notifyItemChanged(entryPosition)
                }
            }

            override fun render(pos: Int) {
                val worker = items[pos]
                binding.tvWorkerName.text = worker.username
                // INVISIBLE, unlike GONE, keeps the background's space in the layout whether the
                // worker is chosen or not.
                binding.ivBackground.visibility = if (worker.id == checkedWorkerId) View.VISIBLE else View.INVISIBLE
                // Without a photo, initials on a background fixed by the worker id stand in.
                if (worker.image == null) {
                    binding.workerShortName.visibility = View.VISIBLE
                    binding.workerShortName.text = FormatUtils.getShortName(worker.username, 2)
                    binding.workerShortName.background = ColorUtils.createFixedBackground(worker.id)
                } else {
                    binding.workerShortName.visibility = View.GONE
                }
                // The load also runs when image is null, so the request replaces whatever this
                // recycled view loaded before.
                Glide.with(containerView)
                    .load(worker.image)
                    .apply(RequestOptions.circleCropTransform())
                    .into(binding.workerIcon)
            }
        }
    }

    /**
     * Rows move only by their handle. Once a drag that changed the order ends, the listener is
     * told, because the entries' times no longer hold.
     */
    private inner class DragCallback : ItemTouchHelper.Callback() {

        /**
         * Set by any swap during a drag and cleared in clearView. onMove therefore fires once for
         * each drag that made at least one swap, and not at all otherwise.
         */
        private var moved = false

        /**
         * Vertical drags only; the swipe flags are 0, so no row can be swiped.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

        override fun isLongPressDragEnabled(): Boolean = false

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The row swaps with each neighbour it passes. Dragging row 0 down two slots gives
            // swaps (0,1) and then (1,2), so A,B,C becomes B,C,A.
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            Collections.swap(entries, from, to)
            notifyItemMoved(from, to)
            moved = true
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            // super resets the dragged view before the list is redrawn.
            super.clearView(recyclerView, viewHolder)
            if (moved) {
                moved = false
                // Rows are bound again so each one reports its new entry position.
                notifyDataSetChanged()
                listener.onMove()
            }
        }
    }
}
