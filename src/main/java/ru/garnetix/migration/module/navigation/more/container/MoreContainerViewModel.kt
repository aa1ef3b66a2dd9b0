package ru.garnetix.migration.module.navigation.more.container

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.core.BaseViewModel

/**
 * View model of the More tab container, which has no logic of its own.
 */
class MoreContainerViewModel : BaseViewModel<BaseView>() {
    override fun init() = Unit
}
