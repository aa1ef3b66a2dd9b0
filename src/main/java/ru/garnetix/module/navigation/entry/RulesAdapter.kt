/*
 * Lists appointment rules, one row per Entry.Rule, with an icon and a line of text. Assigning
 * items replaces the whole list and redraws every row. Each holder loads its icon with Glide into
 * the row's image view.
 */
package ru.garnetix.module.navigation.entry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Entry
import ru.garnetix.databinding.ListItemAppointmentConditionBinding

class RulesAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Each assignment triggers a full notifyDataSetChanged, with no per-item diff.
     */
    var items = ArrayList<Entry.Rule>() ; set(value) { field = value ; notifyDataSetChanged() }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return RuleHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_appointment_condition, parent, false))
    }

    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) { holder.render(position)}

    inner class RuleHolder(override val containerView: View) : BaseViewHolder(containerView) {
        private val binding = ListItemAppointmentConditionBinding.bind(containerView)
        override fun render(pos: Int) {
            // The row is chosen by bindingAdapterPosition rather than the pos argument. Glide
            // scales the icon to fit inside the view without cropping.
            Glide.with(containerView)
                .load(items[bindingAdapterPosition].icon)
                .apply(RequestOptions.centerInsideTransform())
                .into(binding.ivRuleIcon)

            binding.tvRuleText.text = items[bindingAdapterPosition].value

        }
    }
}
