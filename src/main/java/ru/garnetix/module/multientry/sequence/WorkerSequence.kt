package ru.garnetix.module.multientry.sequence

import ru.garnetix.R
import ru.garnetix.common.Garnetix

/**
 * Booking of a given worker (or of an individual master) without services yet (mode 0): the
 * worker's services, all added to the one entry, then a time in the worker's schedule.
 */
class WorkerSequence : StepSequence() {

    override fun custom(): Boolean = true

    override fun initSteps(): ArrayList<Step> = arrayListOf(
        Step(Garnetix.getStr(R.string.services), Step.CHOOSE_SERVICES),
        Step(Garnetix.getStr(R.string.choose_time), Step.TIME_WORKER)
    )
}
