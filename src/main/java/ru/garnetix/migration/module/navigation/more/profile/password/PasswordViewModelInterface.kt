package ru.garnetix.migration.module.navigation.more.profile.password

/**
 * Actions of the new password dialog.
 */
interface PasswordViewModelInterface {
    fun changePassword()
}
