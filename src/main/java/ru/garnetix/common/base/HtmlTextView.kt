/*
 * Renders HTML in a text view and makes its link spans clickable without a movement method. The
 * text comes from the html_text XML attribute at inflation, or from setHtmlText later.
 * onTouchEvent maps a touch to a character offset in the laid-out text and fires the first
 * ClickableSpan at that offset.
 */
package ru.garnetix.common.base

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView

import ru.garnetix.common.R

class HtmlTextView(context: Context, attrs: AttributeSet?) : androidx.appcompat.widget.AppCompatTextView(context, attrs) {

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HtmlTextView)
        val htmlText = typedArray.getString(R.styleable.HtmlTextView_html_text)
        if (htmlText != null) setHtmlText(htmlText)
        // The typed array must be recycled once its attribute has been read.
        typedArray.recycle()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            if (text is Spanned) {
                val buffer = text as Spanned
                var x = event.x.toInt()
                var y = event.y.toInt()
                // Converts view coordinates to text coordinates by removing padding and adding
                // scroll, so the offset matches the scrolled content.
                x -= totalPaddingLeft
                y -= totalPaddingTop
                x += scrollX
                y += scrollY

                val layout = layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())

                val link = buffer.getSpans(off, off, ClickableSpan::class.java)
                if (link.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(this)
                    }
                    // Claiming ACTION_DOWN over a link is what lets the matching ACTION_UP arrive
                    // here; the click itself fires only on UP.
                    return true
                }
            }
        }

        // Touches outside links are not passed to the superclass, so they get no default text view
        // handling.
        return false
    }

    fun setHtmlText(htmlText: String?) {
        // A null argument clears the text to empty.
        text = if (htmlText != null) Html.fromHtml(htmlText) else ""
    }
}
