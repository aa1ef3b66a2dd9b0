/*
 * Shows a company's example images in a non-scrolling gallery list. It also has a "more" button,
 * shown only while fewer items are held than the total count. onCreateView wires the adapter and
 * click handlers, and onBindView later pushes the current items into that adapter, so binding
 * relies on the view having been created. Taps on an image and on the more button both go to every
 * ExamplesClickListener among events.
 */
package ru.garnetix.module.company.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.ImageAdapter
import ru.garnetix.legacy.adapter.GalleryAdapter
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.legacy.listener.dashboard.ExamplesClickListener

class ExamplesWidget(context: Context) : CompanyWidget<Image>(context) {

	private var adapter: GalleryAdapter? = null
	private var title: String? = null

	override fun getTag(): String = ExamplesWidget::class.java.simpleName

	override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
		val containerView = inflater?.inflate(R.layout.view_company_examples, container, true)
		// The adapter is kept in a field so onBindView can give it items later.
		adapter = GalleryAdapter(createItemClick())
		containerView?.findViewById<RecyclerView>(R.id.rvExamples)?.apply {
			// With nested scrolling off, the list moves with its parent page.
			isNestedScrollingEnabled = false
			adapter = this@ExamplesWidget.adapter
		}
		containerView?.findViewById<View>(R.id.more_button)?.apply {
			setOnClickListener {
				events?.forEach { dashboardEvent ->
					if (dashboardEvent is ExamplesClickListener) {
						dashboardEvent.onExamplesClick()
					}
				}
			}
		}
		return containerView
	}

	/**
	 * The tapped position is ignored, so any image opens the same examples screen as the more
	 * button.
	 */
	private fun createItemClick() = SimpleItemClickListener { _, _ ->
		events?.forEach { dashboardEvent ->
			if (dashboardEvent is ExamplesClickListener) {
				dashboardEvent.onExamplesClick()
			}
		}
	}

	override fun onBindView() {
		containerView?.findViewById<View>(R.id.more_button)?.apply {
			// For example, 4 items out of a count of 10 shows the button, while 10 of 10 hides it.
			visibility = if (items.size < count) View.VISIBLE else View.GONE
		}
		setupCount()
		adapter?.setImagesURLs(items.map<Image, ImageAdapter> { it } as ArrayList<ImageAdapter>)
	}

	override fun initCallbacks() {}

	override fun setTitle(title: String?) {
		this.title = title
	}

	override fun getTitle(): String = Garnetix.getStr(R.string.examples)

}
