package ru.garnetix.feature_filter.selector

import ru.garnetix.common.entity.retrofit.request.FilterItemsRequest
import unnamed.FilterSelectorViewModel

// Loads one page of filter values for the current query, api name and type.
fun FilterSelectorViewModel.loadFilterValues(offset: Int, limit: Int): suspend () -> Result<Any?> = {
    repository.fetchFilterItems(
        FilterItemsRequest(
            query = pagedData.value?.query.orEmpty(),
            apiName = pagedData.value?.apiName.orEmpty(),
            type = pagedData.value?.type.orEmpty(),
            offset = offset,
            limit = limit
        )
    )
}
