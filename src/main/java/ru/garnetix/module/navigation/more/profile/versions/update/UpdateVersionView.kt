package ru.garnetix.module.navigation.more.profile.versions.update

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.HistoryVersion

interface UpdateVersionView : BaseView {

    /** Opens the store page of the version, or explains why this device cannot take it. */
    fun openTab(historyVersion: HistoryVersion)

    fun dismissDialog()

    fun setTextToTextView(historyVersion: HistoryVersion)

    fun expandDescription()
}
