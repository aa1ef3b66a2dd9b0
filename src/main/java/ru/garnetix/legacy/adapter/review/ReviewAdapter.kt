/*
 * Displays reviews in a RecyclerView with sticky headers, where position 0 is set aside for the
 * current user's own review, or for an invite row when that slot's id is 0. setMyReview fills that
 * first slot, while addItems, setItems and removeIf change the list, and each of them calls
 * notifyDataSetChanged. A review row shows its text, rating, date, images and optional answer,
 * plus either a Glide-loaded avatar or an initials badge. Clicks on delete, complaint and invite
 * go to the shared listener with the adapter position. getHeaderId gives position 0 its own header
 * and gives all other rows a second one.
 */
package ru.garnetix.legacy.adapter.review

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.base.adapter.RecyclerArrayAdapter
import ru.garnetix.common.base.recycler.sticky.StickyRecyclerHeadersAdapter
import ru.garnetix.common.databinding.ListItemInviteBinding
import ru.garnetix.common.databinding.ListItemReviewBinding
import ru.garnetix.common.entity.Review
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.legacy.R
import ru.garnetix.legacy.adapter.LoadingAdapter
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.legacy.listener.company.CollectionClickListener

class ReviewAdapter(
        private val listener: SimpleItemClickListener,
        private val albumClick: CollectionClickListener
) : RecyclerArrayAdapter<Review?, BaseViewHolder>(), LoadingAdapter<Review?>, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    override fun getItemViewType(pos: Int): Int {
        return if (pos == 0) {
            // Only position 0 can become an invite row. A null item there has a null id, which is
            // not 0L, so it still gets the review layout.
            if (items[0]?.id != 0L) R.layout.list_item_review else  R.layout.list_item_invite
        } else {
            R.layout.list_item_review
        }
    }

    override fun addItems(items: ArrayList<Review?>) {
        addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Inserts at index 0 without removing anything, so calling it twice leaves two leading
     * entries. A null argument still inserts a default Review(), so position 0 always exists for
     * the header and invite logic.
     */
    fun setMyReview(myReview: Review?) {
        if (myReview == null) {
            items.add(0, Review())
        } else {
            items.add(0, myReview)
        }
        notifyDataSetChanged()
    }

    override fun setItems(items: ArrayList<Review?>) {
        setAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        if (viewType == R.layout.list_item_invite) {
            holder = InviteHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.list_item_invite, parent, false)
            )
        }
        else {
            holder = ViewHolderReview(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.list_item_review, parent, false)
            )
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // At position 0 only review holders are rendered. An InviteHolder there is skipped, and
        // its render is empty anyway.
        if (position == 0) {
            if (holder is ViewHolderReview) {
                holder.render(position)
            }
        } else {
            holder.render(position)
        }
    }

    private fun createShortName(review: Review): String {
        return FormatUtils.getShortName(review.author, 2)
    }

    override fun getHeaderId(position: Int): Long {
        // String resource ids double as header ids. Every position other than 0 returns the same
        // id, so all other reviews share one header.
        return if (position == 0) R.string.my_review.toLong() else R.string.other_reviews.toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return HeaderHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_header, parent, false)
        )
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val views = holder as HeaderHolder
        // Picks the same string resource as getHeaderId for the position, so each header's id and
        // text match.
        val titleId = if (position == 0) R.string.my_review else R.string.other_reviews
        views.header.text = Garnetix.getStr(titleId)
    }

    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val header: TextView = itemView.findViewById(R.id.header)
    }

    inner class ViewHolderReview(override val containerView: View
    ) : BaseViewHolder(containerView), View.OnClickListener {
        /**
         * Each holder creates its own images adapter once and reuses it across binds; setImages
         * swaps in the current review's images.
         */
        private val imagesAdapter = ReviewImagesAdapter(albumClick)
        private val binding = ListItemReviewBinding.bind(containerView)

        init {
            with(binding){
                ivDelete.setOnClickListener(this@ViewHolderReview)
                btnComplaint.setOnClickListener(this@ViewHolderReview)
                reviewRating.setIsIndicator(true)
                rvImages.adapter = imagesAdapter
            }
        }
        override fun onClick(view: View) {
            // Delete and complaint share this callback, so the receiver gets only the clicked view
            // and position to tell them apart.
            listener.onItemClick(view, bindingAdapterPosition)
        }

        override fun render(pos: Int) {
            // The non-null assertion throws if the list holds a null at a bound review position.
            val review = items[pos]!!
            binding.run {
                ivDelete.isVisible = review.my
                reviewText.text = review.text
                reviewRating.rating = review.rating
                reviewerName.text = review.author
                // Converts review.date to milliseconds and formats that for display.
                reviewDate.text = DateUtil.createUiDate(DateUtil.getMillisWithTime(review.date))
                // A complaint can only be filed on other people's reviews, and only when
                // Garnetix.isBrand() is true.
                btnComplaint.isVisible = !review.my && Garnetix.isBrand()
                setupImages(review)
                setupAnswer(review)
                setupIcon(review)
            }
        }

        private fun setupImages(review: Review) {
            with(binding.rvImages) {
                // Both branches set visibility because holders are recycled. A review without
                // images must hide a list that a previous review filled.
                if (review.images == null) {
                    isVisible = false
                } else {
                    isVisible = true
                    imagesAdapter.setImages(review.images)
                }
            }
        }

        private fun setupAnswer(review: Review) {
            with(binding){
                if (review.answer == null) {
                    rlAnswer.isVisible = false
                } else {
                    rlAnswer.isVisible = true
                    reviewAnswerDate.text = review.getAnswerDateText()
                    answerText.text = review.answer
                }
            }
        }

        private fun setupIcon(review: Review) {
            with(binding) {
                // Each bind leaves exactly one of the initials badge and the image view visible,
                // which clears the state a recycled row kept.
                if (review.icon == null) {
                    workerShortName.background = ColorUtils.createFixedBackground(review.id)
                    workerShortName.text = createShortName(review)
                    workerShortName.isVisible = true
                    workerIcon.isVisible = false
                } else {
                    workerShortName.isVisible = false
                    workerIcon.isVisible = true
                    Glide.with(itemView)
                        .load(review.icon)
                        .apply(RequestOptions.circleCropTransform())
                        .into(workerIcon)
                }
            }
        }
    }

    inner class InviteHolder(
        override val containerView: View
    ) :  BaseViewHolder(containerView)  {
        private val binding = ListItemInviteBinding.bind(containerView)
        init{
            binding.inviteButton.setOnClickListener{
                // For the invite row this position is 0, the slot setMyReview filled.
                listener.onItemClick(it, bindingAdapterPosition)
            }
        }
        override fun render(pos: Int) {

        }
    }

    fun removeIf(deletedID: Long) {
        // Removes every entry with a matching id, not just the first. A null entry in the list
        // makes the non-null assertion throw.
        items.removeIf { r -> r!!.id == deletedID }
        notifyDataSetChanged()
    }
}
