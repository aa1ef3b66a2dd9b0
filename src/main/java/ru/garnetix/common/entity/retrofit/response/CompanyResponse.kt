/*
 * Reply carrying one CompanyInfo as its data, beside the ApiError passed to BaseObjectResponse.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.company.CompanyInfo

class CompanyResponse(error: ApiError, data: CompanyInfo) : BaseObjectResponse<CompanyInfo>(error, data)
