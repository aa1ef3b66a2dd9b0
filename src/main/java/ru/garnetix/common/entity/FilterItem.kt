package ru.garnetix.common.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One choice of a catalog filter: id is sent to the server, value is shown.
 */
@Parcelize
class FilterItem(
    override var id: String,
    override var value: String,
    override var selected: Boolean = false
) : Filterable, Parcelable
