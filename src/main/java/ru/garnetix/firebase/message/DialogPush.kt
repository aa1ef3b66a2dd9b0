package ru.garnetix.firebase.message

import android.content.Intent

import ru.garnetix.common.utils.Constants
import ru.garnetix.firebase.Push
import ru.garnetix.firebase.json.JSON
import ru.garnetix.module.navigation.more.chat.DialogsFragment

/**
 * A chat dialog was created, changed or left: the dialog list's "mode" for it, and the dialog
 * under "dialog_id".
 */
class DialogPush(json: JSON, requestCode: Int) : Push(json, requestCode) {
    override fun createParams(json: JSON): Intent {
        return Intent().apply {
            putExtra("type", this@DialogPush.type)
            putExtra("mode", modeOf(this@DialogPush.type))
            putExtra("dialog_id", json.getInt(Constants.PUSH.DIALOG))
        }
    }

    private fun modeOf(type: String?): Int = when (type) {
        Constants.PUSH.DIALOG_CREATE -> DialogsFragment.CREATE_DIALOG
        Constants.PUSH.DIALOG_CHANGE -> DialogsFragment.CHANGE_DIALOG
        else -> DialogsFragment.EXIT_DIALOG
    }
}
