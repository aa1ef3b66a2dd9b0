/*
 * Exposes a partial item list together with a separate total count.
 */
package ru.garnetix.common.entity

interface ShortList<T> {

    val shortList: ArrayList<T>
    val total: Int

}
