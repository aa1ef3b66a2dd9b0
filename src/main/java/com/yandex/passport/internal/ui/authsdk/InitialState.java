/*
 * Picks the first real step of the auth SDK state machine from an optional uid. With a uid it
 * looks that account up. If it is found the flow goes straight to LoadPermissionsState; if not,
 * account selection is shown and a WaitingAccountState is returned. Without a uid, a single stored
 * account is used automatically, and any other count leads to selection. The uid is the only field
 * and is written to and read from a Parcel.
 */
package com.yandex.passport.internal.ui.authsdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.passport.common.core.Uid;
import com.yandex.passport.internal.ModernAccount;
import com.yandex.passport.internal.core.accounts.AccountsRetriever;

import java.util.ArrayList;

class InitialState extends BaseState implements Parcelable {
    @Nullable public final Uid uid;

    public InitialState(@Nullable Uid uid) {
        this.uid = uid;
    }

    @NonNull
    @Override
    public final BaseState nextState(AuthSdkContext context) {
        AccountsRetriever manager = context.accountsProvider;
        ModernAccount account;
        if (this.uid != null) {
            // A ProgressAction is posted before the lookup only on the uid path; the no-uid branch
            // posts none.
            context.dispatcher.post(new ProgressAction(null, 0));
            account = manager.retrieve().findAccount(this.uid);
            if (account != null) {
                return new LoadPermissionsState(account);
            } else {
                context.showAccountSelection();

                return new WaitingAccountState(null, false);
            }
        } else {
            ArrayList accounts = manager.retrieve().getAccounts();

            // Exactly one account is taken without asking; zero or two and more accounts both fall
            // through to selection.
            if (accounts.size() == 1) {
                account = (ModernAccount) accounts.get(0);

                return new LoadPermissionsState(account);
            } else {
                context.showAccountSelection();

                // uid is null in this branch, so this is the same as passing null.
                return new WaitingAccountState(this.uid, false);
            }
        }
    }

    // parcelable stuff

    public InitialState(@NonNull Parcel in) {
        super(in);
        uid = in.readParcelable(Uid.class.getClassLoader());
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(this.uid, flags);
    }

    /**
     * Each state class in this package passes its own number to StateCreator: 0 here, then 1, 2
     * and 3.
     */
    public static final Creator<InitialState> CREATOR = new StateCreator(0);
}
