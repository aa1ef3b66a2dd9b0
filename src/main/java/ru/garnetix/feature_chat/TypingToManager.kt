package ru.garnetix.feature_chat

import unnamed.TypingHost
import unnamed.TypingQuery

class TypingToManager {

    // Builds the request for the dialog of the given query
    private fun executeQuery(query: TypingQuery): suspend () -> Result<Any?> = {
        (query.host as TypingHost).repository.loadTyping(query.dialogId)
    }
}
