package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.entity.Service

/**
 * Which masters of the company do each of [services], and at what price.
 */
class ServiceInfoRequest(companyId: Int, discountId: Int, services: ArrayList<Service>) : HashMap<String, String>() {

    init {
        put("company", "$companyId")
        if (discountId != 0) put("share", "$discountId")
        services.forEachIndexed { index, service -> put("service[$index]", "${service.id}") }
    }
}
