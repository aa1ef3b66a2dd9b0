/*
 * Shows a company's workers in a grid with a "more" button. onCreateView inflates the layout and
 * attaches a WorkerGridAdapter whose item taps send the tapped worker's id and the widget tag to
 * each ItemClickListener in events. setModel appends parsed Worker objects, and onBindView sets
 * the title, shows the more button only while fewer workers are loaded than count, and gives the
 * list to the adapter. onCreateView has to run before onBindView, because the adapter only exists
 * after it.
 */
package ru.garnetix.view.company

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.adapter.WorkerGridAdapter
import ru.garnetix.http.json.JSONArray
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.listener.company.ItemClickListener
import ru.garnetix.listener.company.MoreClickListener
import ru.garnetix.model.Worker
import ru.garnetix.view.dashboard.DashboardWidget

class WorkersWidget(
    context: Context
) : DashboardWidget(context), View.OnClickListener {

    /**
     * setModel appends without clearing, so each call adds to the workers earlier calls loaded.
     */
    private val workers = ArrayList<Worker>()
    /**
     * This stays null until onCreateView; onBindView dereferences it with !!, which throws if it
     * is bound first.
     */
    private var adapter: WorkerGridAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_company_workers, container, true)

        val recyclerView = view.findViewById<RecyclerView>(R.id.workers)
        recyclerView.isNestedScrollingEnabled = false
        adapter = WorkerGridAdapter(createItemClick())
        recyclerView.adapter = adapter

        return view
    }

    private fun createItemClick(): SimpleItemClickListener {
        // The adapter position indexes workers directly, so the adapter must show the same list in
        // the same order; every ItemClickListener is called, not just the first.
        return SimpleItemClickListener { _, position ->
            for (event in events) {
                if (event is ItemClickListener) {
                    event.onItemClicked(workers[position].id, tag)
                }
            }
        }
    }

    override fun onBindView() {
        containerView.findViewById<View>(R.id.title) as TextView
        (containerView.findViewById<View>(R.id.title) as TextView).text = title
        // With count 10 and 6 workers loaded, the button is shown; with 10 or more loaded, it is
        // gone.
        containerView.findViewById<View>(R.id.more_button).visibility = if (workers.size < count) View.VISIBLE else View.GONE

        setupCount()

        // The widget itself handles the tap, in onClick below.
        containerView.findViewById<View>(R.id.more_button).setOnClickListener(this)
        adapter!!.setWorkers(workers)
    }

    override fun setModel(array: JSONArray) {
        for (i in 0 until array.size()) {
            workers.add(Worker(array.getJSONObject(i)))
        }
    }

    /**
     * This is only registered on more_button, so it ignores which view was tapped and sends the
     * tag to every MoreClickListener.
     */
    override fun onClick(view: View) {
        for (event in events) {
            if (event is MoreClickListener) {
                event.onMoreClick(tag)
            }
        }
    }

    override fun getTitle(): String {
        // A title that has been set wins; otherwise the workers string resource is used.
        return if (title == null) {
            Garnetix.getStr(R.string.workers)
        } else {
            title
        }
    }

    override fun getCount(): Int {
        return count
    }

    /**
     * Nothing to do here, since item clicks are wired when the adapter is created in onCreateView.
     */
    override fun initCallbacks() {}
    override fun getTag(): String = "WorkersWidget"
}
