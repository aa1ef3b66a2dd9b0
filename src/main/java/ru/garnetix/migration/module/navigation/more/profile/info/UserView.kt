package ru.garnetix.migration.module.navigation.more.profile.info

import ru.garnetix.common.core.BaseDialogView

/**
 * The name and e-mail dialog; it closes once the user is saved.
 */
interface UserView : BaseDialogView
