// Stand-in for the uCrop image cropper (com.yalantis:ucrop is not served here): the members the
// app calls. UCropActivity crops without an editing screen: it centres the crop on the source image
// at the requested aspect ratio and writes it to the destination.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class UCrop private constructor(source: Uri, destination: Uri) {

    private val extras = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    fun withOptions(options: Options): UCrop = apply { extras.putAll(options.optionBundle) }

    /**
     * The result comes back to the activity's onActivityResult with REQUEST_CROP.
     */
    fun start(activity: Activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP)
    }

    private fun getIntent(context: Context): Intent =
        Intent(context, UCropActivity::class.java).putExtras(extras)

    /**
     * Crop settings. The replacement has no editing screen, so the colours of its toolbar and
     * controls are accepted and not used.
     */
    class Options {
        internal val optionBundle = Bundle()

        fun withAspectRatio(x: Float, y: Float) {
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_X, x)
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y)
        }

        fun setToolbarColor(color: Int) = Unit

        fun setStatusBarColor(color: Int) = Unit

        fun setToolbarWidgetColor(color: Int) = Unit

        fun setActiveControlsWidgetColor(color: Int) = Unit
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96

        private const val EXTRA_PREFIX = "com.yalantis.ucrop"
        internal const val EXTRA_INPUT_URI = "$EXTRA_PREFIX.InputUri"
        internal const val EXTRA_OUTPUT_URI = "$EXTRA_PREFIX.OutputUri"
        internal const val EXTRA_ERROR = "$EXTRA_PREFIX.Error"
        internal const val EXTRA_ASPECT_RATIO_X = "$EXTRA_PREFIX.AspectRatioX"
        internal const val EXTRA_ASPECT_RATIO_Y = "$EXTRA_PREFIX.AspectRatioY"

        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        @JvmStatic
        fun getError(result: Intent): Throwable? = result.getSerializableExtra(EXTRA_ERROR) as Throwable?
    }
}
