/*
 * Reply whose data holds a company's service categories with their currency, both fields without
 * key annotations.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Currency

/**
 * Data defaults to an empty category list and a null currency.
 */
class ServicesResponse(error: ApiError, data: Data) : BaseObjectResponse<ServicesResponse.Data>(error, data) {

    /**
     * A company's services grouped by category, read by ServicesDeserializer.
     */
    class Data(
            val categories: ArrayList<Category> = ArrayList(),
            val currency: Currency? = null
    )
}
