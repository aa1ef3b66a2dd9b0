/*
 * Shows certificate templates as RecyclerView rows, binding each item's background image, company
 * icon, price, discount, company name and rating into an inflated row layout. The owner replaces
 * the whole list through setItems, which redraws every row. Each bound row reports taps on its
 * item to the listener given at construction.
 */
package ru.garnetix.legacy.fragment.certificates.certificates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.CertificateCityTemplateForm
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.ListItemCertificateBinding

class CertificatesAdapter(
    val listener: CertificateCityTemplateItemClickListener
) : RecyclerView.Adapter<CertificatesAdapter.CertificateVH>() {

    /**
     * Owned by the adapter: setItems copies into a new list rather than keeping the caller's, so
     * later changes to the passed list do not reach the rows.
     */
    private var items: ArrayList<CertificateCityTemplateForm> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CertificateVH {
        val binding = ListItemCertificateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CertificateVH(binding)
    }

    override fun onBindViewHolder(holder: CertificateVH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Null and empty input both leave zero rows. For example, setItems(null) after three items
     * makes getItemCount() return 0 once the full redraw runs.
     */
    fun setItems(items: List<CertificateCityTemplateForm>?) {
        this.items = arrayListOf()
        if (!items.isNullOrEmpty()) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    inner class CertificateVH(binding: ListItemCertificateBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Nullable, so the image load below is skipped when the binding has no such view.
         */
        private val background: ImageView? = binding.backgroundImage
        private val textPrice: TextView = binding.tvPrice
        private val textDiscount: TextView = binding.tvDiscount
        private val companyBackground: ImageView? = binding.companyImage
        private val companyName: TextView = binding.tvCompanyName
        private val companyRating: TextView = binding.tvCompanyRating

        fun bind(item: CertificateCityTemplateForm) {
            val backgroundOptions = RequestOptions()
                .transform(CenterCrop())

            // The icon is cropped to fill first, then its corners are rounded by the margin_12dp
            // dimension.
            val iconOptions = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp)))

            background?.let {
                Glide.with(itemView)
                    .load(item.backgroundCityTemplate)
                    .apply(backgroundOptions)
                    .into(it)
            }

            companyBackground?.let {
                Glide.with(itemView)
                    .load(item.company?.icon)
                    .apply(iconOptions)
                    .into(it)
            }

            textPrice.text = item.uIPrice
            textDiscount.text = item.uIDiscount

            companyName.text = item.company?.companyName
            // A company with no rating leaves the text null, which a TextView shows as empty.
            companyRating.text = item.company?.rating?.toString()

            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows rather than an earlier one.
            itemView.setOnClickListener {
                listener.onClickItem(item)
            }

        }
    }

    interface CertificateCityTemplateItemClickListener {
        fun onClickItem(item: CertificateCityTemplateForm)
    }
}
