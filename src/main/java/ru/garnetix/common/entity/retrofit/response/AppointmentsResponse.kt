/*
 * Reply whose data is an object wrapping a list of Entry, read from the JSON key "list".
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Entry

class AppointmentsResponse(error: ApiError, data: Data) : BaseObjectResponse<AppointmentsResponse.Data>(error, data) {

    /**
     * Defaults to an empty list, so a Data built without arguments holds no null list.
     */
    class Data(
            @SerializedName("list")
            val list: ArrayList<Entry> = ArrayList()
    )
}
