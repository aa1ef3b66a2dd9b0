/*
 * Changes the password. The two text fields hold the new password and its repeat, and
 * changePassword sends both in one save request. When the response has no error it shows a success
 * message and closes the dialog. Error responses and request failures both go to onError.
 */
package ru.garnetix.module.navigation.more.profile.password

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import ru.garnetix.R
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.retrofit.request.SaveUserRequest
import ru.garnetix.common.entity.retrofit.response.UserResponse
import ru.garnetix.migration.module.navigation.more.profile.password.PasswordView
import ru.garnetix.migration.module.navigation.more.profile.password.PasswordViewModelInterface

class PasswordViewModel : BaseViewModel<PasswordView>(), PasswordViewModelInterface {

    /**
     * Read once when the model is created, so later changes to the stored user do not show here.
     */
    val providerUser = MutableLiveData(RepositoryImpl.instance.user)
    val providerNew = MutableLiveData("")
    val providerRepeat = MutableLiveData("")

    override fun changePassword() {
        showProgressDialog()
        executeQuery(
            repository.apiUserSave(
                SaveUserRequest.createPasswordChange(
                    providerNew.value,
                    providerRepeat.value,
                )
            ),
            Consumer { response: UserResponse ->
                if (response.isError) {
                    onError(response.error)
                } else {
                    hideProgressDialog()
                    view?.showMessage(R.string.successful_password)
                    view?.closeDialog()
                }
            },
            Consumer(::onError)
        )
    }

    /**
     * No setup is needed, because both password fields start empty and the user is taken at
     * construction.
     */
    override fun init() {
        // do nothing
    }
}
