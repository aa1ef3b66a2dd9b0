/*
 * Shows chat dialogs as recycler rows grouped under sticky headers, with each row built from its
 * Dialog by a ViewHolderDialogs. The adapter's writingDialogs list of dialog ids is the shared
 * typing state: postWriting adds an id, while stopWrite and each holder's TypingFromManager remove
 * it through onTypeEnd. Any change to the items or to the typing state calls notifyDataSetChanged,
 * so every visible row binds again and reads the current state. Headers come from getHeaderId, and
 * rows that return the same id share one header.
 */
package ru.garnetix.module.navigation.more.chat.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.base.adapter.RecyclerArrayAdapter
import ru.garnetix.common.base.recycler.sticky.StickyRecyclerHeadersAdapter
import ru.garnetix.common.entity.ChatUser
import ru.garnetix.common.entity.Dialog
import ru.garnetix.common.entity.Message
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.databinding.ListItemDialogBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.module.navigation.more.chat.TypingFromManager

/**
 * Lists dialogs from RecyclerArrayAdapter items under sticky headers. Rows of dialogs whose other
 * side is typing show the typing indicator until the typing ends.
 */
class DialogsAdapter(val callback: SimpleItemClickListener) :
		RecyclerArrayAdapter<Dialog, BaseViewHolder>(),
		StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

	/**
	 * Decides whether rows are split into favourite and other groups in getHeaderId.
	 */
	var hasFavorites = false
	/**
	 * May hold the same id more than once, because postWriting does not check for an existing
	 * entry.
	 */
	private val writingDialogs = ArrayList<Int>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_dialog, parent, false)
		return ViewHolderDialogs(view)
	}

	override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
		holder.render(position)
	}

	/** Appends a page of dialogs. */
	fun addAll(dialogs: Collection<Dialog>) {
		items.addAll(dialogs)
		notifyDataSetChanged()
	}

	fun clear() {
		items.clear()
		notifyDataSetChanged()
	}

	fun stopWrite(dialogID: Int) {
		onTypeEnd(dialogID)
	}

	/**
	 * A corner radius far above half the badge height gives the badge fully rounded ends at any
	 * screen density.
	 */
	private fun createBadgeBackground(color: Int): Drawable {
		val drawable = GradientDrawable()
		drawable.cornerRadius = 360 * Garnetix.density
		drawable.setColor(Garnetix.getClr(color))
		return drawable
	}

	/**
	 * Only the name prefix is coloured black. For a name of 5 characters and the message "hi", the
	 * result has 7 characters and the first 5 are black. A null message leaves just the name, and
	 * an empty name gives a zero-length span.
	 */
	private fun createLastMessage(nameContact: String, lastMessage: String?): Spannable {
		val spannable = SpannableString(nameContact + (lastMessage ?: ""))
		spannable.setSpan(
				ForegroundColorSpan(Color.BLACK),
				0,
				nameContact.length,
				0)

		return spannable
	}

	/**
	 * An id is recorded only if a loaded dialog has it. The list is refreshed even when no dialog
	 * matches.
	 */
	fun postWriting(dialogId: Int) {
		for (i in 0 until items.size) {
			val dialog = items[i]
			if (dialog != null && dialog.id == dialogId) {
				writingDialogs.add(items[i].id)
				break
			}
		}
		notifyDataSetChanged()
	}

	/**
	 * If hasFavorites is false, every row returns -1 and so shares one header. Otherwise favourite
	 * rows return 222 and the other rows return 333, which splits them into two sections. Null
	 * items return 0.
	 */
	override fun getHeaderId(i: Int): Long {
		return if (getItem(i) == null) {
			0
		} else {
			if (hasFavorites) {
				val item =  getItem(i)
				return if (item != null && item.isFavorite) {
					222
				} else {
					333
				}
			} else {
				-1
			}
		}
	}

	override fun onCreateHeaderViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_dialog_category, viewGroup, false)
		return ViewHolderCategory(view)
	}

	override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
		val model = getItem(i) ?: return
		val viewHolderCategory = viewHolder as ViewHolderCategory
		// The label repeats the same favourite test that getHeaderId uses to group rows.
		viewHolderCategory.category.text = Garnetix.getStr(if (model.isFavorite) R.string.text_favourite else R.string.text_all)
	}

	fun onTypeEnd(dialogID: Int) {
		// The loop removes every copy of the id, so an id that postWriting added twice is fully
		// cleared.
		while (writingDialogs.contains(dialogID)) {
			writingDialogs.remove(dialogID)
		}
		notifyDataSetChanged()
	}

	inner class ViewHolderCategory(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val category: TextView = itemView.findViewById(R.id.category)
	}

	inner class ViewHolderDialogs(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {
		private val binding = ListItemDialogBinding.bind(containerView)

		/**
		 * Each holder owns its manager, and its typing-end events reach onTypeEnd.
		 */
		val manager: TypingFromManager = TypingFromManager { onTypeEnd(it) }

		init {
			itemView.setOnClickListener(this)
		}

		override fun onClick(view: View) {
			this@DialogsAdapter.callback.onItemClick(view, adapterPosition)
		}

		/**
		 * Holders are recycled, so each bind must set every view from scratch. This includes
		 * switching the typing animation off for rows that are not typing.
		 */
		override fun render(pos: Int) {
			val item = this@DialogsAdapter.getItem(pos)

			binding.dialogName.text = item.dialogName

			setupItem(item)
			setupBadges(item)
			setupItemDate(item)
			setupDialogIcon(item)

			manager.bindView(binding.indicator, item.id)

			if (writingDialogs.contains(item.id)) {
				manager.addTypingUser(ChatUser())
				// INVISIBLE keeps the last-message space so the row does not shift while the
				// indicator plays.
				binding.lastMessage.visibility = View.INVISIBLE
			} else {
				manager.disableAnim()
				binding.lastMessage.visibility = View.VISIBLE
			}

		}

		private fun setupItemDate(model: Dialog) {
			val lastDayNumber = DateUtil.getDayNumber(model.updated)
			val currentDayNumber = DateUtil.getDayNumber(System.currentTimeMillis())

			// The row shows only the time for today, "yesterday" plus the time when the day number
			// is one lower (for example 99 against 100), and the date for anything older.
			if (lastDayNumber == currentDayNumber) {
				binding.timeText.text = DateUtil.createTime(model.updated)
			} else if (lastDayNumber == currentDayNumber - 1) {
				binding.timeText.text = "${Garnetix.getStr(R.string.yesterday)}, ${DateUtil.createTime(model.updated)}"
			} else {
				binding.timeText.text = DateUtil.createUiDateWithoutTime(model.updated)
			}
		}

		private fun setupItem(model: Dialog?) {
			// A null model throws here.
			val message = model!!.message

			if (message == null) {
				binding.lastMessage.text = ""
				return
			}

			val userName = getLastUser(message)

			val text = message.text
			// A message with no text but with attached files shows a fixed files label instead of
			// an empty line.
			val value = if (text.isNullOrEmpty() && !message.files.isNullOrEmpty()) "Файл(ы)" else text
			binding.lastMessage.text = createLastMessage(userName, value)
		}

		private fun setupDialogIcon(dialog: Dialog) {
			// With no icon, initials are shown on a background derived from the dialog id. With an
			// icon, the image is loaded circle-cropped by Glide over a background from the same
			// id.
			if (dialog.icon == null) {
				binding.userShortName.visibility = View.VISIBLE
				binding.chatIcon.visibility = View.GONE
				binding.userShortName.text = dialog.shortName
				binding.userShortName.background = ColorUtils.createFixedBackground(dialog.id)
			} else {
				binding.userShortName.visibility = View.INVISIBLE
				binding.chatIcon.visibility = View.VISIBLE
				binding.chatIcon.background = ColorUtils.createFixedBackground(dialog.id)
				Glide.with(binding.dialogIcon)
						.load(dialog.icon)
						.apply(RequestOptions.circleCropTransform())
						.into(binding.dialogIcon)
			}
		}

		private fun setupBadges(model: Dialog) {

			// Если online показываем значок
			binding.onlineStatus.visibility = if (model.isOnline()) View.VISIBLE else View.GONE

			// Устанавливаем индикатор новых сообщений
			if (model.badges > 0) {
				binding.badgeId.visibility = View.VISIBLE
				binding.badgeId.background = this@DialogsAdapter.createBadgeBackground(R.color.theme_accent_2)
				binding.badgeId.text = model.badges.toString()
			} else {
				binding.badgeId.visibility = View.INVISIBLE
			}

			// отображаем значок что последнее сообщение прочитано
			val message = model.message
			if (message == null) {
				binding.readBadge.visibility = View.INVISIBLE
			} else {
				// The read badge shows only for the user's own messages that are not yet read.
				if (!message.read && message.isFromMe) {
					binding.readBadge.visibility = View.VISIBLE
				} else {
					binding.readBadge.visibility = View.INVISIBLE
				}
			}

		}

		/** Own messages get the "You: " prefix; the other side's have none. */
		private fun getLastUser(message: Message): String {
			return if (message.isFromMe)
				Garnetix.getStr(R.string.you_with_colon)
			else
				""
		}
	}
}
