/*
 * Maps a TracerLiteManifest to the runtime class name of the given instance, using one shared
 * instance kept in the companion object.
 */
package ru.ok.tracer.base.manifest

import unnamed.TracerLiteManifest

internal class TracerLiteManifestClassName : (TracerLiteManifest) -> String {
    override fun invoke(manifest: TracerLiteManifest): String {
        return manifest.javaClass.name
    }

    companion object {
        val instance = ru.ok.tracer.base.manifest.TracerLiteManifestClassName()
    }
}
