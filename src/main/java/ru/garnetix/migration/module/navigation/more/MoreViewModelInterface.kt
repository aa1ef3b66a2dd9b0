package ru.garnetix.migration.module.navigation.more

import android.os.Bundle
import ru.garnetix.common.entity.Badges

/**
 * Actions of the More tab: its rows, the start arguments, badges, user info and logout.
 */
interface MoreViewModelInterface {
    fun readArguments(arguments: Bundle?)
    fun loadInfo()
    fun onUpdateBadge(badges: Badges)
    fun onUpdateCodeReceived()
    fun onProfileClicked()
    fun onBalanceClicked()
    fun onBonusesClicked()
    fun onDiscountsClicked()
    fun onCertificatesClicked()
    fun onChatsClicked()
    fun changeLanguage()
    fun share()
    fun help()
    fun onPromoClicked()
    fun onSocialClicked()
    fun onVersionsClicked()
    fun onAuthClicked()
    fun logout()
}
