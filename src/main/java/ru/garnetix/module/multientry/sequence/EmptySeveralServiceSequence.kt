package ru.garnetix.module.multientry.sequence

import ru.garnetix.R
import ru.garnetix.common.Garnetix

/**
 * Booking by service (mode 33) once several services, one entry each, are chosen: services, a
 * worker for every entry, then one common time or a time per entry.
 */
class EmptySeveralServiceSequence : StepSequence() {

    override fun custom(): Boolean = false

    override fun initSteps(): ArrayList<Step> = arrayListOf(
        Step(Garnetix.getStr(R.string.services), Step.CHOOSE_SERVICES),
        Step(Garnetix.getStr(R.string.workers), Step.WORKERS_MULTIPLE),
        Step(Garnetix.getStr(R.string.choose_time), Step.TIME_MULTIPLE)
    )
}
