/*
 * Shows a company's workers in a list with nested scrolling off and a title. A tap on a row
 * becomes an item click carrying the worker id and this widget's tag. onCreateView builds the
 * adapter with its click handler, and onBindView sets the title and hands the current items to the
 * adapter.
 */
package ru.garnetix.module.company.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.Worker
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.legacy.listener.company.ItemClickListener
import ru.garnetix.legacy.listener.company.MoreClickListener
import ru.garnetix.module.company.adapter.WorkerGridAdapter

class WorkersWidget(context: Context) : CompanyWidget<Worker>(context) {

    private var title: String? = null

    private var adapter: WorkerGridAdapter? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val view = inflater?.inflate(R.layout.view_company_workers, container, true)
        val workers = view?.findViewById<RecyclerView>(R.id.workers)
        workers?.isNestedScrollingEnabled = false

        adapter = WorkerGridAdapter(createItemClick())
        workers?.adapter = adapter

        return view
    }

    /**
     * The tapped position is used as an index into items, so the adapter must list workers in the
     * same order as items. A position outside items throws IndexOutOfBoundsException.
     */
    private fun createItemClick(): SimpleItemClickListener {
        return object : SimpleItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                events?.filterIsInstance<ItemClickListener>()?.onEach {
                    it.onItemClicked(items[position].id, tag)
                }
            }
        }
    }


    /**
     * The simple class name is the tag sent along with item and more clicks.
     */
    override fun getTag(): String = WorkersWidget::class.java.simpleName

    override fun onBindView() {
        val title = containerView?.findViewById<TextView>(R.id.title)
        title?.text = getTitle()

        // The more button is always hidden here, although a click listener is still attached
        // below.
        containerView?.findViewById<View>(R.id.more_button)?.visibility = View.GONE
        setupCount()
        containerView?.findViewById<View>(R.id.more_button)?.setOnClickListener {

            events?.filterIsInstance<MoreClickListener>()?.onEach {
                it.onMoreClick(tag)
            }
        }
        adapter?.setWorkers(items)
    }

    override fun initCallbacks() {

    }

    override fun setTitle(title: String?) {
        this.title = title
    }

    override fun getTitle(): String {
        // Falls back to the workers string when no title was set or null was passed.
        return title ?: Garnetix.getStr(R.string.workers)
    }
}
