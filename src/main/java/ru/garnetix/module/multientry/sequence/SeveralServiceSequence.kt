package ru.garnetix.module.multientry.sequence

import ru.garnetix.R
import ru.garnetix.common.Garnetix

/**
 * Booking that starts with several services and no worker (mode 0), one entry per service: a
 * worker for every entry, then one common time or a time per entry.
 */
class SeveralServiceSequence : StepSequence() {

    override fun custom(): Boolean = false

    override fun initSteps(): ArrayList<Step> = arrayListOf(
        Step(Garnetix.getStr(R.string.workers), Step.WORKERS_MULTIPLE),
        Step(Garnetix.getStr(R.string.choose_time), Step.TIME_MULTIPLE)
    )
}
