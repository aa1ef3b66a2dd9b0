/*
 * Turns a service-description response into Service objects. The service getter builds one from
 * the top-level fields, and the services getter builds one per entry in the "masters" array. Both
 * are computed getters, so each read creates new objects, and changes to them do not reach Data.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Icon
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker

class ServiceDescriptionResponse(error: ApiError, data: Data) : BaseObjectResponse<ServiceDescriptionResponse.Data>(error, data) {
    data class Data(
            @SerializedName("id") val id: Int = 0,
            @SerializedName("name") val name: String,
            @SerializedName("cost") val cost: Float = 0f,
            @SerializedName("time") val time: Int = 0,
            @SerializedName("floating") val floating: Boolean = false,
            @SerializedName("description") val description: String? = null,
            @SerializedName("masters") val workerSiblings: ArrayList<Worker>? = null,
            @SerializedName("image") val image: Icon? = null,
            @SerializedName("gallery") val gallery: ArrayList<Icon?>? = null,
    ) {
        /**
         * Copies only name, id, time, cost, floating and image; description and gallery are not
         * carried into the Service.
         */
        val service: Service
            get() = Service(
                    name = name,
                    id = id,
                    time = time,
                    cost = cost,
                    floating = floating,
                    icon = image
            )

        // One service per worker, taking the worker's own id, cost, time, icon and floating flag
        val services: ArrayList<Service>
            get() {
                val services = ArrayList<Service>()
                // Returns an empty list when masters is null. A worker without a service still
                // gets the top-level name, with id 0, time 0, cost 0f, floating false and a null
                // icon.
                workerSiblings?.forEach { worker: Worker ->
                    services.add(Service(
                            name = name,
                            id = worker.service?.id ?: 0,
                            time = worker.service?.time ?: 0,
                            cost = worker.service?.cost ?: 0f,
                            floating = worker.service?.floating ?: false,
                            icon = worker.service?.icon
                    ))
                }
                return services
            }
    }
}
