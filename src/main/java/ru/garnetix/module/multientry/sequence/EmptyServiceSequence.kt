package ru.garnetix.module.multientry.sequence

import ru.garnetix.R
import ru.garnetix.common.Garnetix

/**
 * Booking by service (mode 33) with no service or a single one: services, then one worker among
 * those of the chosen service, then the time. Each chosen service becomes its own entry, so the
 * container switches to [EmptySeveralServiceSequence] once there is more than one.
 */
class EmptyServiceSequence : StepSequence() {

    override fun custom(): Boolean = false

    override fun initSteps(): ArrayList<Step> = arrayListOf(
        Step(Garnetix.getStr(R.string.services), Step.CHOOSE_SERVICES),
        Step(Garnetix.getStr(R.string.WORKER), Step.CHOOSE_WORKERS),
        Step(Garnetix.getStr(R.string.choose_time), Step.TIME_MULTIPLE)
    )
}
