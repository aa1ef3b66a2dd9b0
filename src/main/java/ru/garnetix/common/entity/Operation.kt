/*
 * Holds one account operation that Gson parses, with its cashback and sums. The raw insert
 * timestamp string stays private and is exposed only in formatted form.
 */
package ru.garnetix.common.entity

import com.google.gson.annotations.SerializedName

import ru.garnetix.common.utils.DateUtil

class Operation {

    @SerializedName("cashback")
    var cashback = 0f

    @SerializedName("id")
    var id: String? = null

    @SerializedName("insert")
    private var insert: String? = null

    @SerializedName("operationName")
    var operationName: String? = null

    @SerializedName("operationSum")
    var operationSum = 0f

    @SerializedName("sum")
    var sum = 0f

    @SerializedName("type")
    var type: String? = null

    fun setInsert(insert: String?) {
        this.insert = insert
    }

    /**
     * Parses the raw insert string to millis, then formats those millis as a UI date.
     */
    fun getInsert() = DateUtil.createUiDate(DateUtil.getMillisWithTime(insert))
}
