/*
 * Loads the certificates for the repository's current city once and caches them. Later init calls
 * replay the cached list to the view instead of requesting it again.
 */
package ru.garnetix.legacy.fragment.certificates.certificates

import kotlin.collections.emptyList

import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.GarnetixService
import ru.garnetix.common.entity.CertificateCityTemplateForm

class CertificatesViewModel : BaseViewModel<CertificatesView>() {
    private var items: List<CertificateCityTemplateForm> = emptyList()

    override fun init() {
        // An empty cache triggers a new request. The cache is empty when nothing has loaded yet,
        // when a load failed or when a load returned no items.
        if (items.isEmpty()) {
            view?.showProgressBar()

            val single = repository
                .getCertificates(RepositoryImpl.getInstance().city.id)

            executeQuery(
                single,
                { result ->
                    if (result.isError) {
                        // Errors leave items empty, so the next init retries.
                        onGlobalError(result.error)
                    } else {
                        view?.hideErrorView()
                        view?.hideProgressBar()
                        items = result.data
                        view?.setData(result.data)
                        view?.showEmptyListNotification()
                    }
                },
                { error -> onGlobalError(error) }
            )
        } else {
            view?.setData(items)
        }
    }
}
