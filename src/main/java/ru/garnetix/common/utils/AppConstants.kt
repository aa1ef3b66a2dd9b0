/*
 * Gathers the app's shared integer codes and string keys in one object as compile-time constants,
 * so Kotlin and Java callers can compare or pass them without creating anything. It holds no logic
 * or state, and most of its string keys equal their own constant names.
 */
package ru.garnetix.common.utils

object AppConstants {
    const val VISITS_PUSH_CODE = 9997
    const val MESSAGE_PUSH_CODE = 888
    const val DIALOG_PUSH_CODE = 999
    const val MESSAGE_REMOVE_CODE = 1212
    const val UPDATE = 112
    const val INSERT = 113
    const val DELETE = 114
    const val NOTIFICATION = 3212313

    const val BUNDLE_KEY_PHOTO_LIST = "BUNDLE_KEY_PHOTO_LIST"
    const val BUNDLE_KEY_PHOTO_LIST_START_INDEX = "BUNDLE_KEY_PHOTO_LIST_START_INDEX"
    const val BUNDLE_KEY_ANSWER = "BUNDLE_KEY_ANSWER"

    const val RETRY_ENTRY_SIGNAL = "RETRY_ENTRY_SIGNAL"
    const val OPEN_COMPANY_SIGNAL = "OPEN_COMPANY_SIGNAL"
    const val COMPLAINT_SIGNAL = "COMPLAINT_SIGNAL"
    const val SAVE_REVIEW_SIGNAL = "SAVE_REVIEW_SIGNAL"
    const val GO_TO_REVIEW_SIGNAL = "GO_TO_REVIEW_SIGNAL"
    const val PROMOCODE_SIGNAL = "PROMOCODE_SIGNAL"

    const val PROMOCODE = "PROMOCODE"

    const val ADD_COPY_CODE = 123312

    const val SELECTED_PAGE = "SELECTED_PAGE"

    const val UPDATE_CODE = 30332
    const val DELETE_CODE = 333
    const val READ_MESSAGE_CODE = 131
    const val WRITING = 123141

    const val FLOCKTORY = "FLOCKTORY"
    /**
     * Unlike most keys here, MOVE and CANCEL hold lowercase strings that differ from their
     * constant names.
     */
    const val MOVE = "move"

    const val RATING = "RATING"
    const val VISIT = "VISIT"

    const val CANCEL = "cancel"

    const val WARNINGS = "WARNINGS"
    /**
     * Computed as 1000 × 60 × 60 × 24 = 86,400,000 in Int arithmetic, which fits below
     * Int.MAX_VALUE, then widened to Long.
     */
    const val DAY_IN_MILLIS = (1000 * 60 * 60 * 24).toLong()

    const val DIFFERENT = 2
    const val ONE = 1

    const val WINDOW_ITEM = "window_item"
    const val NAVIGATION_ITEM = "navigation_item"
    const val DATA = "data"

    const val CHAT_MODE = 323
    const val DIALOGS_MODE = 232

    const val ARGUMENT_SLIDE = "slide"
    const val CLIENT_FILTER_ID = 21355121

    /**
     * The NAVIG_RC_ codes are all distinct from each other, so a when over them selects at most
     * one branch.
     */
    const val NAVIG_RC_OPEN_DASHBOARD = 8181
    const val NAVIG_RC_OPEN_ENTRIES = 8989
    const val NAVIG_RC_OPEN_DISCOUNT = 8738
    const val NAVIG_RC_OPEN_DEALS = 2123
    const val NAVIG_RC_OPEN_MORE = 8739
    const val NAVIG_RC_OPEN_CATALOG = 8383
    const val DELETE_RESULT = "DELETE_RESULT"
    const val NAVIG_RELOAD_FRAGMENT = 1237
}
