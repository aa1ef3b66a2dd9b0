/*
 * Form fields for a phone check: the number and its confirmation type.
 */
package ru.garnetix.common.entity.retrofit.request

class CheckPhoneRequest(phone: String, type: String) : HashMap<String, String>() {

    init {
        put("number", phone)
        put("type", type)
    }
}
