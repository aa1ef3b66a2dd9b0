/*
 * Looks up the tracer manifest through TracerManifestUtils and turns any Exception from that
 * lookup into an error log entry and a null result, so callers must handle a missing manifest.
 */
package ru.ok.tracer.lite

import android.util.Log
import ru.ok.tracer.base.manifest.TracerManifestUtils
import unnamed.TracerLiteManifest

internal class TracerLiteManifestLoader : () -> TracerLiteManifest? {
    override fun invoke(): TracerLiteManifest? =
        try {
            TracerManifestUtils.findTracerManifest()
        } catch (e: Exception) {
            Log.e("Tracer", "Could not find manifest for library com.vk.id.tracking.tracer")
            null
        }
}
