/*
 * These abstract calls run while the base class is being constructed, before subclass property
 * initializers, so overrides must not read subclass fields.
 */
package ru.garnetix.module.multientry.sequence

import ru.garnetix.common.entity.Company

abstract class StepSequence {
	val isCustom: Boolean = custom()

	var steps: ArrayList<Step> = initSteps()

	var titles: Company.Titles? = null

	fun size(): Int {
		return steps.size
	}

	protected abstract fun custom(): Boolean

	protected abstract fun initSteps(): ArrayList<Step>
}
