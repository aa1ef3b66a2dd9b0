/*
 * Hands a MetricsTask built for the given receiver to the executor from its dependencies'
 * scheduler; where and when it runs depends on that executor.
 */
package ru.ok.tracer.lite.performance.metrics

import unnamed.MetricsTask

internal class TracerPerformanceMetricsLiteWork(
    private val receiver: TracerPerformanceMetricsLite
) : () -> Unit {
    override fun invoke() {
        val executor = receiver.dependencies.scheduler.executor
        executor.execute(MetricsTask(18, receiver))
    }
}
