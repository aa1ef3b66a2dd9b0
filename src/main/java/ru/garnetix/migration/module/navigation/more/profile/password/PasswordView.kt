package ru.garnetix.migration.module.navigation.more.profile.password

import ru.garnetix.common.core.BaseDialogView

/**
 * The new password dialog; it closes once the password is saved.
 */
interface PasswordView : BaseDialogView
