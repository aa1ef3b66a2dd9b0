// Stand-in for the uCrop image cropper's screen (com.yalantis:ucrop is not served here): it crops at
// once, without an editing screen, and returns the way uCrop does: RESULT_OK with the output Uri, or
// UCrop.RESULT_ERROR with the error.
package com.yalantis.ucrop

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import androidx.exifinterface.media.ExifInterface
import java.io.IOException
import kotlin.concurrent.thread
import kotlin.math.roundToInt

class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source: Uri? = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)
        val destination: Uri? = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)
        val aspectX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
        val aspectY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)

        thread {
            val result = runCatching {
                if (source == null || destination == null) {
                    throw IllegalArgumentException("Both input and output Uri must be given")
                }
                cropImage(contentResolver, source, destination, aspectX, aspectY)
            }
            runOnUiThread {
                // The result intent holds only the output Uri, unlike uCrop, whose result also
                // carries the crop's aspect ratio, its width and height and its offsets in the
                // source image.
                result.fold(
                    { setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination)) },
                    { setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, it)) }
                )
                finish()
            }
        }
    }

    companion object {
        /** Longest side the source is decoded at, to keep large photos within memory. */
        private const val MAX_SIDE = 2048

        /**
         * Crops the largest centred area of the given aspect ratio out of the source (its own
         * ratio when none is given), upright by its EXIF orientation, and writes it as JPEG.
         */
        internal fun cropImage(
            resolver: ContentResolver,
            source: Uri,
            destination: Uri,
            aspectX: Float,
            aspectY: Float,
        ) {
            val image = rotate(decode(resolver, source), orientationOf(resolver, source))
            val ratio =
                if (aspectX > 0f && aspectY > 0f) aspectX / aspectY else image.width.toFloat() / image.height
            var width = image.width
            var height = (width / ratio).roundToInt().coerceAtLeast(1)
            if (height > image.height) {
                height = image.height
                width = (height * ratio).roundToInt().coerceAtLeast(1)
            }
            val left = (image.width - width) / 2
            val top = (image.height - height) / 2
            val cropped = Bitmap.createBitmap(image, left, top, width, height)
            val output = resolver.openOutputStream(destination)
                ?: throw IOException("Cannot write $destination")
            output.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }

        private fun decode(resolver: ContentResolver, source: Uri): Bitmap {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            resolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw IOException("Cannot read an image from $source")
            }
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            val image = resolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, options) }
            return image ?: throw IOException("Cannot read an image from $source")
        }

        private fun orientationOf(resolver: ContentResolver, source: Uri): Int =
            runCatching {
                resolver.openInputStream(source)?.use {
                    ExifInterface(it).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL,
                    )
                }
            }.getOrNull() ?: ExifInterface.ORIENTATION_NORMAL

        private fun rotate(image: Bitmap, orientation: Int): Bitmap {
            val degrees = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> return image
            }
            val matrix = Matrix().apply { postRotate(degrees) }
            return Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
        }
    }
}
