/*
 * Runs the network step that follows accepted permissions. It exchanges the account's master token
 * and the request id for a login SDK result, and optionally fetches a JWT for the returned access
 * token. It then packs the uid, client id, token and merged scopes into a ResultState.
 * WaitingAcceptState creates this state directly when no confirmation is required. Any failure
 * goes to context.onError and gives no next state.
 */
package com.yandex.passport.internal.ui.authsdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.passport.common.core.Uid;
import com.yandex.passport.internal.AccountRow;
import com.yandex.passport.internal.ModernAccount;
import com.yandex.passport.internal.entities.JwtToken;
import com.yandex.passport.internal.network.response.ExternalApplicationPermissionsResult;
import com.yandex.passport.internal.network.response.LoginSdkResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import unnamed.CollectionUtils;

class PermissionsAcceptedState extends BaseState implements Parcelable {
    @NonNull public final ExternalApplicationPermissionsResult permissionsResult;
    @NonNull public final ModernAccount account;

    public PermissionsAcceptedState(@NonNull ExternalApplicationPermissionsResult permissionsResult, @NonNull ModernAccount account) {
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
        ExternalApplicationPermissionsResult permissionsResult = this.permissionsResult;
        ModernAccount account = this.account;

        BaseState nextState;
        try {
            // The master token authorizes the call, and requestId links it to the permissions
            // request that produced permissionsResult.
            LoginSdkResult loginSdkResult =
                    context.getClient().loginSdk(account.masterToken, permissionsResult.requestId);
            String redirectionResult = loginSdkResult.accessToken;
            // A JWT is fetched only when jwtParams is configured and an access token came back;
            // otherwise token stays null.
            JwtToken token = context.properties.jwtParams != null && redirectionResult != null
                    ? context.getClient().fetchJwt(redirectionResult) : null;
            Uid uid = account.uid;
            String clientId = context.properties.clientId;
            // Already granted and newly requested scopes are converted separately, concatenated,
            // passed through CollectionUtils.distinct and turned into a list that is copied into
            // an ArrayList for the container.
            Collection<String> convertedPermissions =
                    (Collection<String>) CollectionUtils.toList(
                            CollectionUtils.distinct(
                                    CollectionUtils.plus(
                                            PermissionsConverter.convert(permissionsResult.alreadyGrantedScopes),
                                            PermissionsConverter.convert(permissionsResult.requestedScopes)
                                    )
                            )
                    );
            AuthSdkResultContainer data =
                    new AuthSdkResultContainer(loginSdkResult, uid, clientId, token,
                            new ArrayList<>(convertedPermissions));
            nextState = new ResultState(data);
        } catch (Exception e) {
            context.onError(e, account);
            // Null leaves the state machine without a next state after the error has been
            // reported.
            nextState = null;
        }

        return nextState;
    }

    // parcelable stuff

    public PermissionsAcceptedState(@NonNull Parcel in) {
        super(in);
        this.permissionsResult = in.readParcelable(ExternalApplicationPermissionsResult.class.getClassLoader());
        // The account is read with AccountRow's class loader, and requireNonNull throws if no
        // account was written.
        ModernAccount account = in.readParcelable(AccountRow.class.getClassLoader());
        this.account = Objects.requireNonNull(account);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(this.permissionsResult, flags);
        dest.writeParcelable(this.account, flags);
    }

    public static final Creator<PermissionsAcceptedState> CREATOR = new StateCreator(1);
}
