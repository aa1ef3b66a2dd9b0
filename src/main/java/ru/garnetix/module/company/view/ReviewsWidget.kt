/*
 * Shows a company's reviews in a Compose grid and forwards every action in that grid to the
 * registered listeners. onCreateView inflates the layout. onBindView turns items into UI models,
 * pushes them into the list flow and sets the composable content. onActivityResult later edits
 * that flow when results come back. The grid reads the reviews it shows from the flow, and items
 * is the source the flow is rebuilt from.
 */
package ru.garnetix.module.company.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.getParcelable
import ru.garnetix.common.base.getParcelableArrayList
import ru.garnetix.common.entity.PhotoUiCommon
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.legacy.listener.company.MoreClickListener
import ru.garnetix.legacy.listener.company.ReviewClickListener
import ru.garnetix.module.review.ReviewUI
import ru.garnetix.module.review.toReviewV2
import ru.garnetix.module.review.toUi
import ru.garnetix.module.review.composable.ReviewsGridComposable

class ReviewsWidget(context: Context) : CompanyWidget<ReviewV2>(context) {

    private var title: String? = null

    /**
     * Holds the UI models the grid shows. The composable gets a read-only StateFlow view of it, so
     * every update here recomposes the grid.
     */
    var list = MutableStateFlow(emptyList<ReviewUI>())

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.view_company_reviews, container, true)
    }

    override fun getTag(): String = ReviewsWidget::class.java.simpleName

    override fun onBindView() {
        val composeView = containerView?.findViewById<ComposeView>(R.id.compose_grid_reviews)
        // Fills the flow before setContent so the first composition already shows the current
        // reviews.
        list.update { items.map { it.toUi() } }
        composeView?.setContent {
            // Each lambda calls every listener of the matching type in events. Repeat and worker
            // actions are skipped when their argument is null, the services action passes only the
            // first service's id, and photos are converted to PhotoUiCommon with their id and
            // link.
            ReviewsGridComposable(
                reviews = list.asStateFlow(),
                evaluation = evaluation,
                onClickReviews = { position -> events?.filterIsInstance<ReviewClickListener>()?.onEach { it.onItemClicked(position) } },
                openVisits = { events?.filterIsInstance<ReviewClickListener>()?.onEach { it.addReview() } },
                moreClick = { events?.filterIsInstance<MoreClickListener>()?.onEach { it.onMoreClick(tag) } },
                clickPhoto = { photo, pos -> events?.filterIsInstance<ReviewClickListener>()?.forEach { it.clickPhoto(photo.map { p -> PhotoUiCommon(p.id, p.link) }, pos) } },
                onClickRepeat = { app -> events?.filterIsInstance<ReviewClickListener>()?.onEach { app?.let { a -> it.onClickRepeat(a) } } },
                openWorker = { workerId -> events?.filterIsInstance<ReviewClickListener>()?.onEach { workerId?.let { w -> it.openWorker(w) } } },
                openServices = { servId -> events?.filterIsInstance<ReviewClickListener>()?.onEach { servId.firstOrNull()?.let { s -> it.openServices(s.id) } } },
                clickComments = { ans -> events?.filterIsInstance<ReviewClickListener>()?.onEach { it.clickComments(ans) } },
                addComplaint = { events?.filterIsInstance<ReviewClickListener>()?.onEach { it.addComplaint() } },
                clickDelete = { review -> events?.filterIsInstance<ReviewClickListener>()?.onEach { it.onDeleteClicked(review.toReviewV2()) } }
            )
        }
    }

    override fun onActivityResult(requestCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, data)
        // Removes from items the review whose id matches the one returned under the "review"
        // extra, then rebuilds the flow so the grid drops it too.
        if (requestCode == 8){
            val deletedReview: ReviewV2? = if (data != null)  { data.getParcelable("review", ReviewV2::class.java) } else null
            items.removeIf { it.id == deletedReview?.id  }
            this.list.update { items.map { it.toUi() } }
        }
        if (requestCode == 9){
            // Shows the list returned under the "reviews" extra, or items when there is none.
            // Items itself is not changed here, so the next onBindView shows items again.
            val list: ArrayList<ReviewV2>? = if (data != null) { data.getParcelableArrayList("reviews", ReviewV2::class.java) } else null

            this.list.update { list?.map { it.toUi() } ?: items.map { it.toUi() } }
        }
    }

    override fun initCallbacks() {

    }

    override fun setTitle(title: String?) {
        this.title = title
    }

    override fun getTitle(): String {
        return Garnetix.getStr(R.string.reviews)
    }
}
