/*
 * Builds a payment-link request map; a fixed price is sent as price_id and any other price as
 * price_value, never both.
 */
package ru.garnetix.common.entity.retrofit.request

class UrlPaymentRequest(userEmail: String, templateBg: String, price: String, isFixedPrice : Boolean, templateId: String, companyId: String) : HashMap<String, String>() {

    init {
        put("recipient_email", userEmail)
        put("background_id", templateBg)
        when(isFixedPrice) {
            true -> put("price_id", price)
            else -> put("price_value", price)
        }
        put("company_template_id", templateId)
        put("company_id", companyId)
    }
}
