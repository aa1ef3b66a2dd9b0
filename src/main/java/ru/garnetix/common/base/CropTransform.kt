/*
 * A Glide BitmapTransformation that scales an image to fill the requested size and cuts off the
 * overflow. Horizontal overflow is always centred; vertical overflow is placed by mCropType (top,
 * bottom or centred). transform takes a pool bitmap of the target size and the source config, and
 * crop draws the scaled source into it. When crop hands back the unchanged source, the pool bitmap
 * is recycled.
 */
package ru.garnetix.common.base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

/**
 * Compared with TOP_CROP and BOTTOM_CROP; any other value gives centred cropping.
 */
class CropTransform(val mCropType: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val config = toTransform.config
        val untransformed = pool.get(outWidth, outHeight, config)
        val transformed: Bitmap = crop(untransformed, toTransform, outWidth, outHeight)!!
        // The two differ only when the source already has the exact target size and crop returns
        // it as is.
        if (untransformed != transformed) {
            untransformed.recycle()
        }
        return transformed
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

    private fun crop(recycled: Bitmap?, toCrop: Bitmap?, width: Int, height: Int): Bitmap? {
        // A null source yields null; a source of exactly the target size is returned without
        // drawing.
        if (toCrop == null) return null
        else if (toCrop.width == width && toCrop.height == height) return toCrop
        // Draws into the supplied pool bitmap when there is one, otherwise into a new bitmap with
        // the source config.
        val result: Bitmap = recycled ?: Bitmap.createBitmap(width, height, getSafeConfig(toCrop))
        val matrix = Matrix()
        val scale: Float
        var dx = 0f
        var dy = 0f

        // Aspect ratios are compared by cross-multiplying. A 200x100 source into 100x100 gives
        // 20000 > 10000, so scale is 1 and dx is -50, and the translate truncates (-49.5) to -49.
        if (toCrop.width * height > width * toCrop.height) {
            scale = height.toFloat() / toCrop.height.toFloat()
            dx = (width.toFloat() - toCrop.width.toFloat() * scale) * 0.5f
        } else {
            // A 100x200 source into 100x100 gives scale 1. dy is then 0 for top, -100 for bottom
            // and (-100 * 0.5 + 0.5) = -49.5, truncated to -49, for centre.
            scale = width.toFloat() / toCrop.width.toFloat()
            when (mCropType) {
                TOP_CROP -> dy = 0f
                BOTTOM_CROP -> dy = height - toCrop.height * scale
                // CENTER_CROP and any other type; only this case rounds the vertical offset
                else -> dy = (height - toCrop.height * scale) * 0.5f + 0.5f
            }
        }
        matrix.setScale(scale, scale)
        matrix.postTranslate((dx + 0.5f).toInt().toFloat(), dy.toInt().toFloat())
        // Carries the source's alpha setting over to the result before drawing.
        TransformationUtils.setAlpha(toCrop, result)
        val canvas = Canvas(result)
        // Filtering and dithering smooth the scaled drawing.
        val paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(toCrop, matrix, paint)
        return result
    }

    companion object {
        /**
         * The values accepted for mCropType.
         */
        const val CENTER_CROP = 1

        const val TOP_CROP = 2

        const val BOTTOM_CROP = 3

        private fun getSafeConfig(bitmap: Bitmap): Bitmap.Config {
            return bitmap.config!!
        }
    }
}
