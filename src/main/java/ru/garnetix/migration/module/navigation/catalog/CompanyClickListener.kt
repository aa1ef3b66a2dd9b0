/*
 * Extends DashboardEvent with company-click and favorite-toggle callbacks, both keyed by company
 * id.
 */
package ru.garnetix.migration.module.navigation.catalog

import ru.garnetix.legacy.listener.dashboard.DashboardEvent

interface CompanyClickListener : DashboardEvent {
    fun onCompanyClicked(companyId: Int, name: String?)

    fun onFavoriteClicked(companyId: Int)
}
