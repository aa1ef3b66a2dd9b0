/*
 * Passes one wish, unchanged, to the view model's wishHandler.
 */
package com.yandex.passport.internal.ui.sloth.authsdk

internal fun BindViewModelWishEffect(
    wish: AuthSdkSlothWish,
    viewModel: AuthSdkSlothComposeViewModel,
) {
    viewModel.wishHandler.handle(wish)
}
