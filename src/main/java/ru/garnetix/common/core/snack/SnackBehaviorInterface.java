/*
 * Lets a screen show a snackbar from text, text plus a clickable action, or a string resource.
 */
package ru.garnetix.common.core.snack;

import android.view.View;

import androidx.annotation.StringRes;

/**
 * Shows snackbars for a screen.
 */
public interface SnackBehaviorInterface {
    void showSnack(String message);

    void showSnack(String message, String actionText, View.OnClickListener listener);

    void showSnack(@StringRes int res);
}
