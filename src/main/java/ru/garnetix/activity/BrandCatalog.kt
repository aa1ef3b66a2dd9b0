package ru.garnetix.activity

import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.retrofit.request.CatalogRequest
import ru.garnetix.common.entity.retrofit.response.CatalogResponse

/** First catalog page of the current city: in a brand build, the brand's companies. */
suspend fun loadCatalog(): Result<CatalogResponse> =
    RepositoryImpl.getInstance().apiLoadCatalog(CatalogRequest(20, 0))
