/*
 * A function object that never returns normally: it throws whatever ThrowableFactory builds from
 * the given value, through a shared instance.
 */
package ru.ok.tracer.base.manifest

import unnamed.ThrowableFactory

internal class TracerManifestThrower : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        throw ThrowableFactory.create(value)
    }

    companion object {
        val instance = ru.ok.tracer.base.manifest.TracerManifestThrower()
    }
}
