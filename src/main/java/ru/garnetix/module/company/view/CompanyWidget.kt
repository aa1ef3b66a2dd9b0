/*
 * Base FrameLayout for company-page sections. During construction it calls the subclass's
 * onCreateView to inflate content into itself, then puts getTitle into the title view. Callers
 * then fill items, events and related fields and call onBindView. Assigning events triggers
 * initCallbacks.
 */
package ru.garnetix.module.company.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import ru.garnetix.R
import ru.garnetix.common.entity.Review
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import ru.garnetix.legacy.listener.dashboard.DashboardEvent

abstract class CompanyWidget<T: Any>(context: Context) : FrameLayout(context) {
    var events: ArrayList<DashboardEvent>? = null
    set(value) {
        field = value
        // initCallbacks runs on every assignment, including null.
        initCallbacks()
    }

    var items = ArrayList<T>()

    var callbackAddReview: ((Review)-> Unit)? = null
    var callbackDeletedReview: ((Review)-> Unit)? = null

    var evaluation: ReviewsListResponse.Data.Evaluation? = null

    /**
     * A stored 0 means "use the list size". For example, with count 0 and 5 items it reads 5.
     */
    var count: Int = 0
    get() = if (field == 0) items.size else field

    abstract fun getTitle(): String

    abstract fun setTitle(title: String?)

    open val tagName: String get() = javaClass.simpleName

    abstract fun initCallbacks()

    abstract fun onBindView()

    /**
     * Reads 0 when events is null.
     */
    val eventsCount
        get() = events?.size ?: 0

    open fun onActivityResult(requestCode: Int, data: Intent?) {}

    var containerView: View? = null

    init {
        // This runs in the base constructor, before the subclass's own property initializers.
        containerView = onCreateView(LayoutInflater.from(context), this)
        containerView?.findViewById<TextView>(R.id.title)?.text = getTitle()
    }

    protected fun setupCount() {
        val mCount = if (count == 0) items.size else count

        val view = containerView?.findViewById<TextView>(R.id.count)

        // A count of zero hides the badge instead of showing "0".
        if (mCount == 0) {
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
            view?.text = mCount.toString()
        }
    }

    protected abstract fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View?
}
