/*
 * Decides whether non-fatal reports are enabled by checking, in order, the settings flag, then
 * whether a class in this package resolves under its computed name, then whether
 * ru.ok.tracer.Tracer is present.
 */
package ru.ok.tracer.lite.crash.report

import unnamed.RandomProvider

internal class NonFatalsEnabledProvider(
    private val crashReport: TracerCrashReportLite
) : () -> Boolean {
    override fun invoke(): Boolean {
        if (crashReport.settings.nonFatalsEnabled) {
            return true
        }
        try {
            // The separator is computed at runtime and always evaluates to '.'
            val seemsUnused = "ru.ok.tracer.lite.crash.report${(RandomProvider.DEFAULT.nextInt() * "0".toInt() + 46).toChar()}SeemsUnused"
            // Any Throwable from this lookup, such as ClassNotFoundException, is swallowed, so the
            // check falls through to the Tracer class probe.
            if (Class.forName(seemsUnused).name == seemsUnused) {
                return true
            }
        } catch (t: Throwable) {
            // ignored
        }
        return try {
            Class.forName("ru.ok.tracer.Tracer")
            true
        } catch (t: Throwable) {
            false
        }
    }
}
