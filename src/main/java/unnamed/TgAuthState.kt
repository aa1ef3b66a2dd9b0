package unnamed

import ru.garnetix.common.entity.retrofit.response.TgSessionResponse
import ru.garnetix.common.entity.retrofit.response.TgUserResponse

/** State of the messenger-bot sign-in sheet: the bot session it was opened with and the user the bot reported. */
data class TgAuthState(
    val session: TgSessionResponse.Data? = null,
    val user: TgUserResponse.Data? = null
)

/** Opens the messenger-bot sign-in with the session handed to the sheet (null when none was). */
data class InitAction(val data: TgSessionResponse.Data?)
