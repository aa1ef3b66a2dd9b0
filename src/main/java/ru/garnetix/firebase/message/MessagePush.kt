package ru.garnetix.firebase.message

import android.content.Intent

import ru.garnetix.common.utils.Constants
import ru.garnetix.firebase.Push
import ru.garnetix.firebase.json.JSON

/**
 * A new chat message: its id goes under "message" and its dialog under "dialog_id".
 */
class MessagePush(json: JSON, requestCode: Int) : Push(json, requestCode) {
    override fun createParams(json: JSON): Intent {
        return Intent().apply {
            putExtra("type", this@MessagePush.type)
            putExtra("message", json.getInt(Constants.PUSH.ID))
            putExtra("dialog_id", json.getInt(Constants.PUSH.DIALOG))
        }
    }
}
