/*
 * Form fields asking for one service's description within a company.
 */
package ru.garnetix.common.entity.retrofit.request

class ServiceDescriptionRequest(serviceId: Int, companyId: Int) : HashMap<String, String>() {

    init {
        put("service_id", "$serviceId")
        put("company_id", "$companyId")
    }
}
