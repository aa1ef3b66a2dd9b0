/*
 * Maps a string key to a new company-page widget built with the given Context, and hands each
 * widget it creates the callbacks list held by the factory. An unknown key creates nothing and
 * returns null, so callers must skip null results.
 */
package ru.garnetix.factory

import android.content.Context

import java.util.ArrayList

import ru.garnetix.listener.dashboard.DashboardEvent
import ru.garnetix.view.company.CertificatesWidget
import ru.garnetix.view.company.DescriptionWidget
import ru.garnetix.view.company.DiscountsWidget
import ru.garnetix.view.company.ExamplesWidget
import ru.garnetix.view.company.GroupServicesWidget
import ru.garnetix.view.company.InteriorWidget
import ru.garnetix.view.company.ReviewsWidget
import ru.garnetix.view.company.ServicesWidget
import ru.garnetix.view.company.WorkersWidget
import ru.garnetix.view.dashboard.DashboardWidget

class CompanyWidgetFactory(private val callbacks: ArrayList<DashboardEvent>) {

    companion object  {
        /**
         * Kept as a constant so other code can refer to the reviews key. The when below matches it
         * just like the literal keys.
         */
        const val REVIEWS = "reviews"
    }

    fun createWidget(key: String, context: Context): DashboardWidget? {

        var widget : DashboardWidget? = null

        // Some keys differ from the class they build: "masters" builds WorkersWidget, "shares"
        // builds DiscountsWidget and "gallery" builds InteriorWidget.
        when (key) {
            "description" -> widget = DescriptionWidget(context)
            "group_services" -> widget = GroupServicesWidget(context)
            "services" -> widget = ServicesWidget(context)
            "examples" -> widget = ExamplesWidget(context)
            "masters" -> widget = WorkersWidget(context)
            "shares" -> widget = DiscountsWidget(context)
            "certificates" -> widget = CertificatesWidget(context)
            REVIEWS -> widget = ReviewsWidget(context)
            "gallery" -> widget = InteriorWidget(context)
        }

        // The safe call skips unmatched keys, so only a created widget receives the callbacks.
        widget?.setEvents(callbacks)

        return widget
    }
}
