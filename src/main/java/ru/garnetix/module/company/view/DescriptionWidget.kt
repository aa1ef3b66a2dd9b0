/*
 * Shows a company's description as HTML in a text view whose line limit comes from the layout,
 * with a "detailed" button that expands it. onBindView turns newlines into break tags, renders the
 * text, and then, after a short delay, shows the button only if the last laid-out line is
 * ellipsized.
 */
package ru.garnetix.module.company.view

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ru.garnetix.R
import ru.garnetix.common.Garnetix

class DescriptionWidget(context: Context) : CompanyWidget<Any>(context) {
    override fun getTitle(): String = Garnetix.getStr(R.string.description)
    override fun setTitle(title: String?) {}

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(
            R.layout.view_company_description,
            container,
            true
        ).apply {
            // This keeps the text view for onBindView and the expand click.
            descriptionText = this?.findViewById(R.id.tvDescription)

            this?.findViewById<View>(R.id.detailed_button)?.setOnClickListener {
                containerView?.findViewById<View>(R.id.detailed_button)?.visibility = View.GONE
                // MAX_VALUE lifts the line limit, and the button hides because nothing is left to
                // expand.
                descriptionText?.maxLines = Integer.MAX_VALUE
            }
        }
    }

    override fun onBindView() {
        // description must be set before binding, or the !! below throws. The converted text is
        // stored back, so "a\nb" becomes "a<br>b". A second bind finds no newlines and leaves it
        // the same.
        setupCount()

        // Line breaks are turned into HTML breaks before rendering
        description = description!!.foldIndexed("") { index, acc, char ->
            acc + when (char) {
                '\n' -> "<br>"
                else -> description!![index]
            }
        }
        descriptionText?.text = Html.fromHtml(description)

        setupEllipsize()
    }

    private fun setupEllipsize() {
        // The 50 ms delay gives the view time to lay out. If layout is still null, the button is
        // left as it is. With 6 lines and 10 characters ellipsized on the last one, the button
        // shows.
        descriptionText?.postDelayed({
            descriptionText?.layout?.let {
                val lines = it.lineCount
                val ellipsisCount =
                    if (lines > 0) it.getEllipsisCount(lines - 1) else 0

                containerView?.findViewById<View>(R.id.detailed_button)?.visibility =
                    if (!(lines > 0 && ellipsisCount > 0)) View.GONE else View.VISIBLE
            }
        }, 50)
    }

    override fun initCallbacks() {}

    override fun getTag(): Any {
        return this.tagName
    }

    var description: String? = null

    private var descriptionText: TextView? = null

    /**
     * This is a fixed string, so it does not change if the class is renamed.
     */
    override val tagName: String
        get() = "DescriptionWidget"
}
