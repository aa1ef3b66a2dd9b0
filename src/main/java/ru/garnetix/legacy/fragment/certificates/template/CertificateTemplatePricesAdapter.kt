/*
 * Lists the certificate price options, showing the base price and the discounted price with a
 * currency label. setItems copies the prices into a fresh list and can mark the first one as
 * picked. When a row is tapped, every row is unpicked and redrawn, the tapped price is marked as
 * picked, and the listener is told. The picked flag lives on the shared TemplatePrice objects, and
 * bind colours each row from that flag.
 */
package ru.garnetix.legacy.fragment.certificates.template

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.TemplatePrice
import ru.garnetix.legacy.R

class CertificateTemplatePricesAdapter(
    var listener: PriceItemClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = ArrayList<TemplatePrice>()
    /**
     * This value is set on every setItems call and appended after both amounts in each row.
     */
    private var currencyAbbr: String? = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return PriceVH(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PriceVH) {
            items[position]?.let { holder.bind(it) }
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return R.layout.list_item_certificate_price
    }

    fun setItems(items: List<TemplatePrice>?, changePicked: Boolean, currencyAbbr: String?) {
        this.currencyAbbr = currencyAbbr
        // A new list is made on each call, so null or empty input leaves the adapter empty. The
        // TemplatePrice objects themselves are shared with the caller.
        this.items = ArrayList()

        if (items != null && items.isNotEmpty()) {
            this.items.addAll(items)

            if (items.isNotEmpty() && changePicked) {
                // Only the first price is set, and earlier picks are not cleared here, so the
                // caller passes changePicked when the list should start with a default.
                items[0].isPicked = true
            }
        }

        notifyDataSetChanged()
    }

    inner class PriceVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvPrice: TextView = itemView.findViewById(R.id.tv_price_template)
        var tvPriceDiscount: TextView = itemView.findViewById(R.id.tv_price_discount)
        var background: ConstraintLayout = itemView.findViewById(R.id.layout_price)

        fun bind(item: TemplatePrice) {

            val priceWithDiscount = item.priceWithDiscount

            tvPrice.text = item.priceFrom.toInt().toString() + " " + currencyAbbr
            // Both amounts are shown as integers through toInt, with the text_for string placed
            // before the discounted one.
            tvPriceDiscount.text = "${Garnetix.getStr(R.string.text_for)} ${priceWithDiscount.toInt()} $currencyAbbr"

            itemView.setOnClickListener {
                // The rebinds scheduled here run after this handler, so the tapped row, marked
                // just below, is drawn as picked. Unlike the backgrounds adapter, tapping the
                // price that is already picked still notifies the listener.
                items.forEachIndexed { index, templatePrice ->
                    templatePrice?.isPicked = false
                    notifyItemChanged(index)
                }

                item.isPicked = true

                listener?.onPriceChanged(item)
            }

            // A picked row gets the accent background and white text, and any other row is white
            // with black text.
            background.setBackgroundColor(Garnetix.getClr(if (item.isPicked) R.color.colorAccent else R.color.white))
            tvPrice.setTextColor(Garnetix.getClr(if (item.isPicked) R.color.white else R.color.black))
            tvPriceDiscount.setTextColor(Garnetix.getClr(if (item.isPicked) R.color.white else R.color.black))
        }
    }

    interface PriceItemClickListener {
        fun onPriceChanged(price: TemplatePrice)
    }
}
