/*
 * Sends appointment ids as indexed keys: [7, 9] gives appointment[0]=7, appointment[1]=9.
 */
package ru.garnetix.common.entity.retrofit.request

class RemovePromocodeRequest(appointmentIds: List<Long>) : HashMap<String, String>() {

    init {
        appointmentIds.forEachIndexed { index, id -> put("appointment[$index]", "$id") }
    }
}
