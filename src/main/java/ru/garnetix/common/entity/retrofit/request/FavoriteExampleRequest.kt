package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.entity.Example

/**
 * Likes the example, or takes the like back when it is already liked.
 */
class FavoriteExampleRequest(example: Example) : HashMap<String, String>() {

    init {
        put("id", "${example.id}")
        put("favorite", if (example.isFavorite) "0" else "1")
    }
}
