package ru.garnetix.module.multientry.sequence

import ru.garnetix.R
import ru.garnetix.common.Garnetix

/**
 * Move of an appointment (mode 32): the new time, confirmed in the schedule step, is the only
 * step.
 */
class MoveSequence : StepSequence() {

    override fun custom(): Boolean = true

    override fun initSteps(): ArrayList<Step> = arrayListOf(
        Step(Garnetix.getStr(R.string.choose_time), Step.TIME_WORKER)
    )
}
