/*
 * An AppCompat Toolbar that is also a ViewBuilder, with children routed through a delegate that
 * creates Toolbar params.
 */
package com.evraro.visum.layouts

import android.content.Context
import android.view.View

import androidx.appcompat.widget.Toolbar

import unnamed.ViewBuilder
import unnamed.ViewBuilderDelegate

class ToolbarBuilder(context: Context, defStyleAttr: Int, defStyleRes: Int
) : Toolbar(context, /* attrs = */ null, defStyleAttr), ViewBuilder {

    override val ctx: Context
        get() = context

    /**
     * Inside this class, LayoutParams resolves to Toolbar.LayoutParams, the nested class inherited
     * from Toolbar.
     */
    @JvmField
    val delegate = ViewBuilderDelegate(context, { w, h -> LayoutParams(w, h) }).also {
        it.builder = this
    }

    override fun addChild(view: View) {
        delegate.addView(view)
    }

    constructor(ctx: Context) : this(ctx, 0, 0)
}
