package ru.garnetix.common.base

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.core.BaseViewModel

/**
 * View model without screen logic of its own: screens use it for the shared query, error and
 * progress handling of BaseViewModel.
 */
class BlankViewModel : BaseViewModel<BaseView>() {
    override fun init() = Unit
}
