package ru.garnetix.module.navigation.more.profile.versions

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.HistoryVersion

interface HistoryVersionView : BaseView {

    /** Shows what is new in the latest version. */
    fun updateDescription(description: String)

    fun openListVersions(actualVersion: Int)

    /** Opens the store page, or explains why this device cannot take the version. */
    fun openUpdateLink(historyVersion: HistoryVersion)

    fun expandDescription()
}
