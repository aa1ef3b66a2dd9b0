/*
 * Holds one string key whose value equals its constant name.
 */
package ru.garnetix.common.utils

object BundleArgumentConstants {

    const val FRAGMENT_RESULT_AUTH_GARNETIX_USER = "FRAGMENT_RESULT_AUTH_GARNETIX_USER"

}
