package ru.garnetix.module.navigation.more.profile.versions.list.adapter

import ru.garnetix.common.entity.HistoryVersion

/**
 * The update button of a version row.
 */
interface HistoryVersionCallback {
    fun onUpdateClicked(historyVersion: HistoryVersion)
}
