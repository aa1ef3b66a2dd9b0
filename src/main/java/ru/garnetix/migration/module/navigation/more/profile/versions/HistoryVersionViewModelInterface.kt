package ru.garnetix.migration.module.navigation.more.profile.versions

/**
 * Actions of the versions screen: the history list, the update link and the expandable
 * description of the actual version.
 */
interface HistoryVersionViewModelInterface {
    fun onHistoryVersionsClicked()
    fun onVersionUpdateClicked()
    fun onExpandClicked()
    fun updateExpandDescription()
}
