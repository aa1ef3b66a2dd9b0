/*
 * A season-ticket payment request that is itself a string map, filled from its constructor values
 * when the object is created.
 */
package ru.garnetix.common.entity.retrofit.request

data class PaySeasonTicketRequest(
    val clientId: Int,
    val templatesId: String,
    val count: Int,
    val email: String,
    val companyId: Int,
    val backgroundId: String
) : HashMap<String, String>() {
    /**
     * Only one template is sent, under index 0 of the bracketed keys.
     */
    init {
        set("client_id", clientId.toString())
        set("templates[0][id]", templatesId)
        set("templates[0][count]", count.toString())
        set("background_id", backgroundId)
        set("email", email)
        set("company", companyId.toString())
    }
}
