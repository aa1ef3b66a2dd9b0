/*
 * Suspending callable that hands each value it is invoked with straight to the wrapped operator's
 * m.
 */
package kotlinx.coroutines.flow.internal

import unnamed.cg2

internal class ChannelFlowOperatorCollectWithContextUndispatched2(private val flowOperator: ChannelFlowOperator<*, *>) {

    suspend operator fun invoke(value: cg2) {
        flowOperator.m(value)
    }
}
