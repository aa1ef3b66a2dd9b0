/*
 * A ScrollView that is also a ViewBuilder, sending children through a delegate that produces
 * layout params.
 */
package com.evraro.visum.layouts

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView

import unnamed.ViewBuilder
import unnamed.ViewBuilderDelegate

class ScrollViewBuilder(context: Context, defStyleAttr: Int, defStyleRes: Int
) : ScrollView(context, /* attrs = */ null, defStyleAttr, defStyleRes), ViewBuilder {

    override val ctx: Context
        get() = context

    /**
     * ScrollView extends FrameLayout, which is why the factory builds FrameLayout.LayoutParams.
     * The platform ScrollView still holds only one direct child.
     */
    @JvmField
    val delegate = ViewBuilderDelegate(context, { w, h -> FrameLayout.LayoutParams(w, h) }).also {
        it.builder = this
    }

    override fun addChild(view: View) {
        delegate.addView(view)
    }

    constructor(ctx: Context) : this(ctx, 0, 0) // default style resources
}
