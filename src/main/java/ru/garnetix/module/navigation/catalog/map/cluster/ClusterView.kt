package ru.garnetix.module.navigation.catalog.map.cluster

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.company.CompanyInfo

interface ClusterView : BaseView {

    fun showCompany(company: CompanyInfo)

    fun updatePaging(count: Int)

    fun showChat(company: Company)

    fun showBookingDialog(company: Company)

    /** Opens a map app with the way to the company. */
    fun route(company: Company)
}
