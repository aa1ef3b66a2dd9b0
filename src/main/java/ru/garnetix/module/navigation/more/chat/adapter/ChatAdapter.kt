/*
 * Draws a dialog from the base adapter's items plus a separate users list, which is used only to
 * name the authors of own messages. Each message picks its row layout, and that layout id doubles
 * as the view type. Own and contact rows each nest a FilesAdapter for attachments. Headers group
 * messages by the day of their added time, which is in seconds. Taps on messages, images and files
 * go to the listener with a position or a file.
 */
package ru.garnetix.module.navigation.more.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.base.adapter.RecyclerArrayAdapter
import ru.garnetix.common.base.recycler.sticky.StickyRecyclerHeadersAdapter
import ru.garnetix.common.entity.ChatUser
import ru.garnetix.common.entity.Message
import ru.garnetix.common.entity.ServerImage
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.databinding.ListItemChatFileBinding
import ru.garnetix.databinding.ListItemChatHeaderBinding
import ru.garnetix.databinding.ListItemContactMessageBinding
import ru.garnetix.databinding.ListItemMyMessageBinding
import ru.garnetix.databinding.ListItemSystemMessageBinding
import ru.garnetix.module.navigation.more.chat.ChatFragment

/**
 * Messages of one dialog, oldest first, under sticky day headers: the user's own messages, the
 * other side's and system notes each have their own row. The adapter keeps its own copy of the
 * list, so the screen changes it only through these methods.
 */
class ChatAdapter(private val listener: ChatFragment.OnMessageClick) :
    RecyclerArrayAdapter<Message, BaseViewHolder>(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Searched on every bind of an own message to find the author's name; a message from an
     * unknown user shows no name.
     */
    private var users = arrayListOf<ChatUser>()

    /**
     * Every row is redrawn, since the name of any own message may change.
     */
    fun setUsers(users: ArrayList<ChatUser>) {
        this.users = users
        notifyDataSetChanged()
    }

    /** A page of older messages, newest first as the server sends it, goes before the others. */
    fun addTop(messages: ArrayList<Message>) {
        // Reversing restores oldest-first order: a page 9, 8, 7 lands as 7, 8, 9 before message
        // 10. Every position shifts, hence the full redraw.
        items.addAll(0, messages.reversed())
        notifyDataSetChanged()
    }

    fun add(message: Message) {
        items.add(message)
        // The newest message goes last, keeping the oldest-first order.
        notifyItemInserted(items.size - 1)
    }

    fun add(position: Int, message: Message) {
        items.add(position, message)
        notifyItemInserted(position)
    }

    fun remove(message: Message) {
        items.remove(message)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Scans all loaded messages for the id.
     */
    fun containsMessage(id: Int): Boolean = items.any { it.id == id }

    /**
     * System is checked first, so a system message that is also from me gets the system row. The
     * layout id returned here is inflated directly in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val message = items[position]
        return when {
            message.isSystem -> R.layout.list_item_system_message
            message.isFromMe -> R.layout.list_item_my_message
            else -> R.layout.list_item_contact_message
        }
    }

    /**
     * Any view type other than the system and own layouts gives a contact holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.list_item_system_message -> SystemHolder(view)
            R.layout.list_item_my_message -> MyMessageHolder(view)
            else -> ContactMessageHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

    /** Messages of one day share a header; the id is the day's midnight. */
    override fun getHeaderId(position: Int): Long =
        DateUtil.resetTimeToMidnight(items[position].added * 1000)

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        HeaderHolder(ListItemChatHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * added is in seconds, so it is multiplied by 1000 for DateUtil, just as in getHeaderId.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HeaderHolder).binding.headerDate.text =
            DateUtil.createUiDateWithoutTime(items[position].added * 1000)
    }

    /**
     * Returns the first user with the message's user id, or null when users has none.
     */
    private fun authorName(message: Message): String? = users.firstOrNull { it.id == message.userId }?.name

    class HeaderHolder(val binding: ListItemChatHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * System notes show only their text: no time, author, error mark or files.
     */
    inner class SystemHolder(override val containerView: View) : BaseViewHolder(containerView) {
        private val binding = ListItemSystemMessageBinding.bind(containerView)

        override fun render(pos: Int) {
            binding.systemMessage.text = items[pos].text
        }
    }

    inner class MyMessageHolder(override val containerView: View) : BaseViewHolder(containerView) {
        private val binding = ListItemMyMessageBinding.bind(containerView)
        private val files = FilesAdapter()

        init {
            binding.rvFiles.layoutManager = LinearLayoutManager(containerView.context)
            binding.rvFiles.adapter = files
            // A tap opens the menu of the message (delete, or send again after a failure).
            binding.messageLayout.setOnClickListener { listener.onMessageClick(it, bindingAdapterPosition) }
        }

        /**
         * The name line hides when the author is unknown or has an empty name. The error mark
         * follows isError. The files strip hides for a null or empty list, while the nested
         * adapter still gets the list, with null turned into empty.
         */
        override fun render(pos: Int) {
            val message = items[pos]
            val name = authorName(message)
            binding.userName.text = name
            binding.userName.visibility = if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
            bindText(message, binding.messageText, binding.messageTime)
            binding.errorView.visibility = if (message.isError) View.VISIBLE else View.GONE
            files.setFiles(message.files)
            binding.rvFiles.visibility = if (message.files.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Unlike own messages, contact rows show no author name and no error mark.
     */
    inner class ContactMessageHolder(override val containerView: View) : BaseViewHolder(containerView) {
        private val binding = ListItemContactMessageBinding.bind(containerView)
        private val files = FilesAdapter()

        init {
            binding.rvFiles.layoutManager = LinearLayoutManager(containerView.context)
            binding.rvFiles.adapter = files
            // The same tap menu as for own messages, with the position read at tap time.
            binding.messageLayout.setOnClickListener { listener.onMessageClick(it, bindingAdapterPosition) }
        }

        override fun render(pos: Int) {
            val message = items[pos]
            bindText(message, binding.messageText, binding.messageTime)
            files.setFiles(message.files)
            binding.rvFiles.visibility = if (message.files.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** An own message that the other side has read gets a check mark after its time. */
    private fun bindText(message: Message, text: TextView, time: TextView) {
        // Null or empty text hides the text view, as for a message that only carries files.
        text.text = message.text
        text.visibility = if (message.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        time.text = DateUtil.createTime(message.added * 1000)
        // The check mark needs both conditions, so a contact's message never gets one even if it
        // is seen.
        val readMark = if (message.isFromMe && message.isSeen) Garnetix.getImage(R.drawable.ic_action_check_blue) else null
        // null clears a mark left over from a recycled row.
        time.setCompoundDrawablesWithIntrinsicBounds(null, null, readMark, null)
    }

    /**
     * Attachments of one message: images as pictures, other files as a card with their extension
     * and size.
     */
    inner class FilesAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        private var files = listOf<ServerImage>()

        /**
         * A null list becomes empty, and the whole strip is redrawn.
         */
        fun setFiles(files: List<ServerImage>?) {
            this.files = files.orEmpty()
            notifyDataSetChanged()
        }

        /**
         * The layout id is the view type here too: image rows or file cards.
         */
        override fun getItemViewType(position: Int): Int =
            if (files[position].isImage) R.layout.list_item_chat_image else R.layout.list_item_chat_file

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return if (viewType == R.layout.list_item_chat_image) ImageHolder(view) else FileHolder(view)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

        override fun getItemCount(): Int = files.size

        inner class ImageHolder(override val containerView: View) : BaseViewHolder(containerView) {
            private val image: ImageView = containerView.findViewById(R.id.image)

            init {
                // The album gets only the images of the message, so the position counts images.
                image.setOnClickListener {
                    val images = ArrayList(files.filter { it.isImage })
                    // For example, with files [image A, pdf, image B], a tap on B at position 2
                    // opens the album [A, B] at index 1.
                    listener.onImageClick(images, images.indexOf(files[bindingAdapterPosition]))
                }
            }

            override fun render(pos: Int) {
                // Loads the medium size, cropped to fill the view and rounded by the margin_2dp
                // dimension.
                Glide.with(image)
                    .load(files[pos].medium)
                    .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.margin_2dp))))
                    .into(image)
            }
        }

        inner class FileHolder(override val containerView: View) : BaseViewHolder(containerView) {
            private val binding = ListItemChatFileBinding.bind(containerView)

            init {
                // The file itself goes to the listener, found by the position at tap time.
                binding.background.setOnClickListener { listener.onFileClick(files[bindingAdapterPosition]) }
            }

            override fun render(pos: Int) {
                binding.extension.text = files[pos].extension
                binding.size.text = files[pos].fileSize
            }
        }
    }
}
