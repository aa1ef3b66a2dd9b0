/*
 * Adapter for a RecyclerView of booking entries, each shown as one card with date, cost, company,
 * worker, status, rules, warning, promo code and rating. The list and the archive flag live in the
 * adapter, and every ViewHolderEntry reads them in render(pos). Each taps on a card go to the
 * OnItemClickListener passed in, with the holder's current adapter position. Call setPast before
 * the list is filled, since it triggers no redraw itself.
 */
package ru.garnetix.module.navigation.entry

import android.annotation.SuppressLint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Promocode
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.ListItemEntryBinding
import ru.garnetix.legacy.adapter.LoadingAdapter

class EntryAdapter(val callback: OnItemClickListener) :
	RecyclerView.Adapter<BaseViewHolder>(), LoadingAdapter<Entry> {
	/**
	 * Replaced by setEntries and setItems, grown by addItems, and shortened by clear and remove;
	 * getItemCount and render read it.
	 */
	private var entries = ArrayList<Entry>()
	/**
	 * When true, cards show status, rating and a delete action instead of the move and cancel
	 * actions and the warning.
	 */
	private var archive = false

	override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
		val view = LayoutInflater.from(viewGroup.context)
			.inflate(R.layout.list_item_entry, viewGroup, false)
		return ViewHolderEntry(view)
	}

	override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
		viewHolder.render(position)
	}

	/**
	 * Only sets the flag; cards already bound keep their old look until they are bound again.
	 */
	fun setPast(state: Boolean) {
		archive = state
	}

	override fun getItemCount(): Int {
		return entries.size
	}

	@SuppressLint("NotifyDataSetChanged")
	fun setEntries(entriesList: ArrayList<Entry>) {
		// Keeps the caller's list itself, so later clear, addItems and remove also change that
		// list.
		this.entries = entriesList
		notifyDataSetChanged()
	}

	@Suppress("NotifyDataSetChanged")
	fun clear() {
		entries.clear()
		notifyDataSetChanged()
	}

	@Suppress("NotifyDataSetChanged")
	override fun addItems(items: ArrayList<Entry>) {
		entries.addAll(items)
		notifyDataSetChanged()
	}

	@Suppress("NotifyDataSetChanged")
	override fun setItems(items: ArrayList<Entry>) {
		// Unlike setEntries, stores a copy, so the caller's list stays unchanged.
		entries = ArrayList(items)
		notifyDataSetChanged()
	}

	@Suppress("NotifyDataSetChanged")
	fun remove(clickedPosition: Int) {
		// A non-empty list still needs clickedPosition to lie between 0 and size-1, or removeAt
		// throws.
		if (entries.isEmpty()) return
		this.entries.removeAt(clickedPosition)
		// Only this row is animated out; the rows after it are renumbered through their
		// bindingAdapterPosition.
		notifyItemRemoved(clickedPosition)
	}


	inner class ViewHolderEntry(override val containerView: View) :
		BaseViewHolder(containerView) {
		val binding = ListItemEntryBinding.bind(containerView)

		val adapter = RulesAdapter()

		/**
		 * Listeners are set once for each holder and read bindingAdapterPosition on every tap, so
		 * a recycled holder reports its current row.
		 */
		init {
			binding.rvConditions.adapter = adapter

			val viewHolder = this
			binding.tvContact.setOnClickListener { view ->
				callback.onConnectClick(viewHolder.bindingAdapterPosition, view)
			}
			binding.tvMove.setOnClickListener {
				callback.onMoveClick(viewHolder.bindingAdapterPosition)
			}
			binding.tvRetry.setOnClickListener {
				callback.onRetryClick(viewHolder.bindingAdapterPosition)
			}
			binding.tvCancel.setOnClickListener {
				callback.onCancelClick(viewHolder.bindingAdapterPosition)
			}
			binding.tvCompany.setOnClickListener {
				callback.onCompanyClick(viewHolder.bindingAdapterPosition)
			}
			binding.btnConditions.setOnClickListener {
				callback.onConditionsClick(viewHolder.bindingAdapterPosition)
			}
			containerView.setOnClickListener {
				callback.onItemClick(viewHolder.bindingAdapterPosition)
			}
			binding.llPromocode.setOnClickListener {
				val position = viewHolder.bindingAdapterPosition
				// This handler reads from entries itself, so it must skip NO_POSITION (-1), which
				// a row being removed can report.
				if (position == RecyclerView.NO_POSITION) return@setOnClickListener
				callback.onPromocodeClick(entries[position].promocode)
			}
			binding.ratingContainer.setOnClickListener {
				callback.onRateClick(viewHolder.bindingAdapterPosition)
			}
		}

		override fun render(pos: Int) {
			val entry = entries[pos]
			binding.tvDate.text = DateUtil.formatDateForEntry(entry.millisStart, entry.millisEnd)
			binding.tvEntryLengthCost.text =
				generateCost(entry) + " " + DateUtil.getUiTime(entry.calculateLength(), true)
			binding.tvServiceName.text = entry.serviceName

			Glide.with(containerView)
				.load(entry.company?.images?.big)
				.apply(
					RequestOptions()
						.transforms(
							CenterCrop(),
							RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))
						)
				)
				.into(binding.projectIcon)

			Glide.with(containerView.context)
				.load(entry.workerImage)
				.apply(RequestOptions.circleCropTransform())
				.into(binding.ivWorkerIcon)

			// The status text and its background below are set on every bind, but the label is
			// visible only in archive mode.
			binding.tvStatus.isVisible = archive
			if (entry.isDeleted) {
				binding.tvStatus.text = Garnetix.getStr(R.string.cancel_entry_txt)
				binding.tvStatus.background =
					Garnetix.getDrwbl(R.drawable.background_entry_canceled)
			} else {
				binding.tvStatus.text = Garnetix.getStr(R.string.completed_entry_txt)
				binding.tvStatus.background =
					Garnetix.getDrwbl(R.drawable.background_entry_completed)
			}

			binding.tvMove.isVisible = !entry.isGroup
			// A null rules list becomes an empty list, so the inner adapter never gets null.
			adapter.items = entry.rules ?: arrayListOf()
			// Because && binds tighter than ||, the section shows when entry.rule is set outside
			// archive mode, or when any rules exist in either mode.
			binding.llConditions.isVisible = entry.rule && !archive
					|| entry.rules.isNullOrEmpty().not()
			binding.btnConditions.isVisible = entry.rule

			binding.tvWarning.isVisible = !entry.warning.isNullOrEmpty() && !archive

			binding.tvTitleWarning.isVisible = !entry.warning.isNullOrEmpty() && !archive

			binding.tvWarning.text = entry.warning

			binding.tvProjectName.text = entry.company?.name
			binding.tvAddress.text =
				Html.fromHtml(entry.company?.addressString ?: "")
			binding.tvWorkerName.text = entry.workerName
			binding.tvCancel.setText(if (archive) R.string.delete else R.string.cancel)
			// This assignment overrides the one above, so move is hidden for archived entries as
			// well as group entries.
			binding.tvMove.isVisible = !archive && !entry.isGroup
			binding.ratingContainer.isVisible = archive
			// A rating of 0 counts as not yet rated, so the prompt to rate is shown; any other
			// value shows rlRating with the number.
			binding.tvRate.isVisible = archive && entry.rating == 0
			binding.rlRating.isVisible = archive && entry.rating != 0
			binding.tvRating.text = entry.rating.toString()
			binding.promocodeDivider.isVisible = entry.promocode != null
			binding.llPromocode.isVisible = entry.promocode != null
			binding.tvPromocode.text = entry.promocode?.code
			binding.tvResources.isVisible =
				entry.resources.isNullOrEmpty().not() && entry.isGroup
			binding.tvResources.text = entry.resources?.getOrNull(0)?.value
		}

		// Sum of all service costs, prefixed with "from" when any service has a floating price
		private fun generateCost(entry: Entry): String {
			// find returns the first floating service, so isFloat is true when any service floats
			// and false when none does or the list is empty.
			val isFloat = entry.services.find { it.floating }?.floating ?: false
			// Example: services costing 500 and 300, one floating, give the from_ot text, then the
			// formatted 800 and, if a currency is set, its abbreviation.
			val cost = entry.services.map { it.cost }.sum()
			return (if (isFloat) Garnetix.getStr(R.string.from_ot) + " " else "") + FormatUtils.getMoneyValue(
				cost
			) + (entry.currency?.abbr?.let { " $it" } ?: "")
		}
	}

	/**
	 * Every method except onConnectClick, which also gets the tapped view, and onPromocodeClick,
	 * which gets the entry's promo code, receives only a row position.
	 */
	interface OnItemClickListener {
		fun onConnectClick(position: Int, view: View)
		fun onMoveClick(position: Int)
		fun onRetryClick(position: Int)
		fun onCancelClick(position: Int)
		fun onCompanyClick(position: Int)
		fun onConditionsClick(bindingAdapterPosition: Int)
		fun onItemClick(position: Int)
		fun onPromocodeClick(promocode: Promocode?)
		fun onRateClick(position: Int)
	}
}
