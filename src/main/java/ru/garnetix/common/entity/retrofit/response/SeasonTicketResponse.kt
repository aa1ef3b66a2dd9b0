/*
 * Pairs a single SeasonTicketsResponse.SeasonTicketNM with an ApiError as one typed response.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class SeasonTicketResponse(error: ApiError, data: SeasonTicketsResponse.SeasonTicketNM) :
    BaseObjectResponse<SeasonTicketsResponse.SeasonTicketNM>(error, data)
