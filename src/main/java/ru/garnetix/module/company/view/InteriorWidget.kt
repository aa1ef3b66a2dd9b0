/*
 * Shows a company's interior photos in a non-scrolling gallery list. onCreateView creates the
 * adapter and attaches it, and onBindView later fills it with the current items, so binding
 * expects the view to exist. Tapping a photo passes its position and the full item list to every
 * CollectionClickListener in events.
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
import ru.garnetix.legacy.listener.company.CollectionClickListener

class InteriorWidget(context: Context) : CompanyWidget<Image>(context) {

	private var adapter: GalleryAdapter? = null
	private var title: String? = null

	override fun getTag(): String = InteriorWidget::class.java.simpleName

	override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
		val containerView = inflater?.inflate(R.layout.view_company_interior, container, true)
		adapter = GalleryAdapter(createItemClick())
		containerView?.findViewById<RecyclerView>(R.id.interior)?.apply {
			isNestedScrollingEnabled = false
			adapter = this@InteriorWidget.adapter
		}
		return containerView
	}

	private fun createItemClick() = SimpleItemClickListener { _, position ->
		events?.forEach { dashboardEvent ->
			if (dashboardEvent is CollectionClickListener) {
				// The position is the adapter index of the tapped photo, which matches its place
				// in items as last bound.
				dashboardEvent.onCollectionClicked(position, items)
			}
		}
	}

	override fun onBindView() {
		setupCount()
		// Each Image is taken as an ImageAdapter, and the adapter gets the whole list again on
		// every bind.
		adapter?.setImagesURLs(items.map<Image, ImageAdapter> { it } as ArrayList<ImageAdapter>)
	}

	override fun initCallbacks() {}

	override fun setTitle(title: String?) {
		this.title = title
	}

	override fun getTitle(): String = Garnetix.getStr(R.string.interior)

}
