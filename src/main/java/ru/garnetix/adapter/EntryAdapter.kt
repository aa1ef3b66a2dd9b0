/*
 * Shows booked entries as cards and sends each tap on a card control to a callback method,
 * together with the card's position. The list can be replaced, appended to, cleared or shortened
 * by one item. A separate past flag switches every card between the upcoming and history look:
 * status badge, warning card, cancel or delete label, move button and header colour. setPast does
 * not trigger a redraw, so it should be set before the entries, or the list must be refreshed
 * afterwards. render fills each field from the entry, loads the company image and worker avatar
 * through Glide, and adds up the service costs into a price text.
 */
package ru.garnetix.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.migration.common.BaseViewHolder
import ru.garnetix.migration.entity.Entry
import ru.garnetix.util.DateUtil

class EntryAdapter(val callback:EntryAdapter
        .OnItemClickListener) : RecyclerView.Adapter<BaseViewHolder>(),LoadingAdapter<Entry> {

    /**
     * Each method receives the adapter position of the card whose control was tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
        fun onMoveClick(position: Int)
        fun onRetryClick(position: Int)
        fun onCancelClick(position: Int)
        fun onChatClick(position: Int)
        fun onPhoneClick(position: Int)
        fun onCompanyClick(position: Int)
    }
    /**
     * Read only in render, so cards that are already bound keep their old look until they are
     * bound again.
     */
    private var past = false
    private var entries = ArrayList<Entry>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_entry, viewGroup, false)
        return ViewHolderEntry(view)

    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, i: Int) = viewHolder.render(i)

    fun setPast(state:Boolean) {
        past = state
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    fun setEntries(entriesList : ArrayList<Entry>){
        // setEntries keeps the caller's own list, while setItems copies it; after setEntries,
        // clear, addItems and remove also change the caller's list.
        entries = entriesList
        notifyDataSetChanged()
    }

    fun clear() {
        entries.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends the new items after the existing ones and redraws the whole list.
     */
    override fun addItems(items: ArrayList<Entry>) {
        this.entries.addAll(items)
        notifyDataSetChanged()
    }

    override fun setItems(items: ArrayList<Entry>) {
        this.entries = ArrayList(items)
        notifyDataSetChanged()
    }

    fun remove(clickedPosition: Int) {
        // Only an empty list is guarded; clickedPosition must still lie between 0 and size minus
        // 1, or removeAt throws IndexOutOfBoundsException.
        if(entries.isEmpty())
            return
        entries.removeAt(clickedPosition)
        // Only the removed row is animated; the rows after it move down one position, and their
        // later taps report the new positions through adapterPosition.
        notifyItemRemoved(clickedPosition)
    }

    inner class ViewHolderEntry(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {

        init {
            // The contact text bypasses onClick; it opens a popup menu whose chat and phone items
            // call their own callbacks.
            containerView.findViewById<TextView>(R.id.tvContact).setOnClickListener { showContactPopupMenu(it) }
            containerView.findViewById<TextView>(R.id.tvMove).setOnClickListener(this)
            containerView.findViewById<TextView>(R.id.tvRetry).setOnClickListener(this)
            containerView.findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
            containerView.findViewById<TextView>(R.id.tvCompany).setOnClickListener(this)
            // A tap anywhere else on the card reaches the else branch of onClick and becomes
            // onItemClick.
            itemView.setOnClickListener(this)
        }

        private fun showContactPopupMenu(view: View) {
            val popup = PopupMenu(itemView.context, view)
            popup.menuInflater.inflate(R.menu.entry_contact_menu, popup.getMenu())
            popup.setOnMenuItemClickListener { item ->

                when (item.itemId) {
                    R.id.chat -> callback.onChatClick(adapterPosition)
                    R.id.phone -> callback.onPhoneClick(adapterPosition)
                }
                // Returns true for every menu item, including ids that match neither branch, so
                // each click counts as handled.
                true
            }

            // Makes the menu item icons visible via the hidden MenuBuilder setter
            val menu = popup.getMenu()
            // Only the simple class name is compared; any other menu class skips the reflection
            // and the popup shows without forced icons.
            if (menu.javaClass.simpleName == "MenuBuilder") {
                try {
                    val m = menu.javaClass.getDeclaredMethod("setOptionalIconsVisible", Boolean::class.javaPrimitiveType)
                    m.isAccessible = true
                    m.invoke(menu, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            popup.show()
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.tvMove -> callback.onMoveClick(adapterPosition)
                R.id.tvRetry -> callback.onRetryClick(adapterPosition)
                R.id.tvCancel -> callback.onCancelClick(adapterPosition)
                R.id.tvCompany -> callback.onCompanyClick(adapterPosition)
                else -> callback.onItemClick(adapterPosition)
            }
        }

        override fun render(pos: Int) {
            val entry = entries[pos]
            // The date comes from timeBegin, and the time range is built from timeBegin and
            // timeEnd, joined with " - ".
            containerView.findViewById<TextView>(R.id.tvDate).text = DateUtil.createUIDate(entry.timeBegin)
            containerView.findViewById<TextView>(R.id.tvTime).text =
                DateUtil.createTime(entry.timeBegin) + " - " + DateUtil.createTime(entry.timeEnd)
            containerView.findViewById<TextView>(R.id.tvServiceName).text = entry.getServiceName()
            // The safe calls pass null to load when the company or its images are missing.
            Glide.with(containerView)
                .load(entry.company?.images?.bigImage)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.spacing_12)))
                )
                .into(containerView.findViewById<ImageView>(R.id.projectIcon))

            Glide.with(containerView.context)
                .load(entry.workerImage)
                .apply(RequestOptions.circleCropTransform())
                    .into(containerView.findViewById<ImageView>(R.id.ivWorkerIcon))

            val tvStatus = containerView.findViewById<TextView>(R.id.tvStatus)
            // The badge is shown only for past entries, but its text and background are set either
            // way: the canceled look when isDeleted is true, otherwise the completed look.
            tvStatus.visibility = if (past) View.VISIBLE else View.GONE
            if (entry.isDeleted) {
                tvStatus.text = Garnetix.getStr(R.string.cancel_entry_txt)
                tvStatus.background = Garnetix.getDrwbl(R.drawable.background_entry_canceled)
            } else {
                tvStatus.text = Garnetix.getStr(R.string.completed_entry_txt)
                tvStatus.background = Garnetix.getDrwbl(R.drawable.background_entry_completed)
            }
            // The warning card needs both a non-null warning and a list that is not past; the
            // tvWarning text is still set while the card is hidden.
            containerView.findViewById<CardView>(R.id.cardWarning).visibility =
                if (entry.warning != null && !past) View.VISIBLE else View.GONE
            containerView.findViewById<TextView>(R.id.tvWarning).text = entry.warning
            containerView.findViewById<TextView>(R.id.tvProjectName).text = entry.company?.name
            // A missing company or address becomes an empty string, so fromHtml always gets a
            // value.
            containerView.findViewById<TextView>(R.id.tvAddress).text = Html.fromHtml(entry.company?.addressString ?: "")
            containerView.findViewById<TextView>(R.id.tvWorkerName).text = entry.getMasterName()
            containerView.findViewById<TextView>(R.id.tvCost).text = generateCost(entry)
            // In both modes the same tvCancel view calls onCancelClick; only its label switches to
            // delete for past entries.
            containerView.findViewById<TextView>(R.id.tvCancel).setText(if (past) R.string.delete else R.string.cancel)
            containerView.findViewById<TextView>(R.id.tvMove).visibility = if (past) View.GONE else View.VISIBLE
            containerView.findViewById<RelativeLayout>(R.id.rlHeader)
                .setBackgroundColor(if (past) Garnetix.getClr(R.color.gray_light_5) else Garnetix.getClr(R.color.entry_future))
        }

        private fun generateCost(entry: Entry): String {
            // A single service with a floating price is enough to put the from prefix in front of
            // the total.
            val floatingPrice = entry.getServices().any { it.getFloating() }
            // For example, costs of 500.0 and 250.5 add up to 750.5, and toInt then shows 750.
            val cost = entry.getServices().map { it.getCost() }.sum()
            // With no floating service the prefix is empty, so the text begins with a space, as in
            // " 750".
            return "${if (floatingPrice) Garnetix.getStr(R.string.from_ot) else ""} ${cost.toInt()}"
        }
    }

}
