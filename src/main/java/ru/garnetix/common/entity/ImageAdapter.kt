package ru.garnetix.common.entity

import android.os.Parcelable

/**
 * Common shape of the picture models (Image, Icon, ServerImage) shown by galleries and albums.
 */
abstract class ImageAdapter : Parcelable {
    abstract val id: Long
    abstract val iconId: Int
    abstract val date: String?
    abstract val small: String?
    abstract val medium: String?
    abstract val big: String?
}
