/*
 * Queues an intent for observeIntents, suspending while the channel cannot accept it.
 */
package ru.garnetix.core.core

internal suspend fun CoreViewModel.sendIntent(intent: Any) {
    intents.send(intent)
}
