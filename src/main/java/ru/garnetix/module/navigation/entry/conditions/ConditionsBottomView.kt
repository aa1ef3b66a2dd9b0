package ru.garnetix.module.navigation.entry.conditions

import ru.garnetix.common.core.BaseView

/**
 * The booking conditions sheet; its view model needs only the common screen calls.
 */
interface ConditionsBottomView : BaseView
