/*
 * Carries an API error and one page of filter items through the shared object-response base.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.filter.FilterListItem

class FilterItemsResponse(
    error: ApiError,
    data: FilterItemsObject
) : BaseObjectResponse<FilterItemsResponse.FilterItemsObject>(error, data) {

    /**
     * more defaults to true when the object is constructed without it.
     */
    data class FilterItemsObject(
        val list: List<FilterListItem>,

        val more: Boolean = true
    )
}
