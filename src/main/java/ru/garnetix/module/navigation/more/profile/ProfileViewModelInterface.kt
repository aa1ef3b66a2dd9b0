/*
 * Click callbacks used by the profile cards; it extends FilesLoadingListener, so upload results
 * reach the same object.
 */
package ru.garnetix.module.navigation.more.profile

import ru.garnetix.common.data.network.files.FilesLoadingListener

interface ProfileViewModelInterface : FilesLoadingListener {

    fun changePassword()
    fun onStartOfWeekClicked()
    fun onLogoClicked()
    fun onDeleteAccountClicked()
    fun onProfileClicked()

}
