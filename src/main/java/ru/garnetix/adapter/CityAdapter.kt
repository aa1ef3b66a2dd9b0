/*
 * Lists cities followed by one footer row that lets the user send an email when their city is
 * missing. getItemViewType returns layout ids as view types: the index equal to cities.size gets
 * the footer and every other index gets a city row. onCreateViewHolder then picks the holder class
 * from that id. A tap on a city row goes to the SimpleItemClickListener, and the footer's button
 * opens an email intent through the activity.
 */
package ru.garnetix.adapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.migration.common.BaseViewHolder
import ru.garnetix.model.SimpleItem

class CityAdapter(val listener: SimpleItemClickListener, val context: AppCompatActivity) : RecyclerView.Adapter<BaseViewHolder>() {

    private var cities = arrayListOf<SimpleItem>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        // The view type is the layout id from getItemViewType, so any id other than list_item_city
        // falls through to the footer holder.
        if (i == R.layout.list_item_city) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_city, viewGroup, false)
            viewHolder = ViewHolderCity(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_no_city, viewGroup, false)
            viewHolder = ViewHolderNoCity(view)
        }
        return viewHolder
    }

    // The last position holds the "city not found" footer
    override fun getItemViewType(position: Int): Int {
        // For example, with 3 cities, positions 0 to 2 are city rows and position 3 is the footer.
        return if (position == cities.size) {
            R.layout.list_item_no_city
        } else {
            R.layout.list_item_city
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

    /**
     * With 3 cities the count is 4, but with none it is 0, so the footer never appears on its own.
     */
    override fun getItemCount() = if (cities.isEmpty()) 0 else cities.size + 1

    fun setCities(cities: ArrayList<SimpleItem>) {
        // The caller's list is kept by reference, not copied, and the whole list is then redrawn.
        this.cities = cities
        notifyDataSetChanged()
    }

    inner class ViewHolderCity(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {

        init { containerView.setOnClickListener(this) }

        override fun onClick(view: View) {
            listener.onItemClick(view, adapterPosition)
        }

        override fun render(pos: Int) {
            // Picks the city by adapterPosition instead of the pos argument.
            containerView.findViewById<TextView>(R.id.city_name).text = cities[adapterPosition].value
        }
    }

    inner class ViewHolderNoCity(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {

        init {
            // The footer text does not depend on position, so it is set once when the holder is
            // created and render does nothing.
            containerView.findViewById<TextView>(R.id.message).text =
                Garnetix.getStr(R.string.city_error, Garnetix.getStr(R.string.not_found_your_city))
            containerView.findViewById<RelativeLayout>(R.id.write_button).setOnClickListener(this)
        }

        override fun onClick(view: View) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Garnetix.generateEmailUri()
            // startActivity throws ActivityNotFoundException when no installed app can handle the
            // intent; catching it shows a toast instead of crashing.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Garnetix.showToast(Garnetix.getStr(R.string.no_email_apps_found))
            }
        }

        override fun render(pos: Int) { }
    }
}
