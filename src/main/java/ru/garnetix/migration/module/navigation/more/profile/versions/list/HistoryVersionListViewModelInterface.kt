package ru.garnetix.migration.module.navigation.more.profile.versions.list

import ru.garnetix.common.entity.HistoryVersion

/**
 * Actions of the version history list.
 */
interface HistoryVersionListViewModelInterface {
    fun onUpdateClicked(historyVersion: HistoryVersion)
}
