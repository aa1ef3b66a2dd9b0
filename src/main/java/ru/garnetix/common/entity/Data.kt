package ru.garnetix.common.entity

import android.os.Parcelable

/**
 * Base of the parcelable response payloads.
 */
abstract class Data : Parcelable
