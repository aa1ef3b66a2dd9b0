/*
 * Builds, without running it, a suspend block that sends the view model's password and repeated
 * password to saveUser as a password-change request.
 */
package ru.garnetix.feature_more.profile.password

import ru.garnetix.common.entity.retrofit.request.SaveUserRequest
import unnamed.PasswordViewModel

internal fun changePassword(viewModel: PasswordViewModel) = suspend {
    viewModel.repository.saveUser(
        SaveUserRequest.createPasswordChange(
            viewModel.password.value as String?,
            viewModel.repeatPassword.value as String?
        )
    )
}
