/*
 * A LinearLayout that is also a ViewBuilder and passes children to a delegate that builds
 * LinearLayout.LayoutParams. It also offers checked params creation and an addViewWithParams
 * extension scoped to this builder, which returns the view so the calls can be chained.
 */
package com.evraro.visum.layouts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import unnamed.ViewBuilder
import unnamed.ViewBuilderDelegate

class LinearLayoutBuilder(context: Context, defStyleAttr: Int, defStyleRes: Int
) : LinearLayout(context, /* attrs = */ null, defStyleAttr, defStyleRes), ViewBuilder {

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
     * The result is cast to LinearLayout.LayoutParams; a delegate result of another type throws
     * ClassCastException.
     */
    fun createLayoutParams(w: Int, h: Int): ViewGroup.LayoutParams =
            delegate.createLayoutParams(w, h) as LayoutParams

    /**
     * Hands this view and [callback] to [delegate] and returns the view.
     *
     * Fore more information see [ViewBuilderDelegate.addViewWithParams].
     */
    fun View.addViewWithParams(callback: LayoutParams.() -> Unit): View {
        delegate.addViewWithParams(this, callback)
        // The same view is returned so the caller can keep using it.
        return this
    }

    /**
     * Zero for both values means no default style attribute and no default style resource.
     */
    constructor(ctx: Context) : this(ctx, 0, 0) // default style resources
}
