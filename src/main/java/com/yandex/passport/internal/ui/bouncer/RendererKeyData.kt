/*
 * Parcelable pair of strings, so it can be stored in a bundle and restored.
 */
package com.yandex.passport.internal.ui.bouncer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RendererKeyData(
    val stringMode: String,
    val index: String,
) : Parcelable
