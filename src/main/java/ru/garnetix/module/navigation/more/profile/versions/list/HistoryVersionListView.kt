package ru.garnetix.module.navigation.more.profile.versions.list

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.HistoryVersion

interface HistoryVersionListView : BaseView {

    fun updatePaging(size: Int)

    /** Opens the store page, or explains why this device cannot take the version. */
    fun openUpdateLink(historyVersion: HistoryVersion)
}
