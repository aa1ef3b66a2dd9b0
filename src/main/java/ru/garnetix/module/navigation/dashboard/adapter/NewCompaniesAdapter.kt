/*
 * Shows a list of short company entries and reports taps to an optional CompanyClickListener. Each
 * row has an icon, a name and a categories line. The adapter owns the list and the listener. The
 * inner holder reads both, so binding and clicking look up the current item by adapter position.
 * setItems swaps the whole list and redraws every row, and a tap does nothing until
 * setCompanyClick has supplied a listener.
 */
package ru.garnetix.module.navigation.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.common.Garnetix
import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.retrofit.response.CompanyShort
import ru.garnetix.databinding.ListItemDashboardNewBinding
import ru.garnetix.legacy.listener.dashboard.CompanyClickListener

class NewCompaniesAdapter : RecyclerView.Adapter<NewCompaniesAdapter.NewCompanyHolder>() {

    private var companyClick: CompanyClickListener? = null
    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private var items = arrayListOf<CompanyShort>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewCompanyHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_dashboard_new,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: NewCompanyHolder, position: Int) = holder.render(position)

    /**
     * Keeps the caller's list itself rather than a copy. No per-item diff is computed, so
     * notifyDataSetChanged rebinds every visible row.
     */
    fun setItems(items: ArrayList<CompanyShort>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    fun setCompanyClick(companyClick: CompanyClickListener?) {
        this.companyClick = companyClick
    }

    /**
     * Inner so it can read the adapter's items and companyClick fields directly.
     */
    inner class NewCompanyHolder(override val containerView: View) : BaseViewHolder(containerView),
        View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        val icon: ImageView = itemView.findViewById(R.id.icon)
        val name: TextView = itemView.findViewById(R.id.name)
        val categories: TextView = itemView.findViewById(R.id.categories)
        private val binding = ListItemDashboardNewBinding.bind(containerView)

        override fun onClick(view: View) {
            val pos = adapterPosition
            // A tap can arrive after a row is removed but before the next layout, when
            // adapterPosition is NO_POSITION (-1). Returning here keeps items from being indexed
            // with -1.
            if (pos == RecyclerView.NO_POSITION) return
            with(items[pos]) {
                // With no listener set, the safe call makes the tap a no-op.
                companyClick?.onCompanyClicked(id, name)
            }
        }

        override fun render(pos: Int) {
            with(items[adapterPosition]) {
                // CenterCrop runs before RoundedCorners so the corners are cut on the already
                // cropped image that fills the view. A company with no image passes a null model
                // to Glide.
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
            }
        }
    }
}
