/*
 * Applies a property update synchronously. It first writes the URL override and overrides to the
 * store when they are given. It then rebuilds the store's state from the request, keeping current
 * values for missing fields, and finally runs the update-properties use case.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.domain.invoke
import com.yandex.passport.internal.methods.UpdatePropertiesMethod
import com.yandex.passport.internal.properties.UpdateablePropertiesState
import com.yandex.passport.internal.properties.UpdateablePropertiesStore
import com.yandex.passport.internal.usecase.UpdatePropertiesUseCase
import kotlinx.coroutines.runBlocking

class UpdatePropertiesPerformer(
    private val propertiesStore: UpdateablePropertiesStore,
    private val updatePropertiesUseCase: UpdatePropertiesUseCase,
) {

    fun performMethod(request: UpdatePropertiesMethod): Unit = runBlocking {
        val properties = request.properties.value
        // The state is read once here, and its current value supplies each field that the request
        // leaves null.
        val state = propertiesStore.state

        // A null urlOverride or overrides leaves the stored value untouched, so these two cannot
        // be cleared through this path.
        properties.urlOverride?.let { propertiesStore.urlOverride.value = it }
        properties.overrides?.let { propertiesStore.overrides.value = it }
        // Only the given values replace the current state, the rest is kept.
        state.value = UpdateablePropertiesState(
            properties.items ?: state.value.items,
            properties.extraItems ?: state.value.extraItems,
            properties.extras ?: state.value.extras,
        )

        // The use case gets the raw request properties, with their nulls, not the merged state
        // built above.
        updatePropertiesUseCase(request.properties.value)
    }
}
