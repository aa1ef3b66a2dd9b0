/*
 * Sends a promo code with each appointment id under its list position.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap
import java.util.Locale

class PromocodeRequest(appointmentIds: List<Long>, promocode: String) : HashMap<String, String>() {
    init {
        appointmentIds.forEachIndexed { i, appointmentId -> put("appointment[$i]", appointmentId.toString()) }
        // Locale.ROOT keeps the upper-casing the same whatever the device locale is.
        put("promocode", promocode.uppercase(Locale.ROOT))
    }
}
