/*
 * A RadioGroup that is also a ViewBuilder and forwards each child to its own ViewBuilderDelegate.
 */
package com.evraro.visum.layouts

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup

import unnamed.ViewBuilder
import unnamed.ViewBuilderDelegate

class RadioGroupBuilder(context: Context, defStyleAttr: Int, defStyleRes: Int
) : RadioGroup(context, /* attrs = */ null), ViewBuilder {

    override val ctx: Context
        get() = context

    /**
     * RadioGroup extends LinearLayout, so the factory builds plain LinearLayout.LayoutParams for
     * its children.
     */
    @JvmField
    val delegate = ViewBuilderDelegate(context, { w, h ->
        LinearLayout.LayoutParams(w, h)
    }).also {
        it.builder = this
    }

    override fun addChild(view: View) {
        delegate.addView(view)
    }

    constructor(ctx: Context) : this(ctx, 0, 0) // default style resources
}
