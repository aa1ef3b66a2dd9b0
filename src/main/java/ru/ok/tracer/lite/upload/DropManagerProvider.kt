/*
 * Creates a DropManager backed by drops.json in a library-named subfolder of the app's cache
 * directory; each call builds a new manager.
 */
package ru.ok.tracer.lite.upload

import android.content.Context
import unnamed.DropManager

internal class DropManagerProvider(private val context: Context) : () -> DropManager {
    override fun invoke(): DropManager {
        val dropsFile = context.cacheDir.resolve("tracer-lite-" + "com.vk.id.tracking.tracer").resolve("drops.json")
        return DropManager(file = dropsFile)
    }
}
