/*
 * Holds what a profile card displays and the four click callbacks it invokes.
 */
package ru.garnetix.module.navigation.more.profile.composables

data class ProfileCardState(
    val onProfileClick: () -> Unit,
    val onProfileIconClick: () -> Unit,
    val onChangePasswordClick: () -> Unit,
    val onDeleteProfileClick: () -> Unit,
    val phone: String = "",
    val imageLink: String? = null,
    val userName: String = "",
    val userEmail: String? = null,
    val userShortName: String = "",
)
