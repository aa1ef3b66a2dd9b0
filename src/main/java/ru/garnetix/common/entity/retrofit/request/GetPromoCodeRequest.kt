/*
 * Maps a promo code request to string parameters, always including the referral offer id and
 * adding master and service ids only when given.
 */
package ru.garnetix.common.entity.retrofit.request

data class GetPromoCodeRequest(
        val referralOfferId: String,
        val masterId: Int? = null,
        val serviceId: Int? = null
) : HashMap<String, String>() {

    init {
        put("referralOfferId", referralOfferId)
        masterId?.let{
            put("masterId", it.toString())
        }
        serviceId?.let {
            put("serviceId", it.toString())
        }
    }
}
