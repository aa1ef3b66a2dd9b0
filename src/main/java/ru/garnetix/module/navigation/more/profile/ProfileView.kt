/*
 * Actions the view model asks the profile screen to perform.
 */
package ru.garnetix.module.navigation.more.profile

import ru.garnetix.common.core.BaseView

interface ProfileView : BaseView {

    fun showPasswordDialog()
    fun openWeekStartSettings()
    fun openLogoSelector()
    fun showDeleteDialog()
    fun showUserDialog()

}
