package ru.garnetix.adapter.chat

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.adapter.RecyclerArrayAdapter
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.listener.TypeCallback
import ru.garnetix.migration.common.BaseViewHolder
import ru.garnetix.migration.common.recycler.sticky.StickyRecyclerHeadersAdapter
import ru.garnetix.migration.entity.Dialog
import ru.garnetix.migration.entity.Message
import ru.garnetix.model.User
import ru.garnetix.util.ColorUtils
import ru.garnetix.util.DateUtil
import ru.garnetix.util.FormatUtils
import ru.garnetix.util.TypingFromManager

/**
 * Lists dialogs from RecyclerArrayAdapter items under sticky headers. It receives typing-end
 * callbacks so it can redraw rows.
 */
class DialogsAdapter(val callback: SimpleItemClickListener) :
		RecyclerArrayAdapter<Dialog, BaseViewHolder>(),
		TypeCallback,
		StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

	private var hasFavorites = false
	/**
	 * Ids of dialogs showing a typing indicator. postWriting can add the same id more than once,
	 * so removal has to clear every copy.
	 */
	private val writingDialogs = ArrayList<Int>()

	/**
	 * Forwards to the Int overload. A null argument throws NullPointerException here.
	 */
	override fun onTypeEnd(integer: Int?) {
		onTypeEnd(integer!!)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_dialog, parent, false)
		return ViewHolderDialogs(view)
	}

	override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
		holder.render(position)
	}

	fun stopWrite(dialogID: Int) {
		onTypeEnd(dialogID)
	}

	private fun createBadgeBackground(color: Int): Drawable {
		val drawable = GradientDrawable()
		// A radius far larger than any badge makes the corners fully round, whatever width the
		// count text gives the badge.
		drawable.cornerRadius = 360 * Garnetix.density
		drawable.setColor(Garnetix.getClr(color))
		return drawable
	}

	/**
	 * Only the name prefix is painted black; the message text keeps the TextView colour. Example:
	 * "You: " + "hi" colours chars 0 to 5.
	 */
	private fun createLastMessage(nameContact: String, lastMessage: String): Spannable {
		val spannable = SpannableString(nameContact + lastMessage)
		spannable.setSpan(
				ForegroundColorSpan(Color.BLACK),
				0,
				nameContact.length,
				0)

		return spannable
	}

	/**
	 * Marks only the first dialog whose id matches. With no match nothing is added, but the list
	 * still fully redraws.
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
	 * Rows with the same id fall under one header. Favourites return 222 and the rest 333 when
	 * hasFavorites is set; otherwise -1 (one group). A missing item returns 0.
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
		viewHolderCategory.category.text = Garnetix.getStr(if (model.isFavorite) R.string.text_favourite else R.string.text_all)
	}

	/**
	 * This only changes later header lookups; the caller must trigger a redraw.
	 */
	fun setHasFavorites(hasFavorites: Boolean) {
		this.hasFavorites = hasFavorites
	}

	/**
	 * Loops because remove drops one occurrence per call, and postWriting may have added
	 * duplicates.
	 */
	fun onTypeEnd(dialogID: Int) {
		while (writingDialogs.contains(dialogID)) {
			writingDialogs.remove(dialogID)
		}
		notifyDataSetChanged()
	}

	inner class ViewHolderCategory(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val category: TextView = itemView.findViewById(R.id.category)
	}

	inner class ViewHolderDialogs(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {
		/**
		 * Each holder owns its manager, with the adapter as callback, so typing-end events reach
		 * onTypeEnd.
		 */
		val manager: TypingFromManager = TypingFromManager()

		init {
			manager.setCallback(this@DialogsAdapter)
			manager.makeEmpty()
			itemView.setOnClickListener(this)
		}

		override fun onClick(view: View) {
			this@DialogsAdapter.callback.onItemClick(view, adapterPosition)
		}

		override fun render(pos: Int) {
			// Uses the holder's current position; the pos argument is not read.
			val item = this@DialogsAdapter.getItem(position)

			containerView.findViewById<TextView>(R.id.dialogName).text = item.dialogName

			setupItem(item)
			setupBadges(item)
			setupItemDate(item)
			setupDialogIcon(item)

			val textView = containerView.findViewById<TextView>(R.id.indicator)
			manager.bindView(textView, item.id)

			// INVISIBLE keeps the last-message space, so the row height does not change while the
			// indicator shows.
			if (writingDialogs.contains(item.id)) {
				manager.addTypingUser(User())
				containerView.findViewById<TextView>(R.id.last_message).visibility = View.INVISIBLE
			} else {
				manager.disableAnim()
				containerView.findViewById<TextView>(R.id.last_message).visibility = View.VISIBLE
			}

		}

		private fun setupItemDate(model: Dialog) {
			// Same day shows only the time. The previous day shows "yesterday" plus the time.
			// Anything older shows only the date.
			val lastDayNumber = DateUtil.getDayNumber(model.updated)
			val currentDayNumber = DateUtil.getDayNumber(System.currentTimeMillis())

			if (lastDayNumber == currentDayNumber) {
				containerView.findViewById<TextView>(R.id.time_text).text = DateUtil.createTime(model.updated)
			} else if (lastDayNumber == currentDayNumber - 1) {
				containerView.findViewById<TextView>(R.id.time_text).text = FormatUtils.dialogDate(Garnetix.getStr(R.string.yesterday), DateUtil.createTime(model.updated))
			} else {
				containerView.findViewById<TextView>(R.id.time_text).text = DateUtil.createUiDateWithoutTime(model.updated)
			}
		}

		private fun setupItem(model: Dialog?) {
			val message = model!!.message

			if (message == null) {
				containerView.findViewById<TextView>(R.id.last_message).text = ""
				return
			}

			val userName = getLastUser(message)

			val text = message.text
			// Empty text with attachments shows a files placeholder instead of a blank line.
			val value = if (text == "" && message.files.size > 0) "Файл(ы)" else text
			containerView.findViewById<TextView>(R.id.last_message).text = createLastMessage(userName, value)
		}

		private fun setupDialogIcon(dialog: Dialog) {
			// With no icon, initials are shown on a background keyed by the dialog id, so a dialog
			// keeps the same look across binds.
			if (dialog.icon == null) {
				containerView.findViewById<TextView>(R.id.user_short_name).visibility = View.VISIBLE
				containerView.findViewById<ImageView>(R.id.chat_icon).visibility = View.GONE
				containerView.findViewById<TextView>(R.id.user_short_name).text = dialog.shortName
				containerView.findViewById<TextView>(R.id.user_short_name).background = ColorUtils.createFixedBackground(dialog.id)
			} else {
				containerView.findViewById<TextView>(R.id.user_short_name).visibility = View.INVISIBLE
				containerView.findViewById<ImageView>(R.id.chat_icon).background = ColorUtils.createFixedBackground(dialog.id)
				Glide.with(containerView.findViewById<ImageView>(R.id.dialog_icon))
						.applyDefaultRequestOptions(RequestOptions.circleCropTransform())
						.load(dialog.icon)
						.into(containerView.findViewById<ImageView>(R.id.dialog_icon))
			}
		}

		private fun setupBadges(model: Dialog) {

			// Если online показываем значок
			containerView.findViewById<ImageView>(R.id.online_status).visibility = if (model.isOnline) View.VISIBLE else View.GONE

			// Устанавливаем индикатор новых сообщений
			if (model.badges > 0) {
				containerView.findViewById<TextView>(R.id.badge_id).visibility = View.VISIBLE
				containerView.findViewById<TextView>(R.id.badge_id).background = this@DialogsAdapter.createBadgeBackground(R.color.theme_accent_2)
				containerView.findViewById<TextView>(R.id.badge_id).text = model.badges.toString()
			} else {
				// INVISIBLE rather than GONE keeps the badge's space reserved in the row.
				containerView.findViewById<TextView>(R.id.badge_id).visibility = View.INVISIBLE
			}

			// отображаем значок что последнее сообщение прочитано
			val message = model.message
			if (message == null) {
				containerView.findViewById<RelativeLayout>(R.id.read_badge).visibility = View.INVISIBLE
			} else {
				// Shown only for the user's own last message that is not yet read.
				if (!message.isMyReaded && message.isFromMe) {
					containerView.findViewById<RelativeLayout>(R.id.read_badge).visibility = View.VISIBLE
				} else {
					containerView.findViewById<RelativeLayout>(R.id.read_badge).visibility = View.INVISIBLE
				}
			}

		}

		private fun getLastUser(message: Message): String {
			val user: String
			user = if (message.isFromMe)
				Garnetix.getStr(R.string.you_with_colon)
			else
				message.userName + ": "

			return user
		}
	}
}
