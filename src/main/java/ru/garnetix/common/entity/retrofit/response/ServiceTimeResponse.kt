/*
 * Gson maps this response into a list of WorkerTime entries, each pairing an employee with an
 * optional service and nested lists of time strings. EmployeeInfo builds initials from the name,
 * using the locale held by RepositoryImpl.instance.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.BaseArrayResponse
import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.Service

class ServiceTimeResponse(error: ApiError, data: ArrayList<WorkerTime>) :
    BaseArrayResponse<ServiceTimeResponse.WorkerTime?>(error, data) {

    data class WorkerTime(
        @SerializedName(value = "master")
        val employeeInfo: EmployeeInfo,
        @SerializedName(value = "service")
        val serviceInfo: Service?,
        @SerializedName(value = "worktime")
        var time: ArrayList<ArrayList<String>>,
    )

    class EmployeeInfo(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName(value = "title", alternate = ["name"])
        val name: String? = null,
        @SerializedName("image")
        val image: Image? = null,
    ) {
        // Initials of at most the first two words of the name, upper-cased in the app locale
        fun getShortName(): String {
            if (name == null) return ""
            // Collapsing whitespace runs and trimming stops split from producing empty words: "
            // anna   maria petrova " becomes three words, of which only two count, so the result
            // is "AM".
            val nameWithSpace = name.replace("\\s+".toRegex(), " ").trim()
            if (nameWithSpace == "") return ""
            val splitName = nameWithSpace.split(" ")
            val countNames = if (splitName.size > 2) 2 else splitName.size
            if (countNames == 0) return ""
            var shortName = ""
            for (i in 0 until countNames) {
                shortName +=
                    splitName[i]
                        .uppercase(RepositoryImpl.instance.appLocale)[0].toString()
            }
            return shortName
        }
    }

}
