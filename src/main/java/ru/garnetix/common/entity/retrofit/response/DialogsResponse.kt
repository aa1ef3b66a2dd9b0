/*
 * Reply whose data splits dialogs into two lists, favourites under "favorites" and the rest under
 * the JSON key "list".
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Dialog

/**
 * Both lists default to empty, and the "list" key lands in the property named dialogs, not list.
 */
class DialogsResponse(error: ApiError, data: Data) : BaseObjectResponse<DialogsResponse.Data>(error, data) {

    /**
     * Favourite dialogs come apart from the page of the other dialogs.
     */
    class Data(
            @SerializedName("favorites")
            val favorites: ArrayList<Dialog> = ArrayList(),
            @SerializedName("list")
            val dialogs: ArrayList<Dialog> = ArrayList()
    )
}
