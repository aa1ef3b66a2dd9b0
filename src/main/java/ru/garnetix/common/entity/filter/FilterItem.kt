/*
 * Common contract for parcelable filters; isSelected returns false unless an implementation
 * overrides it.
 */
package ru.garnetix.common.entity.filter

import android.os.Parcelable

interface FilterItem: Parcelable {
    val id: Int
    var filterValues: List<FilterValue>?
    val apiName: String
    val name: String
    var type: String

    fun isSelected() = false
}
