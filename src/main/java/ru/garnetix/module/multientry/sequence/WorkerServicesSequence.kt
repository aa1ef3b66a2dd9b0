package ru.garnetix.module.multientry.sequence

import ru.garnetix.R
import ru.garnetix.common.Garnetix

/**
 * Booking with the worker and the services already chosen (mode 0): only a time in the worker's
 * schedule is left.
 */
class WorkerServicesSequence : StepSequence() {

    override fun custom(): Boolean = true

    override fun initSteps(): ArrayList<Step> = arrayListOf(
        Step(Garnetix.getStr(R.string.choose_time), Step.TIME_WORKER)
    )
}
