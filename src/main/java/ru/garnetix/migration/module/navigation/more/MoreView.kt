package ru.garnetix.migration.module.navigation.more

import android.os.Bundle
import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.Badges

/**
 * The More tab: the screens its rows open, the chat badge and the update mark on versions.
 */
interface MoreView : BaseView {
    fun openProfile()
    fun openBalance()
    fun openBonuses()
    fun openDiscounts()
    fun onCertificatesClicked()

    /**
     * startArgs, when given, come from a push and open its chat.
     */
    fun openChats(startArgs: Bundle? = null)
    fun openLanguages()
    fun openShareView()
    fun openHelp()
    fun openPromo()
    fun openSocial()
    fun openVersions()
    fun openAuth()
    fun setupBadges(badges: Badges)
    fun renderHistoryVersionIcon(isNeedUpdate: Boolean)
}
