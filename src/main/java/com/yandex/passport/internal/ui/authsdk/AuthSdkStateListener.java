/*
 * Callback that is handed each new AuthSdkUiEvent through onStateChanged.
 */
package com.yandex.passport.internal.ui.authsdk;

public interface AuthSdkStateListener {
    void onStateChanged (AuthSdkUiEvent state);
}
