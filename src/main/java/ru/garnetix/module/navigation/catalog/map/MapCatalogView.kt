package ru.garnetix.module.navigation.catalog.map

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.company.CompanyInfo

interface MapCatalogView : BaseView {

    fun showFilter(filter: Filter, category: Category?)

    /** Clears the map and loads the points of the visible region again. */
    fun invalidate()

    /** companies holds the ids of every company found; list holds the first of them loaded. */
    fun showCompaniesDialog(list: ArrayList<Company>, companies: List<Int>)

    fun showCompanyDialog(data: CompanyInfo)
}
