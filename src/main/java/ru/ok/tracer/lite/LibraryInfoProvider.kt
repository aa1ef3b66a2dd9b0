/*
 * Builds LibraryInfo from the TracerLite manifest delegate, reading the delegate's value once for
 * each field; with no manifest, versionName falls back to "NA" and the other two fields are null.
 */
package ru.ok.tracer.lite

import unnamed.LibraryInfo

class LibraryInfoProvider(private val tracerLite: TracerLite) : () -> LibraryInfo {
    override fun invoke(): LibraryInfo {
        return LibraryInfo(
            versionName = tracerLite.manifestDelegate.value?.versionName() ?: "NA",
            buildUuid = tracerLite.manifestDelegate.value?.buildUuid(),
            environment = tracerLite.manifestDelegate.value?.environment()
        )
    }
}
