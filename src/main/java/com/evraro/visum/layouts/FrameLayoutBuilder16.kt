/*
 * A FrameLayout ViewBuilder built through the three-argument FrameLayout constructor, so it takes
 * a default style attribute but no style resource, and it passes children to its delegate.
 */
package com.evraro.visum.layouts

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import unnamed.ViewBuilder
import unnamed.ViewBuilderDelegate

class FrameLayoutBuilder16(context: Context, defStyleAttr: Int
) : FrameLayout(context, /* attrs = */ null, defStyleAttr), ViewBuilder {

    override val ctx: Context
        get() = context

    @JvmField
    val delegate = ViewBuilderDelegate(context, { w, h -> LayoutParams(w, h) }).also {
        it.builder = this
    }

    override fun addChild(view: View) {
        delegate.addView(view)
    }

    /**
     * Zero means that no default style attribute is looked up.
     */
    constructor(ctx: Context) : this(ctx, 0) // default style attribute
}
