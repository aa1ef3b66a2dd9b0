package ru.garnetix.migration.module.navigation.more.profile.info

/**
 * Actions of the name and e-mail dialog.
 */
interface UserViewModelInterface {
    fun changeUser()
}
