/*
 * Shows MobileCode countries by name as a ListAdapter. submitList therefore diffs the new list
 * against the old one on a background thread and updates only the rows that changed. DiffCallback
 * matches rows by id and redraws a row when its MobileCode is no longer equal.
 */
package ru.garnetix.module.auth.country

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.databinding.ListItemChooseCountryBinding

/**
 * List of countries by name; a tap on a row hands its country to onCountryClick.
 */
class CountryAdapter(
    private val onCountryClick: (MobileCode) -> Unit,
) : ListAdapter<MobileCode, CountryAdapter.CountryHolder>(DiffCallback()) {

    class DiffCallback : DiffUtil.ItemCallback<MobileCode>() {
        override fun areItemsTheSame(oldItem: MobileCode, newItem: MobileCode): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: MobileCode, newItem: MobileCode): Boolean = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryHolder =
        CountryHolder(ListItemChooseCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CountryHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class CountryHolder(private val binding: ListItemChooseCountryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(country: MobileCode) {
            binding.countryName.text = country.name
            // Set on every bind, so the lambda captures the country this row shows now, not one
            // from before the holder was recycled.
            binding.root.setOnClickListener { onCountryClick(country) }
        }
    }
}
