package ru.garnetix.module.multientry.sequence

import ru.garnetix.R
import ru.garnetix.common.Garnetix

/**
 * Booking by worker (mode 22, and any mode without a sequence of its own): workers first, each
 * chosen worker becoming an entry, then the services of every worker (plain services for a single
 * worker), then the time.
 */
class EmptyWorkerSequence : StepSequence() {

    override fun custom(): Boolean = false

    override fun initSteps(): ArrayList<Step> = arrayListOf(
        Step(Garnetix.getStr(R.string.workers), Step.CHOOSE_WORKERS),
        Step(Garnetix.getStr(R.string.services), Step.SERVICES_MULTIPLE),
        Step(Garnetix.getStr(R.string.choose_time), Step.TIME_MULTIPLE)
    )
}
