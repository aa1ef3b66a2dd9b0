/*
 * A FrameLayout that inflates a five-icon progress view and plays a repeating, staggered fade
 * across the icons. start() creates a main-looper Handler and runs the repeater at once. Each run
 * starts a two-stage fade on every icon, 150 ms apart, and then reposts itself. The handler is the
 * state that start, stop and the repeater share: stop() removes pending runs through it, then
 * clears the animations and hides the icons.
 */
package ru.garnetix.common.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import ru.garnetix.common.R
import ru.garnetix.common.databinding.ViewProgressBinding

class Loader : FrameLayout {

    /**
     * Delay between the start of one cycle and the next, independent of how long the fade
     * resources last.
     */
    private val mInterval = 1200 // milliseconds
    /**
     * Null until start() runs, so stop() and the repost in the repeater do nothing to it before
     * then.
     */
    private var mHandler: Handler? = null
    var binding: ViewProgressBinding?

    private val animationRepeater = object : Runnable {
        override fun run() {
            try {
                // Offsets step by 150 ms, icon1 at 0 to icon5 at 600, so the fade sweeps across
                // the icons in order.
                binding?.icon1?.let {
                    fade(it, 0)
                }

                binding?.icon2?.let {
                    fade(it, 150)
                }
                binding?.icon3?.let {
                    fade(it, 300)
                }
                binding?.icon4?.let {
                    fade(it, 450)
                }
                binding?.icon5?.let {
                    fade(it, 600)
                }
            } finally {
                // 100% guarantee that this always happens, even if
                // your update method throws an exception
                mHandler?.postDelayed(this, mInterval.toLong())
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attached directly to this layout, so the icons are children of the Loader itself.
        binding = ViewProgressBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun start() {
        // The first cycle runs immediately. Later cycles repost every 1200 ms until stop() removes
        // them from this handler; a loop still running from an earlier start() is removed first.
        mHandler?.removeCallbacks(animationRepeater)
        mHandler = Handler(Looper.getMainLooper())
        animationRepeater.run()
    }

    fun stop() {
        // Drops the next queued cycle; animations already running on the icons are cleared below.
        mHandler?.removeCallbacks(animationRepeater)
        binding?.icon1?.clearAnimation()
        binding?.icon2?.clearAnimation()
        binding?.icon3?.clearAnimation()
        binding?.icon4?.clearAnimation()
        binding?.icon5?.clearAnimation()
        // Hide the icons explicitly instead of relying on the fade listeners to reach their final
        // state.
        binding?.icon1?.visibility = View.INVISIBLE
        binding?.icon2?.visibility = View.INVISIBLE
        binding?.icon3?.visibility = View.INVISIBLE
        binding?.icon4?.visibility = View.INVISIBLE
        binding?.icon5?.visibility = View.INVISIBLE
    }

    /**
     * Loads new animation objects on every call, so each listener is bound to this image only: the
     * icon is shown when the first half starts, the second half is chained when it ends, and the
     * icon is hidden when the second half ends.
     */
    private fun fade(image: ImageView, mills: Long) {

        val fadeInFullToMed = AnimationUtils.loadAnimation(context, R.anim.loader_full_med)

        // Only the first half is delayed; the second half starts as soon as the first one ends.
        fadeInFullToMed.startOffset = mills

        val fadeInMedToFull = AnimationUtils.loadAnimation(context, R.anim.loader_med_ful)


        fadeInMedToFull.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                image.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        fadeInFullToMed.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // An icon can be left INVISIBLE by the previous cycle or by stop(), so it is made
                // visible again here.
                image.visibility = View.VISIBLE
            }

            // Chain the second half of the fade once the first one finishes.
            override fun onAnimationEnd(animation: Animation?) {
                image.startAnimation(fadeInMedToFull)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })

        image.startAnimation(fadeInFullToMed);
    }


}
