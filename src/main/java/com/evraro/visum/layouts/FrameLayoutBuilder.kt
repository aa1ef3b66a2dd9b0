/*
 * A FrameLayout that is also a ViewBuilder and hands each child to its own delegate, which creates
 * FrameLayout.LayoutParams. It also exposes the delegate's params creation and an
 * addViewWithParams extension that can only be called where this builder is in scope.
 */
package com.evraro.visum.layouts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import unnamed.ViewBuilder
import unnamed.ViewBuilderDelegate

class FrameLayoutBuilder(ctx: Context, defStyleAttr: Int, defStyleRes: Int
) : FrameLayout(ctx, /* attrs = */ null, defStyleAttr, defStyleRes), ViewBuilder {

    override val ctx: Context
        get() = context

    @JvmField
    val delegate = ViewBuilderDelegate(ctx, { w, h -> LayoutParams(w, h) }).also {
        it.builder = this
    }

    override fun addChild(view: View) {
        delegate.addView(view)
    }

    /**
     * The delegate's result is cast to FrameLayout.LayoutParams, so a result of any other type
     * throws ClassCastException here.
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
        // Returning the receiver lets one expression both add the view and yield it.
        return this
    }

    constructor(ctx: Context) : this(ctx, 0, 0)
}
