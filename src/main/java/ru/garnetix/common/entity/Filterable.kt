/*
 * A Parcelable, selectable item with a mutable id, value and selection flag.
 */
package ru.garnetix.common.entity

import android.os.Parcelable

interface Filterable : Parcelable {
    var selected: Boolean
    var id: String
    var value: String
}
