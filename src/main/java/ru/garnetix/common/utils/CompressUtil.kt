package ru.garnetix.common.utils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * GZIP for large texts passed in bundles and intents.
 */
object CompressUtil {

    fun compress(text: String): ByteArray {
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use { it.write(text.toByteArray(Charsets.UTF_8)) }
        return bytes.toByteArray()
    }

    /**
     * An empty array gives an empty string.
     */
    fun decompress(compressed: ByteArray): String {
        if (compressed.isEmpty()) return ""
        return GZIPInputStream(ByteArrayInputStream(compressed)).use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
