/*
 * Builds the launch Intent for a visit push, carrying only the type value the base Push already
 * holds, under the key "type".
 */
package ru.garnetix.firebase.message

import android.content.Intent

import ru.garnetix.firebase.Push
import ru.garnetix.firebase.json.JSON

class VisitPush(json: JSON, requestCode: Int) : Push(json, requestCode) {
    override fun createParams(json: JSON): Intent {
        return Intent().apply {
            putExtra("type", this@VisitPush.type)
        }
    }
}
