/*
 * Toggles a company in the dashboard's favorites: every entry with a matching id is removed,
 * otherwise a CompanyShort built from it is appended. The list is changed in place and the same
 * list goes into the copied blocks; with null blocks or favorites nothing is toggled.
 */
package ru.garnetix.feature_dashboard_main

import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.retrofit.response.CompanyShort
import unnamed.DashboardState

internal fun DashboardState.reduceFavorites(change: Company): DashboardState {
    val updatedBlocks = this.blocks?.let { current ->
        val favorites = current.favorites
        //массив не пришел
        if (favorites != null) {
            val index = favorites.firstOrNull { it.id == change.id }
            if (index != null) {
                favorites.removeIf { it.id == change.id }
            } else {
                favorites.add(CompanyShort(change))
            }
        }
        current.copy(favorites = favorites)
    }

    return copy(
        blocks = updatedBlocks
    )
}
