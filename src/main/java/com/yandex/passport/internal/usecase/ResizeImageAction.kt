/*
 * Encodes the scaled bitmap as JPEG at quality 85 into a byte array, then recycles both bitmaps,
 * so callers must not use either afterwards.
 */
package com.yandex.passport.internal.usecase

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

private class ResizeImageAction(
    private val scaledBitmap: Bitmap,
    private val originalBitmap: Bitmap,
) {
    operator fun invoke(): ByteArray {
        return ByteArrayOutputStream()
            .use {
                scaledBitmap
                    .compress(Bitmap.CompressFormat.JPEG, 85, it)
                originalBitmap.recycle()
                scaledBitmap.recycle()

                it.toByteArray()
            }
    }
}
