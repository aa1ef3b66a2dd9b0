/*
 * Marker type for client credentials that can travel through an Android Parcel.
 */
package com.yandex.passport.internal.credentials

import android.os.Parcelable

interface ClientCredentials : Parcelable
