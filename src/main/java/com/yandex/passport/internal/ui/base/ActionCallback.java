/*
 * Single-method callback: onAction takes no arguments and returns nothing.
 */
package com.yandex.passport.internal.ui.base;

public interface ActionCallback {
    public void onAction();
}
