/*
 * Shows a clickable list of city names with a separator above every row except the first. A tap
 * reports only the view and the adapter position to the listener, which must map the position back
 * to a city itself. setCities replaces the whole list and redraws every row.
 */
package ru.garnetix.legacy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.City
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.ListItemCityBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class CityAdapter(
    val listener: SimpleItemClickListener,
    val context: AppCompatActivity
) : RecyclerView.Adapter<BaseViewHolder>() {

    private var cities: ArrayList<City> = arrayListOf()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        val item = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.list_item_city, viewGroup, false)
        return ViewHolderCity(item)
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the layout id as the view type, and it is the same for every row, so there is
        // only one type.
        return R.layout.list_item_city
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int {
        // Gives the same result as cities.size in both branches, 0 for an empty list.
        return if (cities.isEmpty()) 0 else cities.size
    }

    fun setCities(cities: ArrayList<City>) {
        this.cities = cities
        notifyDataSetChanged()
    }

    inner class ViewHolderCity(override val containerView: View) : BaseViewHolder(
        containerView
    ), View.OnClickListener {

        val binding: ListItemCityBinding

        init {
            containerView.setOnClickListener(this)
            binding = ListItemCityBinding.bind(containerView)
        }

        override fun onClick(view: View) {
            // bindingAdapterPosition is read at click time, so the position reflects the list as
            // currently bound.
            listener.onItemClick(view, bindingAdapterPosition)
        }

        override fun render(pos: Int) {
            // Hides the separator only on the first row, for example in a list of 3 rows only row
            // 0 has none.
            binding.citySeparator.isVisible = pos != 0
            binding.cityName.text = cities[bindingAdapterPosition].name
        }

    }

}
