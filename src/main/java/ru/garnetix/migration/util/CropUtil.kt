/*
 * Starts the two steps of getting an image. The first is a system chooser for images, with
 * multiple selection allowed, whose result comes back under REQUEST_PICK. The second is a UCrop
 * screen that crops the chosen image to an x:y aspect ratio in the app's colours.
 */
package ru.garnetix.migration.util

import android.content.Intent
import android.net.Uri
import com.yalantis.ucrop.UCrop
import java.io.File
import ru.garnetix.common.Garnetix
import ru.garnetix.R
import ru.garnetix.common.core.BaseActivity

class CropUtil {
    companion object {
        const val REQUEST_PICK = 9988
        /**
         * Matches the request code UCrop's start(activity) uses, so crop results can be told apart
         * in onActivityResult.
         */
        const val REQUEST_CROP = 69

        fun startCrop(source: Uri?, context: BaseActivity, x: Float = 1f, y: Float = 1f) {
            // Every crop writes to the same "cropped" file in the cache directory, replacing the
            // previous one; a null source starts nothing.
            val destination = Uri.fromFile(File(context.cacheDir, "cropped"))
            if (source != null) {
                UCrop.of(source, destination).withOptions(UCrop.Options().apply {
                    withAspectRatio(x, y)
                    setToolbarWidgetColor(Garnetix.getClr(R.color.white))
                    setToolbarColor(Garnetix.getClr(R.color.color_primary))
                    setStatusBarColor(Garnetix.getClr(R.color.color_primary))
                    setActiveControlsWidgetColor(Garnetix.getClr(R.color.theme_accent_2))
                }).start(context)
            }
        }

        fun startImageChooser(context: BaseActivity) {
            val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
            getContentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            getContentIntent.type = "image/*"
            val mimeTypes = arrayOf("image/*")
            getContentIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            context.startActivityForResult(getContentIntent, REQUEST_PICK)
        }

    }
}
