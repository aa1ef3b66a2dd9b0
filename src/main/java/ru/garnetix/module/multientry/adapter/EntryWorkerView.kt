/*
 * Builds its layout in code. A row holds a 36dp avatar area, with the initials view over the image
 * view, and a column with the name and services that takes the remaining width. Below the row is a
 * red warning line. setData fills the view for one Entry. It prefers the matching Worker's name
 * and image over those stored on the entry, and shows the warning whose id equals the entry id.
 */
package ru.garnetix.module.multientry.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.R
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Warning
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.FormatUtils

/**
 * Who does one visit of a multi-entry booking: the worker's photo (or initials), name and the
 * visit's services, with the booking warning for that visit below when there is one.
 */
class EntryWorkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    /**
     * Centered, so the initials sit in the middle of the avatar square.
     */
    private val shortName = TextView(context).apply { gravity = Gravity.CENTER }
    private val name = TextView(context)
    private val services = TextView(context)
    private val warning = TextView(context).apply { setTextColor(context.getColor(R.color.red)) }

    init {
        orientation = VERTICAL
        val size = resources.getDimensionPixelSize(R.dimen.margin_36dp)
        val iconArea = FrameLayout(context).apply {
            addView(icon, size, size)
            // Added after the icon, so the FrameLayout draws the initials on top of the image.
            addView(shortName, size, size)
        }
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(name)
            addView(services)
        }
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(iconArea)
            // A width of 0 with weight 1 lets the text column take whatever width the avatar area
            // leaves.
            addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                marginStart = resources.getDimensionPixelSize(R.dimen.margin_12dp)
            })
        }
        addView(row)
        addView(warning)
    }

    /** The worker is looked up in workers by the entry's worker id; the warning by the entry id. */
    fun setData(entry: Entry, workers: ArrayList<Worker>, warnings: ArrayList<Warning>) {
        val worker = workers.firstOrNull { it.id == entry.workerId }
        // When no worker in the list has the entry's worker id, the name and image stored on the
        // entry are used instead.
        val workerName = worker?.username ?: entry.workerName
        val image = worker?.image ?: entry.workerImage
        name.text = workerName
        services.text = entry.serviceName
        shortName.isVisible = image == null
        shortName.text = FormatUtils.getShortName(workerName, 2)
        // The background is keyed by the entry's worker id, so the same worker gets the same
        // background in every row.
        shortName.background = ColorUtils.createFixedBackground(entry.workerId)
        Glide.with(this)
            .load(image)
            .apply(RequestOptions.circleCropTransform())
            .into(icon)
        // The first warning with this entry's id is used. If there is none, the text is null and
        // the line is hidden.
        val text = warnings.firstOrNull { it.id == entry.id }?.warning
        warning.isVisible = text != null
        warning.text = text
    }
}
