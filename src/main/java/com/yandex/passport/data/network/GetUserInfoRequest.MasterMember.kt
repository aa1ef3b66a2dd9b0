/*
 * Holds one member record decoded from JSON with kotlinx.serialization and passed between Android
 * components as a Parcelable.
 */
package com.yandex.passport.data.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if the uid, phone_number or primary_alias_type key is absent, since those have no
 * defaults; the other fields fall back to null.
 */
@Serializable
@Parcelize
internal data class MasterMember(
        @SerialName("uid") val uid: Long,
        @SerialName("display_login") val displayLogin: String? = null,
        @SerialName("public_name") val publicName: String? = null,
        @SerialName("phone_number") val phoneNumber: String,
        @SerialName("avatar_url") val avatarUrl: String? = null,
        @SerialName("primary_alias_type") val primaryAliasType: Int
) : Parcelable
