package ru.garnetix.common.base

import androidx.fragment.app.FragmentManager

/**
 * Implemented by the main host activity.
 */
interface MainInterface {
    /**
     * Returns true when the user is signed in; otherwise asks them to sign in, using
     * fragmentManager to show the prompt, and returns false.
     */
    fun checkAuth(fragmentManager: FragmentManager?): Boolean
}
