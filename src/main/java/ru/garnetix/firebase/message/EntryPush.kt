package ru.garnetix.firebase.message

import android.content.Intent

import ru.garnetix.common.utils.Constants
import ru.garnetix.firebase.Push
import ru.garnetix.firebase.json.JSON

/**
 * An appointment was added, changed or removed: the entries screen reloads it by "entry_id".
 */
class EntryPush(json: JSON, requestCode: Int) : Push(json, requestCode) {
    override fun createParams(json: JSON): Intent {
        return Intent().apply {
            putExtra("type", this@EntryPush.type)
            putExtra("entry_id", json.getLong(Constants.PUSH.ENTRY_ID))
        }
    }
}
