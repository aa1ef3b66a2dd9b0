/*
 * Shows certificate templates as a RecyclerView list with one row type and reports taps to a
 * listener. The owner replaces the whole list through setItems, which redraws every row. Each row
 * binds its texts, visibility flags and discount badge, and loads its background with Glide. A tap
 * rebinds that row, then hands its template to the listener.
 */
package ru.garnetix.legacy.fragment.certificates.templates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.CertificateTemplate
import ru.garnetix.legacy.R

/**
 * Receives the template of each tapped row; it is a var, so the owner can swap it after
 * construction.
 */
class CertificateTemplatesAdapter(var listener: TemplateItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced wholesale by setItems; RecyclerView positions index straight into it, so it must
     * only change together with a notify call.
     */
    private var items = ArrayList<CertificateTemplate>()

    interface TemplateItemClickListener {
        fun onClickItem(item: CertificateTemplate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the layout resource id returned by getItemViewType, so it is inflated
        // directly.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return TemplateVH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only TemplateVH is ever created, so the when just narrows the type; any other holder
        // would stay unbound.
        when (holder) {
            is TemplateVH -> {
                val template = items[position]
                holder.bind(template)
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * Returning the layout id lets it double as the view type; every position uses this one
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.list_item_template
    }

    /**
     * Keeps the given list object rather than a copy, and redraws all rows because no diff is
     * computed.
     */
    fun setItems(items: List<CertificateTemplate>) {
        this.items = items as ArrayList<CertificateTemplate>
        notifyDataSetChanged()
    }

    inner class TemplateVH(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        /**
         * Nullable, so a layout without this view still binds and the Glide load is skipped.
         */
        private var background: ImageView? = itemView.findViewById(R.id.iv_certificate_background)
        private var textUsedFor: TextView = itemView.findViewById(R.id.tv_title_used_for)
        private var textPrice: TextView = itemView.findViewById(R.id.tv_price)
        private var textTimePeriod: TextView = itemView.findViewById(R.id.tv_time_period)

        private val textTitle: TextView = itemView.findViewById(R.id.tv_title_template)
        private val backgroundDark: ImageView = itemView.findViewById(R.id.ivDark)

        private val discountValue: TextView = itemView.findViewById(R.id.discount_value)

        fun bind(item: CertificateTemplate) {
            textUsedFor.text = Garnetix.getStr(R.string.text_certificate_template_used_for) +
                    " ${item.UIUsedFor?.lowercase()}"
            textPrice.text = item.UIPrice
            textTimePeriod.text = item.UIDateTo

            // One flag shows or collapses the title, usage, price, period and dark overlay
            // together as a group.
            textTitle.visibility = if (item.showText()) View.VISIBLE else View.GONE
            textUsedFor.visibility = if (item.showText()) View.VISIBLE else View.GONE
            textPrice.visibility = if (item.showText()) View.VISIBLE else View.GONE
            textTimePeriod.visibility = if (item.showText()) View.VISIBLE else View.GONE
            backgroundDark.visibility = if (item.showText()) View.VISIBLE else View.GONE

            // The badge is hidden only for a discount of exactly 0.0; any other value shows it.
            discountValue.visibility = if (item.discountPercent == 0.0) View.GONE else View.VISIBLE

            // The holder itself handles clicks; re-setting it on every bind attaches the same
            // object again.
            itemView.setOnClickListener(this)
            // item.color is used as a color resource id for the badge tint.
            discountValue.backgroundTintList = discountValue.resources.getColorStateList(item.color)
            discountValue.text = item.discount

            // Center crop fills the view, and the default certificate drawable shows while the
            // image loads.
            val options = RequestOptions()
                .transform(CenterCrop())
                .placeholder(R.drawable.bg_certificate_default)
            background?.let {
                // Glide.with(itemView) ties the request to the view's host lifecycle, and loading
                // into a recycled view replaces its earlier request.
                Glide.with(itemView).load(item.backgroundTemplate)
                    .apply(options)
                    .into(it)
            }
        }

        override fun onClick(v: View?) {
            // Rebinds the tapped row first, then passes the template at the holder's current
            // adapter position to the listener.
            notifyItemChanged(bindingAdapterPosition)
            listener.onClickItem(items[bindingAdapterPosition])
        }
    }
}
