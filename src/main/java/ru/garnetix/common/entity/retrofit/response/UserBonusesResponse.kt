/*
 * Gson maps a bonuses response into a list of entries, each with a Bonus value, a Currency, an
 * image string and a Background holding colour and image strings. Every field is nullable, so a
 * missing key leaves null.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Bonus
import ru.garnetix.common.entity.Currency

class UserBonusesResponse(error: ApiError, data: Data) : BaseObjectResponse<UserBonusesResponse.Data?>(error, data) {

    class Data {
        /**
         * The JSON key is "list"; if it is absent this stays null rather than becoming an empty
         * list.
         */
        @SerializedName("list")
        var bonuses: List<Bonuses>? = null
    }

    class Bonuses(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("bonus")
        var bonus: Bonus? = null,
        @SerializedName("currency")
        var currency: Currency? = null,
        @SerializedName("background")
        var background: Background? = null,
        @SerializedName("image")
        var image: String? = null
    )

    class Background(
        @SerializedName("color")
        var color: String? = null,
        @SerializedName("image")
        var image: String? = null
    )
}
