package ru.garnetix.beauty.business.migration.module.update

/**
 * Actions of the update dialog: close it, open the update and expand its description.
 */
interface UpdateVersionViewModelInterface {
    fun onCloseClicked()
    fun onViewClicked()
    fun onExpandClicked()
    fun updateShowDescription()
}
