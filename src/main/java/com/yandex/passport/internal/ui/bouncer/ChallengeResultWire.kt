/*
 * Suspends until the challenge session's result is ready, wraps it with the uid and theme in a
 * ChallengeResultWish, and emits that into the source's wishes.
 */
package com.yandex.passport.internal.ui.bouncer

import com.yandex.passport.api.PassportTheme
import com.yandex.passport.common.core.Uid
import com.yandex.passport.internal.ui.bouncer.model.ChallengeResultWish
import com.yandex.passport.internal.ui.challenge.ChallengeSession

internal class ChallengeResultWire(
    private val source: WishKind,
    private val uid: Uid,
    private val challengeHandler: ChallengeSession,
    private val theme: PassportTheme,
) {
    suspend fun run() {
        val result = challengeHandler.result.await().let { ChallengeResultWish(uid, it, theme) }
        source.wishes.emit(result)
    }
}
