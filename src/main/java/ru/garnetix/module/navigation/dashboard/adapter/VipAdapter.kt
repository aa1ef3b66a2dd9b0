/*
 * Turns a list of short company records into dashboard rows with an icon, name and categories, and
 * sends taps to two optional listeners. The host sets the list through setItems and the listeners
 * through their setters. RecyclerView then calls onCreateViewHolder and onBindViewHolder, which
 * hands off to the holder's render. Each holder registers itself once as the click listener, and
 * onClick finds the company from the current adapter position at tap time. Because the holder is
 * an inner class, every holder shares the adapter's list and listener fields.
 */
package ru.garnetix.module.navigation.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.common.Garnetix
import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.retrofit.response.CompanyShort
import ru.garnetix.databinding.ListItemDashboardVipBinding
import ru.garnetix.legacy.listener.dashboard.CompanyClickListener
import ru.garnetix.legacy.listener.dashboard.EntryClickListener

/**
 * Dashboard list of VIP companies. Rows have two click targets: the whole row and the entry
 * button.
 */
class VipAdapter : RecyclerView.Adapter<VipAdapter.VipHolder>() {

    /**
     * Null until setCompanyClick is called. While it is null, row taps do nothing because onClick
     * uses a safe call.
     */
    private var companyClick: CompanyClickListener? = null
    private var entryClick: EntryClickListener? = null
    private var items = arrayListOf<CompanyShort>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VipHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_dashboard_vip,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: VipHolder, position: Int) = holder.render(position)

    fun setItems(items: ArrayList<CompanyShort>) {
        // Keeps the caller's list itself, not a copy, and rebinds every row because no diff is
        // computed.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    fun setCompanyClick(companyClick: CompanyClickListener?) {
        this.companyClick = companyClick
    }

    fun setEntryClick(entryClick: EntryClickListener?) {
        this.entryClick = entryClick
    }

    inner class VipHolder(override val containerView: View) : BaseViewHolder(containerView),
        View.OnClickListener {

        private val binding = ListItemDashboardVipBinding.bind(containerView)

        init {
            // One listener serves both the row and entry_button; onClick tells them apart by view
            // id.
            with(containerView) {
                // Inside with(containerView), plain this would mean the View, so the holder is
                // named explicitly as the listener.
                setOnClickListener(this@VipHolder)
                binding.entryButton.setOnClickListener(this@VipHolder)
            }
        }

        override fun onClick(view: View) {
            val pos = adapterPosition
            // A tap that arrives while the holder has no adapter position is dropped, so items is
            // never indexed with -1.
            if (pos == RecyclerView.NO_POSITION) return
            with(items[pos]) {
                when (view.id) {
                    // The entry button passes the whole company, while a row click passes only the
                    // id and name.
                    R.id.entry_button -> entryClick?.onEntryClicked(this)
                    else -> {
                        companyClick?.onCompanyClicked(id, name)
                    }
                }
            }
        }

        override fun render(pos: Int) {
            with(items[adapterPosition]) {
                // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
                // bitmap.
                Glide
                    .with(containerView)
                    .load(image?.small)
                    .apply(
                        RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))
                        )
                    )
                    .into(binding.icon)
                binding.name.text = name
                binding.categories.text = categoriesString
                // The entry button is set visible on every bind, whatever the company.
                binding.entryButton.visibility = View.VISIBLE
            }
        }
    }
}
