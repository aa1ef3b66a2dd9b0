/*
 * Decides whether the user must see a permissions screen before login continues. If the
 * permissions result requires confirmation, or the properties force it, it posts a
 * PermissionsAction and reports PERMISSIONS_SHOWN tagged with the client id. In that case it
 * returns null and stays put. Otherwise it advances straight to PermissionsAcceptedState with the
 * same result and account. Both fields are written to and read from a Parcel.
 */
package com.yandex.passport.internal.ui.authsdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.passport.internal.AccountRow;
import com.yandex.passport.internal.ModernAccount;
import com.yandex.passport.internal.analytics.AnalyticsEvents;
import com.yandex.passport.internal.analytics.EventReporter;
import com.yandex.passport.internal.network.response.ExternalApplicationPermissionsResult;

import java.util.Objects;

import unnamed.ParamsMap;

class WaitingAcceptState extends BaseState implements Parcelable {
    @NonNull
    public final ExternalApplicationPermissionsResult permissionsResult;
    @NonNull
    public final ModernAccount account;

    public WaitingAcceptState(@NonNull ExternalApplicationPermissionsResult permissionsResult, @NonNull ModernAccount account) {
        this.permissionsResult = permissionsResult;
        this.account = account;
    }

    @NonNull
    @Override
    public final ModernAccount getAccount() {
        return this.account;
    }

    @Nullable
    @Override
    public final BaseState nextState(AuthSdkContext context) {
        AuthSdkProperties properties = context.properties;
        ExternalApplicationPermissionsResult permissionsResult = this.permissionsResult;

        // forceConfirm overrides the server: the screen is shown even when requireConfirmation is
        // false.
        if (permissionsResult.requireConfirmation || properties.forceConfirm) {
            PermissionsAction action = new PermissionsAction(permissionsResult, this.account, 0);
            context.dispatcher.post(action);
            EventReporter reporter = context.analytics;
            ParamsMap params = new ParamsMap(0);
            // The analytics event carries the client id under the key "reporter".
            params.put("reporter", properties.clientId);
            reporter.tracker.report(AnalyticsEvents.PERMISSIONS_SHOWN, params);
        } else {
            ModernAccount account = this.account;

            return new PermissionsAcceptedState(permissionsResult, account);
        }

        // Reached only on the confirmation path; null means nextState gives no transition, so
        // moving on depends on code outside this method.
        return null;
    }

    // parcelable stuff

    public WaitingAcceptState(@NonNull Parcel in) {
        super(in);
        this.permissionsResult = in.readParcelable(ExternalApplicationPermissionsResult.class.getClassLoader());
        // The account must be present in the Parcel; requireNonNull throws otherwise.
        ModernAccount account = in.readParcelable(AccountRow.class.getClassLoader());
        this.account = Objects.requireNonNull(account);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(this.permissionsResult, flags);
        dest.writeParcelable(this.account, flags);
    }

    public static final Creator<WaitingAcceptState> CREATOR = new StateCreator(2);
}
