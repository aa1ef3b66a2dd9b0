/*
 * Holds the cluster's company ids and the companies loaded so far, and pages through the ids by
 * asking the repository for companies by id. Clicks from CompaniesAdapter are forwarded to the
 * attached ClusterView, and each finished load reports the new total to it through updatePaging.
 */
package ru.garnetix.module.navigation.catalog.map.cluster

import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.retrofit.request.CompaniesRequest

class ClusterViewModel : BaseViewModel<ClusterView>(), ClusterVMInterface {
    val providerFullList = MutableLiveData<ArrayList<Int>>(arrayListOf())
    val loadedCompanies = MutableLiveData<ArrayList<Company>>(arrayListOf())

    override fun readArgs(arguments: Bundle?) {
        // A missing key leaves the value null, which the other methods treat as an empty list.
        providerFullList.value = arguments?.getIntegerArrayList("companies")
        loadedCompanies.value = arguments?.getParcelableArrayListExtra("loading", Company::class.java)
    }

    override fun init() {
        // Reposts the preloaded list so observers draw it, and tells paging how many items already
        // exist.
        loadedCompanies.postValue(loadedCompanies.value)
        view?.updatePaging(loadedCompanies.value?.size ?: 0)
    }

    override fun onWriteClicked(company: Company) {
        view?.showChat(company)
    }

    override fun onBookClicked(company: Company) {
        view?.showBookingDialog(company)
    }

    override fun onRouteClicked(company: Company) {
        view?.route(company)
    }

    override fun onItemClicked(company: Company) {
        // Failed requests are ignored without any message; only a successful reply opens the
        // company card.
        safeApiCall({ onItemRequest(company) }, { data ->
            if (data.isError) return@safeApiCall
            view?.showCompany(data.data)
        }, {})
    }

    override fun loadCompanies(limit: Int, offset: Int) {
        // The last page is shortened so it does not run past the end of the id list
        val max = if (offset + 20 > (providerFullList.value?.size ?: 0)) 20 - ((offset + 20) - (providerFullList.value?.size ?: 0)) else 20
        // With 45 ids and offset 40, offset + 20 = 60 exceeds 45, so max = 20 - 15 = 5 and ids 40
        // to 44 are requested; at offset 20 the full 20 are requested.
        executeQuery(repository.apiLoadCompaniesById(CompaniesRequest(providerFullList.value?.subList(offset, offset + max) ?: arrayListOf())), { data ->
            if (data.isError) {
                onError(data.error)
                return@executeQuery
            }
            // New companies are appended to the existing list in place, and posting the same list
            // makes observers redraw it.
            data.data.list?.let { loadedCompanies.value?.addAll(it) }
            loadedCompanies.postValue(loadedCompanies.value)
            view?.updatePaging(loadedCompanies.value?.size ?: 0)
        }, ::onError)
    }
}
