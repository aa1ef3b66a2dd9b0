package ru.garnetix.module.navigation.catalog.map.cluster

import android.os.Bundle

import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.retrofit.response.CompanyResponse

/**
 * What the cluster sheet and its company cards ask of the view model.
 */
interface ClusterVMInterface {

    /** Takes the ids of the whole cluster and the companies already loaded. */
    fun readArgs(arguments: Bundle?)

    fun onWriteClicked(company: Company)

    fun onBookClicked(company: Company)

    fun onRouteClicked(company: Company)

    fun onItemClicked(company: Company)

    fun loadCompanies(limit: Int, offset: Int)

    /** The full company behind a card, loaded before its page opens. */
    suspend fun onItemRequest(company: Company): Result<CompanyResponse> =
        RepositoryImpl.getInstance().apiLoadCompany(company.id)
}
