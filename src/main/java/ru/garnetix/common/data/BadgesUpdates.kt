package ru.garnetix.common.data

import io.reactivex.Observable
import ru.garnetix.common.entity.retrofit.response.BadgesResponse
import ru.garnetix.common.entity.retrofit.response.MessagesBadgeResponse
import ru.garnetix.common.utils.BadgesHolder

/** The badge counts the server sends go into BadgesHolder before subscribers see the answer. */
internal fun updateBadges(response: BadgesResponse): Observable<BadgesResponse> {
    if (!response.isError) BadgesHolder.badgesData = response.data
    return Observable.just(response)
}

/** Once the server has reset a controller's badge, its count is cleared here too. */
internal fun resetBadges(response: Any, controller: String): Observable<Any> {
    BadgesHolder.reset(controller)
    return Observable.just(response)
}

/** The unread-message count the server sends becomes the chat badge. */
internal fun resetMessages(response: MessagesBadgeResponse): Observable<MessagesBadgeResponse> {
    if (!response.isError) BadgesHolder.updateBadgesChat(response.data.count)
    return Observable.just(response)
}
