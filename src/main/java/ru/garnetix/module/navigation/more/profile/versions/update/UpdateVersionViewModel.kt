/*
 * Holds one HistoryVersion for the update dialog, publishes it through LiveData and passes clicks
 * on to the attached view. Closing records in the repository that the dialog was shown and which
 * version's banner was dismissed.
 */
package ru.garnetix.module.navigation.more.profile.versions.update

import androidx.lifecycle.MutableLiveData
import ru.garnetix.beauty.business.migration.module.update.UpdateVersionViewModelInterface
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.HistoryVersion

class UpdateVersionViewModel : BaseViewModel<UpdateVersionView>(),
    UpdateVersionViewModelInterface {

    var updateVersion: HistoryVersion = HistoryVersion()
    /**
     * Starts out holding the object present at construction, so init() posts again to give
     * observers whatever updateVersion holds after callers assign it.
     */
    val providerUpdateVersion = MutableLiveData(updateVersion)

    override fun init() {
        providerUpdateVersion.postValue(updateVersion)
        view?.setTextToTextView(updateVersion)
    }

    override fun onCloseClicked() {
        RepositoryImpl.getInstance().setUpdateDialogShow(true)
        RepositoryImpl.getInstance().setLastVersionOfClosedBanner(updateVersion.version)
        view?.dismissDialog()
    }

    override fun onViewClicked() {
        view?.openTab(updateVersion)
    }

    override fun onExpandClicked() {
        view?.expandDescription()
    }

    override fun updateShowDescription() {
        updateVersion.expandDescription = !updateVersion.expandDescription
        providerUpdateVersion.postValue(updateVersion)
    }
}
