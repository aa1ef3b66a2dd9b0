/*
 * Horizontal scroll view that can act as a ViewBuilder, passing attach calls to a
 * ViewBuilderDelegate. The delegate is given this view as its container and the
 * FrameLayout.LayoutParams constructor; no attribute set reaches the superclass.
 */
package com.yandex.passport.common.ui.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import unnamed.ViewBuilder
import unnamed.ViewBuilderDelegate

class HorizontalScrollViewBuilder @JvmOverloads constructor(
  context: android.content.Context,
  @AttrRes defStyleAttr: Int = 0,
  @StyleRes defStyleRes: Int = 0
) : HorizontalScrollView(context, null, defStyleAttr, defStyleRes), ViewBuilder {

  override fun getCtx(): Context = context
  override fun attach(view: View) = builder.attach(view)

  /**
   * attach depends on this delegate, which is created with this view as its container.
   */
  private val builder = ViewBuilderDelegate(context, FrameLayout::LayoutParams).also {
    it.container = this
  }
}
