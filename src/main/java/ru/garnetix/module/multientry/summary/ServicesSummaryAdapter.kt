/*
 * Lists services with their name, price and time, followed by one extra row that totals them. The
 * row count is always the service count plus one, so an empty list still shows a total row with
 * zero amounts. Currency is read only by service rows and assigning it does not refresh the list,
 * so it should be set before services, whose setter rebinds everything.
 */
package ru.garnetix.module.multientry.summary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Service
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.ListItemServiceSummaryBinding
import ru.garnetix.databinding.ListItemTotalServicesBinding

class ServicesSummaryAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    var currency: Currency? = null

    var services = ArrayList<Service>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_total_services, parent, false)
            TotalViewHolder(view)

        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_service_summary, parent, false)
            ServicesViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int {
        return services.size + 1
    }

    /**
     * Returns the from_ot string plus a space when floating is true, otherwise an empty prefix.
     */
    private fun makeFloatingPrefix(floating: Boolean): String {
        return if (floating) Garnetix.getStr(R.string.from_ot) + " " else ""
    }


    override fun getItemViewType(position: Int): Int {
        // the position equal to services.size is the total row (type 1); every other is a service (type 0)
        return if (position == services.size) 1 else 0
    }

    inner class TotalViewHolder(override val containerView: View) :
        BaseViewHolder(containerView) {
        private val binding = ListItemTotalServicesBinding.bind(containerView)

        override fun render(pos: Int) {

            // Example: services with cost 100 (oldCost 100) and cost 200 (oldCost 250,
            // discountCost 150) give overallCost 100 + 150 = 250 and oldAll 100 + 200 = 300.
            var overallCost = 0f
            var oldAll = 0f

            var haveFrom = false
            services.forEach {
                // Equal oldCost and cost means no discount, so cost is added. Otherwise
                // discountCost is added, or 0 when it is null.
                overallCost += if (it.oldCost == it.cost) {
                    it.cost
                } else {
                    //когда скидки (от 234 со скидкой 25%)
                    it.discountCost ?: 0f
                }
                // oldAll always sums cost, so the two totals differ only where a discounted
                // service's discountCost differs from its cost.
                oldAll += it.cost
                // A single floating service is enough to prefix both totals.
                if (it.floating && !haveFrom) {
                    haveFrom = true
                }
            }

            // The total row never shows a time.
            binding.time.visibility = View.GONE

            binding.overallCost.text =
                makeFloatingPrefix(haveFrom) + FormatUtils.getMoneyValue(overallCost)

            // The old total appears only when the sums differ; in the example, 300 is shown next
            // to 250.
            binding.oldCostArea.visibility =
                if (oldAll != overallCost) View.VISIBLE else View.GONE
            binding.oldCost.text = makeFloatingPrefix(haveFrom) + FormatUtils.getMoneyValue(oldAll)
        }
    }

    inner class ServicesViewHolder(override val containerView: View) :
        BaseViewHolder(containerView) {

        private val binding = ListItemServiceSummaryBinding.bind(containerView)

        override fun render(pos: Int) {
            val service = services[pos]
            binding.tvName.text = service.name

            binding.serviceCost.text =
                if (service.cost == 0f) {
                    Garnetix.getStr(R.string.for_free) //0 значит бесплатно
                } else {
                    ((if (service.floating) Garnetix.getStr(R.string.from_ot) + " " else "") +
                            service.price + " " + (currency?.abbr ?: ""))
                }

            binding.serviceTime.text =
                DateUtil.getUiTime(service.time, true)

            // Service rows always hide the old-cost and discount views; discounts only surface in
            // the total row.
            binding.oldCostArea.visibility = View.GONE
            binding.discountText.visibility = View.GONE
        }
    }
}
