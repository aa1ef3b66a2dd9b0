package ru.garnetix.module.multientry.sequence

import ru.garnetix.R
import ru.garnetix.common.Garnetix

/**
 * Booking that starts with one service and no worker (mode 0): a worker for that service, then the
 * time.
 */
class OneServiceSequence : StepSequence() {

    override fun custom(): Boolean = false

    override fun initSteps(): ArrayList<Step> = arrayListOf(
        Step(Garnetix.getStr(R.string.WORKER), Step.WORKERS_SINGLE),
        Step(Garnetix.getStr(R.string.choose_time), Step.TIME_MULTIPLE)
    )
}
