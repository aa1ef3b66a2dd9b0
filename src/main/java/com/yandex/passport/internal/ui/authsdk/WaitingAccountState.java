/*
 * Parcelable state held while an account is chosen. It carries an optional uid and a reloadAccount
 * flag but never advances by itself, because nextState always returns null.
 */
package com.yandex.passport.internal.ui.authsdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.passport.common.core.Uid;

class WaitingAccountState extends BaseState implements Parcelable {
    @Nullable
    public final Uid uid;
    /**
     * Only stored and parcelled here; nothing in this class reads it.
     */
    public final boolean reloadAccount;

    public WaitingAccountState(@Nullable Uid uid, boolean reloadAccount) {
        this.uid = uid;
        this.reloadAccount = reloadAccount;
    }

    @Nullable
    @Override
    public final BaseState nextState(AuthSdkContext context) {
        return null;
    }

    // parcelable stuff

    public WaitingAccountState(@NonNull Parcel in) {
        super(in);
        this.uid = in.readParcelable(Uid.class.getClassLoader());
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        this.reloadAccount = in.readByte() != 0;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(this.uid, flags);
        dest.writeByte((byte)(this.reloadAccount ? 1 : 0));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<WaitingAccountState> CREATOR = new StateCreator(3);
}
