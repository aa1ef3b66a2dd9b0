/*
 * Shows certificate background images in a RecyclerView and lets the user mark one as the default.
 * Each row loads its image with Glide and shows an arrow when its default flag is "1". A tap moves
 * that flag to the tapped item, redraws the affected rows and reports the new choice to the
 * listener. The adapter keeps the flags on the items themselves, so the caller's objects change
 * too.
 */
package ru.garnetix.legacy.fragment.certificates.template

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.common.entity.CertificateTemplateForm
import ru.garnetix.legacy.R

class CertificateBackgroundsAdapter(
    var listener: CertificateItemClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = ArrayList<CertificateTemplateForm.BackgroundCertificate>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the layout resource id from getItemViewType, so it can be inflated directly.
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return BackgroundVH(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BackgroundVH) {
            val item = items[position]
            holder.bind(item)
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return R.layout.list_item_certificate_background
    }

    fun setItems(items: ArrayList<CertificateTemplateForm.BackgroundCertificate>) {
        // The passed list itself is kept, not copied.
        this.items = items
        notifyDataSetChanged()
    }

    inner class BackgroundVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val background: ImageView? = itemView.findViewById(R.id.background)
        private val textViewArrow: TextView = itemView.findViewById(R.id.tv_arrow_picked)

        fun bind(item: CertificateTemplateForm.BackgroundCertificate) {

            itemView.setOnClickListener {
                // Tapping the row that is already the default does nothing, so the listener is
                // told only about real changes.
                if (item.default == "1") return@setOnClickListener
                // Only one background may be marked as default at a time
                items.forEachIndexed { index, backgroundCertificate ->
                    if (backgroundCertificate.default == "1") {
                        // Every item marked "1" is cleared and redrawn, not just the first one, so
                        // its arrow disappears.
                        backgroundCertificate.default = "0"
                        notifyItemChanged(index)
                    }
                }
                item.default = "1"
                // This row is redrawn to show its arrow, and the listener is called only after all
                // the flags are updated.
                notifyItemChanged(bindingAdapterPosition)
                listener?.onDefaultBackgroundChanged(item)
            }

            textViewArrow.visibility = if (item.default == "1") View.VISIBLE else View.GONE

            val options = RequestOptions()
                .apply(RequestOptions.centerCropTransform())
                .placeholder(R.drawable.bg_certificate_default)

            // If the layout has no background view, the image load is skipped. Otherwise the
            // placeholder shows until the image arrives.
            background?.let {
                Glide.with(itemView)
                    .load(item.imageUrl)
                    .apply(options)
                    .into(it)
            }
        }
    }

    interface CertificateItemClickListener {
        fun onDefaultBackgroundChanged(item: CertificateTemplateForm.BackgroundCertificate)
    }
}
