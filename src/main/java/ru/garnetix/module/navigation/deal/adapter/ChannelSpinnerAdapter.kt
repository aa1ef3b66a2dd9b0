/*
 * Supplies the rows of a PowerSpinnerView's dropdown from a list of strings and reports picks back
 * to the spinner and a listener. A tap on a row goes through notifyItemSelected. It stores the new
 * index, tells the spinner which item to show, and passes the old and new index and item to the
 * listener. The stored index is shared with render, which paints that row blue, so the highlight
 * follows the latest pick. Assigning a new item list redraws all rows.
 */
package ru.garnetix.module.navigation.deal.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.skydoves.powerspinner.OnSpinnerItemSelectedListener
import com.skydoves.powerspinner.PowerSpinnerInterface
import com.skydoves.powerspinner.PowerSpinnerView

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.databinding.SpinnerItemBinding

class ChannelSpinnerAdapter(
    modeSwitcher: PowerSpinnerView?,
    onSpinnerItemSelectedListener: OnSpinnerItemSelectedListener<String>
) : RecyclerView.Adapter<BaseViewHolder>(),
    PowerSpinnerInterface<String> {

    var itemList: List<String> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Starts from the spinner's current selection, so the highlighted row matches what the spinner
     * shows before any tap.
     */
    override var index = modeSwitcher?.selectedIndex ?: 0

    override var onSpinnerItemSelectedListener: OnSpinnerItemSelectedListener<String>? =
        onSpinnerItemSelectedListener

    /**
     * Throws NullPointerException during construction when modeSwitcher is null, so a spinner view
     * is required.
     */
    override val spinnerView: PowerSpinnerView = modeSwitcher!!

    override fun setItems(itemList: List<String>) {
        this.itemList = itemList
        notifyDataSetChanged()
    }

    override fun getItemCount() = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return ModeHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.spinner_item,
                parent, false
            )
        ).also {
            // Clicks on a holder that is no longer bound to a position are ignored.
            it.containerView.setOnClickListener { _ ->
                if (it.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    notifyItemSelected(it.bindingAdapterPosition)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) =
        holder.render(position)


    override fun notifyItemSelected(index: Int) {
        // Skips -1, and index 0 on an empty list, the cases where there is no item to read.
        if (index != -1 && (index != 0 || itemList.isNotEmpty())) {
            val item = itemList[index]
            var oldIndex = this.index

            // Clamps the previous index when the list has shrunk. With 3 items and a stored index
            // of 5, oldIndex becomes 2, so itemList[oldIndex] stays in range.
            if (oldIndex > itemList.size - 1) {
                oldIndex = itemList.size - 1
            }

            // The index is stored before the spinner and listener are told, so any later bind
            // highlights the new row.
            this.index = index
            spinnerView.notifyItemSelected(index, item)
            onSpinnerItemSelectedListener?.onItemSelected(
                oldIndex,
                if (oldIndex == -1) null else itemList[oldIndex],
                index,
                item
            )
        }
    }

    inner class ModeHolder(override val containerView: View) : BaseViewHolder(containerView) {
        val binding: SpinnerItemBinding = SpinnerItemBinding.bind(containerView)

        override fun render(pos: Int) {
            binding.spinnerItem.text = itemList[bindingAdapterPosition]

            binding.spinnerItem.setTextColor(
                Garnetix.getClr(
                    if (pos == index) R.color.blue
                    else if (RepositoryImpl.getInstance().isDarkTheme()) R.color.white
                    else R.color.black
                )
            )


            // Only the last row has its separator hidden.
            binding.separator.visibility =
                if (pos == itemList.size - 1) View.GONE else View.VISIBLE
        }

        init {
            containerView.setOnClickListener { notifyItemSelected(bindingAdapterPosition) }
        }
    }
}
