/*
 * Lists workers offering a service, one row per worker with photo, name, post, price and duration.
 * Workers and services are parallel lists: row N pairs workers[N] with services[N], and the row
 * count comes from the worker list alone. setData swaps both lists together and redraws
 * everything. The currency is read on every bind, and null gives no suffix.
 */
package ru.garnetix.module.service.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.databinding.ListItemWorkerServiceBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class WorkerServicesAdapter(private val listener: SimpleItemClickListener) :
        RecyclerView.Adapter<BaseViewHolder>() {

    private var workers = arrayListOf<Worker>()
    private var services = arrayListOf<Service>()
    var currency: Currency? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            WorkerHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_worker_service, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    /**
     * Services are indexed by the same position, so services must hold at least as many entries as
     * workers, or render throws IndexOutOfBoundsException.
     */
    override fun getItemCount(): Int = workers.size

    /**
     * Both lists are stored as given, not copied, so later changes by the caller reach the adapter
     * without any notify call.
     */
    fun setData(servicesArray: ArrayList<Service>, workersArray: ArrayList<Worker>) {
        services = servicesArray
        workers = workersArray
        notifyDataSetChanged()
    }

    inner class WorkerHolder(override val containerView: View) : BaseViewHolder(containerView) {

        private val binding = ListItemWorkerServiceBinding.bind(containerView)

        init {
            // Reports the clicked view and the holder's adapter position as resolved at tap time.
            containerView.setOnClickListener { view ->
                listener.onItemClick(view, bindingAdapterPosition)
            }
        }

        override fun render(pos: Int) {
            Glide.with(itemView.context).load(workers[pos].image).apply(RequestOptions.circleCropTransform()).into(binding.workerIcon)
            binding.tvWorkerName.text = workers[pos].username
            // Unlike StickyServicesAdapter, which hides the separator on the last row, this hides
            // it on the first row.
            binding.separator.visibility = if (pos == 0) View.GONE else View.VISIBLE
            // A zero cost always shows the free label here, even for a floating price; otherwise a
            // floating 700 reads as the "from" prefix, 700 and the currency abbreviation.
            binding.cost.text = when (services[pos].cost == 0.0f) {
                true -> Garnetix.getStr(R.string.for_free)
                else -> String.format(
                        "%s %s %s",
                        if (services[pos].floating) Garnetix.getStr(R.string.from_ot) else "",
                        services[pos].price,
                        currency?.abbr ?: ""
                )
            }
            binding.workerSpecialization.text = workers[pos].post
            binding.time.text = DateUtil.getUiTime(services[pos].time, true)
        }

    }
}
