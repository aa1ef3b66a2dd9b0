/*
 * Three animation kinds; BackStackEntry parcels them by their ordinal positions.
 */
package com.yandex.passport.internal.ui.base;

public enum ShowFragmentInfo$AnimationType {
    SLIDE,
    DIALOG,
    NONE;

    private ShowFragmentInfo$AnimationType() {
    }



}
