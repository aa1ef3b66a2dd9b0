/*
 * Lottie view that starts playing its animation when it is attached to a window and stops it when
 * detached, and that exposes its context as ctx.
 */
package com.yandex.passport.common.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.airbnb.lottie.LottieAnimationView
import unnamed.ContextProvider

class LottieAnimationViewBuilder @JvmOverloads constructor(
  context: android.content.Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleRes: Int = 0
) : LottieAnimationView(context, attrs, defStyleRes), ContextProvider {

  override val ctx: Context get() = context

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    playAnimation()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Clears any view animation and then cancels the Lottie playback, so a detached view stops
    // driving frames.
    clearAnimation()
    cancelAnimation()
  }
}
