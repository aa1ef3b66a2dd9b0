/*
 * Keeps the selected bottom-navigation tab and passes tab changes and badge updates on to the
 * view. Arguments read before init choose the first tab: "navigation_item" sets it directly, and
 * "create_mode" makes init open nav_more once.
 */
package ru.garnetix.module.navigation

import android.os.Bundle

import ru.garnetix.R
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.Badges
import ru.garnetix.migration.module.navigation.NavigationView
import ru.garnetix.migration.module.navigation.NavigationViewModelInterface

class NavigationViewModel : BaseViewModel<NavigationView>(),
    NavigationViewModelInterface {

    companion object {
        const val BRAND_MULTI = "BRAND_MULTI"
        const val BRAND_SINGLE = "BRAND_SINGLE"
        const val USUAL_APP = "USUAL_APP"
    }

    /**
     * Starts at nav_main and is replaced by start arguments, tab changes and nonzero other-item
     * codes.
     */
    var currentPage = R.id.nav_main
    var needShowMessage = false

    /**
     * The flag is cleared here, so a later init shows currentPage instead of forcing nav_more
     * again.
     */
    override fun init() {
        if (needShowMessage) {
            currentPage = R.id.nav_more
            view?.showSelectedTab(currentPage)
            needShowMessage = false
        } else {
            view?.showSelectedTab(currentPage)
        }
    }

    override fun readArgs(arguments: Bundle) {
        needShowMessage = arguments.getBoolean("create_mode")
    }

    override fun changeFragment(id: Int) {
        // Compared before overwriting, so the view learns whether the tab already shown was
        // tapped.
        val isSame = id == currentPage
        currentPage = id
        view?.selectFragment(id, isSame)
    }

    override fun reChangeFragment(id: Int) {
        view?.reSelectFragment(id)
    }

    override fun onUpdateBadge(badges: Badges) {
        view?.setupBadge(badges)
    }

    override fun readStartArgs(startArgs: Bundle?) {
        if (startArgs != null && startArgs.containsKey("navigation_item"))
            currentPage = startArgs.getInt("navigation_item")
    }

    override fun onSelectOtherItem(itemCode: Int) {
        // A code of 0 keeps the current tab but is still passed to the view.
        if(itemCode != 0)
            currentPage = itemCode
        view?.selectOtherItem(itemCode)
    }
}
