package ru.garnetix.migration.module.navigation.catalog

import ru.garnetix.migration.common.core.BaseView
import ru.garnetix.migration.entity.Filter
import ru.garnetix.model.dashboard.Category

interface CatalogView: BaseView {

    fun openCompany(companyId: Int, name: String?)

    fun updatePaging(count: Int)

    fun openFilter(filter: Filter, value: Category?)

    fun openCity()

    /**
     * This clears both lists and reloads from the first page.
     */
    fun invalidate()

    fun openMap(filter: Filter)
}
