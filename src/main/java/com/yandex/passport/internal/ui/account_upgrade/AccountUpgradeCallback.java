/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.yandex.passport.internal.ui.account_upgrade;

public interface AccountUpgradeCallback {
}
