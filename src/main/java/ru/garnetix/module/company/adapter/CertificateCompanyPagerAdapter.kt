/*
 * Builds one ViewPager page per certificate template. instantiateItem inflates a page and fills in
 * the price, date, use and discount. It then loads the background with Glide, center-cropped, adds
 * the page to the container and returns the page's root view as its key. isViewFromObject matches
 * that key by identity, and destroyItem removes it. All three must therefore keep using the same
 * View as the key.
 */
package ru.garnetix.module.company.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.entity.CertificateTemplate
import ru.garnetix.databinding.PagerItemCompanyCertificateBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

/**
 * Pages of the company's certificate designs. A tap reports the page position.
 */
class CertificateCompanyPagerAdapter(private val listener: SimpleItemClickListener) :
    PagerAdapter(), CertificatesAdapter {

    private var items = arrayListOf<CertificateTemplate>()

    override fun setCertificates(certificates: ArrayList<CertificateTemplate>) {
        items = certificates
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = PagerItemCompanyCertificateBinding.inflate(LayoutInflater.from(container.context), container, false)
        val item = items[position]

        binding.tvPrice.text = item.UIPrice
        binding.tvDate.text = item.UIDateTo
        binding.tvUsedFor.text = item.UIUsedFor
        // A design that carries its own texts hides the title, the texts and the dark overlay.
        val textVisibility = if (item.showText()) View.VISIBLE else View.GONE
        binding.tvTitle.visibility = textVisibility
        binding.tvPrice.visibility = textVisibility
        binding.tvDate.visibility = textVisibility
        binding.tvUsedFor.visibility = textVisibility
        binding.ivDark.visibility = textVisibility

        // No badge without a discount. item.color is a color resource id.
        binding.discountValue.visibility = if (item.discountPercent == 0.0) View.GONE else View.VISIBLE
        binding.discountValue.text = item.discount
        // The null theme resolves the color from the resources alone.
        binding.discountValue.backgroundTintList = container.resources.getColorStateList(item.color, null)

        Glide.with(binding.root)
            .load(item.backgroundTemplate)
            .apply(RequestOptions().transform(CenterCrop()))
            .into(binding.certificateItemBackground)

        // The position is captured when the page is built. This holds because getItemPosition
        // returns POSITION_NONE, so every page is rebuilt after a list change.
        binding.root.setOnClickListener { listener.onItemClick(it, position) }
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int = items.size

    /**
     * An identity check: the key returned by instantiateItem is the page's root view itself.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    /** Pages are rebuilt after setCertificates, so they never show an older list. */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
