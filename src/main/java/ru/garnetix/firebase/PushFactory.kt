package ru.garnetix.firebase

import ru.garnetix.common.utils.AppConstants
import ru.garnetix.common.utils.Constants
import ru.garnetix.firebase.json.JSON
import ru.garnetix.firebase.message.DialogPush
import ru.garnetix.firebase.message.EntryPush
import ru.garnetix.firebase.message.MessagePush
import ru.garnetix.firebase.message.VisitPush

/**
 * Turns a push's params into the Push its screens understand, chosen by the type "t". Chat
 * messages, chat dialogs and appointments carry their ids to the open screens; every other type
 * (bonuses, deals, reviews, visits, plain notices) carries only the type, as VisitPush does.
 */
class PushFactory {

    fun createPush(json: JSON): Push {
        val type = json.getString(Constants.PUSH.TYPE)
        return when {
            isMessage(type) -> MessagePush(json, AppConstants.MESSAGE_PUSH_CODE)
            isDialog(type) -> DialogPush(json, AppConstants.DIALOG_PUSH_CODE)
            isEntry(type) -> EntryPush(json, entryCode(type))
            else -> VisitPush(json, AppConstants.VISITS_PUSH_CODE)
        }
    }

    /**
     * The entries screen's codes: "ir" inserts the appointment, "dr" removes it, "ur" updates it.
     */
    private fun entryCode(type: String?): Int = when (type) {
        INSERT_ENTRY -> AppConstants.INSERT
        DELETE_ENTRY -> AppConstants.DELETE
        else -> AppConstants.UPDATE
    }

    companion object {
        private const val INSERT_ENTRY = "ir"
        private const val DELETE_ENTRY = "dr"
        private const val UPDATE_ENTRY = "ur"

        fun isMessage(type: String?): Boolean = type == Constants.PUSH.MESSAGE

        fun isDialog(type: String?): Boolean = type == Constants.PUSH.DIALOG_CREATE ||
            type == Constants.PUSH.DIALOG_CHANGE || type == Constants.PUSH.DIALOG_EXIT

        fun isChat(type: String?): Boolean = isMessage(type) || isDialog(type)

        fun isEntry(type: String?): Boolean = type == INSERT_ENTRY || type == DELETE_ENTRY || type == UPDATE_ENTRY

        fun isBonus(type: String?): Boolean = type == Constants.PUSH.BONUSES

        fun isDeal(type: String?): Boolean = type == Constants.PUSH.DISCOUNT

        fun isVisits(type: String?): Boolean = type == Constants.PUSH.VISITS

        /**
         * A snackbar goes with the types its action can open: chats, appointments, bonuses and
         * deals.
         */
        fun isNeedSnack(type: String?): Boolean = isChat(type) || isEntry(type) || isBonus(type) || isDeal(type)
    }
}
