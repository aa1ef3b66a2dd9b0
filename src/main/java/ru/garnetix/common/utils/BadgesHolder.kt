/*
 * Keeps the app-wide badge counts in one Badges value and pushes every change to two listener
 * lists. Writers either replace badgesData, whose setter notifies, or change one count through
 * updateBadgesJournal, updateBadgesChat or reset, which each notify explicitly. Readers use all,
 * journal and chat.
 */
package ru.garnetix.common.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import ru.garnetix.common.entity.Badges

object BadgesHolder {


    @Volatile
    private var instance: BadgesHolder? = null

    fun getInstance(): BadgesHolder {
        return if (instance != null) {
            instance as BadgesHolder
        } else this
    }

    /**
     * These are plain lists: subscribing the same callback twice gets it notified twice, and each
     * remove drops one occurrence.
     */
    private val callbacks = ArrayList<BadgesCallback>()
    private val allCallbacks = ArrayList<AllBadgesCallback>()

    var badgesData = Badges()
        set(value) {
            field = value
            setBadges()
        }

    /**
     * Listeners run later on a GlobalScope coroutine on the main thread, since they update views;
     * all-badge listeners are called before per-count ones.
     */
    private fun setBadges() {
        GlobalScope.launch(Dispatchers.Main) {

            allCallbacks.forEach {
                it.onBadgesUpdated(badgesData)
            }

            callbacks.forEach {
                it.onCountChanged(badgesData)
            }
        }
    }

    /**
     * Caps the text at two digits, so a total of 150 shows as "99" while 42 shows as "42".
     */
    val all:String get() = if (badgesData.all > 99) "99" else badgesData.all.toString()

    val journal: Int get() = badgesData.entries

    val chat: Int get() = badgesData.chat

    fun subscribeToAll(callback: AllBadgesCallback) {
        allCallbacks.add(callback)
    }

    fun unsubscribeOutAll(callback: AllBadgesCallback) {
        allCallbacks.remove(callback)
    }

    fun subscribeProject(callback: BadgesCallback) {
        callbacks.add(callback)
    }

    fun unsubscribeProject(callback: BadgesCallback) {
        callbacks.remove(callback)
    }

    fun updateBadgesJournal(journal: Int) {
        // The count is changed inside the existing Badges object, which bypasses the badgesData
        // setter, so setBadges must be called here.
        badgesData.entries = journal
        setBadges()

    }
    fun updateBadgesChat(chat: Int) {
        badgesData.chat = chat
        setBadges()
    }


    fun reset(controller: String) {
        // An unknown controller name zeroes nothing, but listeners are still notified.
        when (controller) {
            "journal" -> {
                badgesData.entries = 0
            }
            "chat" -> {
                badgesData.chat = 0
            }
        }
        setBadges()
    }

    interface AllBadgesCallback {
        fun onBadgesUpdated(badgesData: Badges)
    }

    interface BadgesCallback {
        fun onCountChanged(badges: Badges)
    }
}
