/*
 * Lists award years and binds each year's name, rating and count into a row through view binding.
 * setItems replaces the list and redraws all rows. render reads the shared list by position, so a
 * separator is shown under every row except the last.
 */
package ru.garnetix.module.company.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Company
import ru.garnetix.databinding.ListItemAwardsYearBinding

/**
 * Rows of the awards popup: a year with the company's rating and count in it.
 */
class AwardsYearsAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private var items = arrayListOf<Company.AwardsData.Year>()

    fun setItems(items: ArrayList<Company.AwardsData.Year>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        YearHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_awards_year, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

    override fun getItemCount(): Int = items.size

    inner class YearHolder(override val containerView: View) : BaseViewHolder(containerView) {

        private val binding = ListItemAwardsYearBinding.bind(containerView)

        override fun render(pos: Int) {
            val year = items[pos]
            binding.tvYear.text = year.name
            binding.tvRating.text = year.rating
            // The Int is converted to text here. Passing it to setText as it is would treat it as
            // a string resource id.
            binding.tvCount.text = year.count.toString()
            // Separators go between rows only.
            binding.vSeparator.visibility = if (pos == items.size - 1) View.GONE else View.VISIBLE
        }
    }
}
