/*
 * Holds the profile screen's state as two LiveData values, the stored user and a start-of-week
 * label. Both are read from RepositoryImpl at construction and read again by init. The click
 * handlers only forward to the attached view. onFilesLoaded saves the first uploaded image as the
 * user's icon and publishes the returned user.
 */
package ru.garnetix.module.navigation.more.profile

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.ServerImage
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.request.SaveUserRequest

class ProfileViewModel : BaseViewModel<ProfileView>(), ProfileViewModelInterface {

    val providerUser: MutableLiveData<User?> = MutableLiveData(RepositoryImpl.getInstance().getDBUser())
    /**
     * The lambda is invoked at once to build the initial label: 1 maps to the Monday string, 2 to
     * the Sunday string, and any other value, such as 0, to the region string. init repeats this
     * mapping, so a change to one must be copied to the other.
     */
    val providerStartOfWeek: MutableLiveData<String> = MutableLiveData({
        Garnetix.getStr(
            when(RepositoryImpl.getInstance().currentStartDayOfWeek){
                1-> R.string.start_day_of_week_monday
                2-> R.string.start_day_of_week_sunday
                else-> R.string.start_day_of_week_region
            }
        )
    }())


    /**
     * postValue allows calls from any thread; observers receive the value later on the main
     * thread, and rapid calls may collapse into one delivery.
     */
    override fun init() {
        providerUser.postValue(RepositoryImpl.getInstance().getDBUser())
        providerStartOfWeek.postValue(Garnetix.getStr(
            when(RepositoryImpl.getInstance().currentStartDayOfWeek){
                1-> R.string.start_day_of_week_monday
                2-> R.string.start_day_of_week_sunday
                else-> R.string.start_day_of_week_region
            }
        ))
    }


    /**
     * Every click handler here calls the view through a safe call, so a click with no view
     * attached is dropped.
     */
    override fun changePassword() {
        view?.showPasswordDialog()
    }

    override fun onStartOfWeekClicked() {
        view?.openWeekStartSettings()
    }

    override fun onLogoClicked() {
        view?.openLogoSelector()
    }

    override fun onDeleteAccountClicked() {
        view?.showDeleteDialog()
    }

    override fun onProfileClicked() {
        view?.showUserDialog()
    }

    /**
     * An empty list is ignored, and only the first image's id is sent. On success, the returned
     * user is posted to the screen and stored in the repository and its database. A response
     * flagged as an error shows a toast, and a thrown failure goes to onError.
     */
    override fun onFilesLoaded(images: ArrayList<ServerImage>) {
        if (images.isNotEmpty()) {
            executeQuery(
                repository.apiUserSave(SaveUserRequest.createIconChange(images[0].id.toString())),
                Consumer {
                    if (it.isError) {
                        Garnetix.showToast(it.error.message)
                    } else {
                        providerUser.postValue(it.data)
                        RepositoryImpl.getInstance().setUserResponse(it)
                        RepositoryImpl.getInstance().saveUserToDB(it.data)
                    }
                },
                Consumer {
                    onError(it)
                }
            )
        }
    }

}
