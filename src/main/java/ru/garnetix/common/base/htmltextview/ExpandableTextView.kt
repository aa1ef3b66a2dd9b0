package ru.garnetix.common.base.htmltextview

import android.content.Context
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

/**
 * Text given as HTML, shown collapsed to its first [COLLAPSED_LINES] lines; toggle() shows it
 * whole or collapses it again.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var expanded = false

    /** Whether the text set last is longer than the collapsed view shows. */
    var needMore = false
        private set

    init {
        collapse()
    }

    fun setOriginalText(html: String) {
        val original = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd()
        text = original
        needMore = lineCount(original) > COLLAPSED_LINES
        expanded = false
        collapse()
    }

    fun toggle() {
        expanded = !expanded
        if (expanded) maxLines = Int.MAX_VALUE else collapse()
    }

    private fun collapse() {
        maxLines = COLLAPSED_LINES
        ellipsize = TextUtils.TruncateAt.END
    }

    /** Lines at the current width; before the first layout, the text's own line breaks. */
    private fun lineCount(text: CharSequence): Int {
        val width = width - totalPaddingLeft - totalPaddingRight
        if (width <= 0) return text.lines().size
        return StaticLayout.Builder.obtain(text, 0, text.length, paint, width).build().lineCount
    }

    private companion object {
        const val COLLAPSED_LINES = 3
    }
}
