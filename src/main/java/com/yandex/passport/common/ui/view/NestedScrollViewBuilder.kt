/*
 * Nested scroll view that can act as a ViewBuilder, passing attach calls to a ViewBuilderDelegate.
 * The delegate uses this view as its container and the FrameLayout.LayoutParams constructor; only
 * the context and styleAttr reach the superclass.
 */
package com.yandex.passport.common.ui.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.widget.NestedScrollView
import unnamed.ViewBuilder
import unnamed.ViewBuilderDelegate

class NestedScrollViewBuilder @JvmOverloads constructor(
  context: android.content.Context,
  @AttrRes styleAttr: Int = 0,
  @StyleRes defStyleRes: Int = 0
) : NestedScrollView(context, null, styleAttr), ViewBuilder {

  override fun getCtx(): Context = context
  override fun attach(view: View) = builder.attach(view)

  /**
   * The delegate's container is set to this view, so attach goes through the delegate and works on
   * this view.
   */
  private val builder = ViewBuilderDelegate(context, FrameLayout::LayoutParams).also {
    it.container = this
  }
}
