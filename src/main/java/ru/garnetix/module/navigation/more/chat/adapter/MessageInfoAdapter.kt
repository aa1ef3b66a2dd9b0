/*
 * Lists the actions recorded for a message, one row per MessageAction with its formatted date and
 * label; setActions replaces the whole list and redraws every row.
 */
package ru.garnetix.module.navigation.more.chat.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.MessageAction
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.databinding.ListItemMessageInfoBinding

class MessageInfoAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    private var actions: ArrayList<MessageAction> = arrayListOf()
    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes later reach
     * the adapter without any notify call.
     */
    fun setActions(actions: ArrayList<MessageAction>) {
        this.actions = actions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        ViewHolderMessageInfo(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_message_info, parent, false)
        )

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

    override fun getItemCount(): Int = actions.size

    inner class ViewHolderMessageInfo(override val containerView: View)
        : BaseViewHolder(containerView) {
        val binding: ListItemMessageInfoBinding = ListItemMessageInfoBinding.bind(containerView)

        @SuppressLint("SetTextI18n")
        override fun render(pos: Int) {
            val info = actions[pos]
            // The stored date is multiplied by 1000 before formatting, so a value of 60 is passed
            // as 60000.
            binding.actionDate.text = DateUtil.createUiDate(info.date * 1000)
            binding.actionLabel.text = info.label
        }
    }
}
