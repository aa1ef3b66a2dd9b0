package ru.garnetix.migration.module.navigation

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.Badges

/**
 * Bottom navigation screen: the tab shown, its badges and the tab switches the view model asks for.
 */
interface NavigationView : BaseView {
    fun showSelectedTab(selectedItemId: Int)

    /**
     * alreadySelected tells a tap on the open tab from a switch to another one.
     */
    fun selectFragment(pos: Int, alreadySelected: Boolean)
    fun reSelectFragment(pos: Int)
    fun selectOtherItem(pos: Int)
    fun setupBadge(badges: Badges)
}
