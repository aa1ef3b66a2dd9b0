/*
 * Edits the signed-in user's name and email. init copies the stored user's values into the two
 * LiveData fields. changeUser sends their current values in one save request; on success it stores
 * the returned user in memory and in the local DB, then closes the dialog. init should run before
 * editing so the fields start from the stored user.
 */
package ru.garnetix.module.navigation.more.profile.info

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import ru.garnetix.R
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.retrofit.request.SaveUserRequest
import ru.garnetix.common.entity.retrofit.response.UserResponse
import ru.garnetix.migration.module.navigation.more.profile.info.UserView
import ru.garnetix.migration.module.navigation.more.profile.info.UserViewModelInterface

class UserViewModel : BaseViewModel<UserView>(), UserViewModelInterface {

    override fun init() {
        // postValue delivers the value later on the main thread, so reading value right after may
        // still give the empty default; a missing user or email posts null.
        providerName.postValue(RepositoryImpl.instance.user?.name)
        providerEmail.postValue(RepositoryImpl.instance.user?.email?.value)
    }

    val providerName = MutableLiveData("")

    val providerEmail = MutableLiveData("")

    override fun changeUser() {
        showProgressDialog()

        executeQuery(
            repository.apiUserSave(
                SaveUserRequest.createDataChange(
                    providerName.value,
                    providerEmail.value,
                ),
            ),
            Consumer { response: UserResponse ->
                hideProgressDialog()
                if (response.isError) {
                    onError(response.error)
                } else {
                    // Only an explicit 0 shows the confirmation hint; a null email or flag skips
                    // it, and the save and close still run.
                    if (response.data.email?.confirmed == 0) {
                        view?.showMessage(R.string.hint_email_confirmation)
                    }
                    RepositoryImpl.instance.setUserResponse(response)
                    RepositoryImpl.instance.saveUserToDB(response.data)
                    view?.closeDialog()
                }
            },
            Consumer(::onError),
        )
    }
}
