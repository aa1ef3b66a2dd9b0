package ru.garnetix.module.multientry.sequence

import ru.garnetix.R
import ru.garnetix.common.Garnetix

/**
 * Repeat of a past appointment (mode 12): its worker and services are kept, only a new time is
 * chosen.
 */
class RetrySequence : StepSequence() {

    override fun custom(): Boolean = true

    override fun initSteps(): ArrayList<Step> = arrayListOf(
        Step(Garnetix.getStr(R.string.choose_time), Step.TIME_WORKER)
    )
}
