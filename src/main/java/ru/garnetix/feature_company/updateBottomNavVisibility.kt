/*
 * Only in full-screen mode, shows the bottom navigation for the "Company" key and hides it for
 * every other key; it does nothing when no navigation fragment is found.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.core.BaseActivity
import ru.garnetix.module.NavigationFragment
import unnamed.findNavigationFragment

internal fun updateBottomNavVisibility(
    mode: CompanyContainerMode,
    activity: BaseActivity,
    screenKey: String
) {
    if (mode == CompanyContainerMode.FULL_SCREEN) {
        val fragment: NavigationFragment? = activity.findNavigationFragment()
        fragment?.setBottomNavVisible(screenKey == "Company")
    }
}
