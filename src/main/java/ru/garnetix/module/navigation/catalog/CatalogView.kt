/*
 * Contract the catalog screen implements so that navigation, paging updates and list resets can be
 * requested from it.
 */
package ru.garnetix.module.navigation.catalog

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Filter

interface CatalogView: BaseView {

    fun openCompany(companyId: Int, name: String?)

    fun updatePaging(count: Int)

    fun openFilter(filter: Filter, value: Category?)

    fun openCity()

    fun invalidate()

    fun openMap(filter: Filter, category: Category?)
}
