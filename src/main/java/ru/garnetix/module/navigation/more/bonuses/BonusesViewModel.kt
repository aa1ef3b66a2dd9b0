/*
 * Loads the user's bonuses from the repository and moves a BonusesView through progress, empty and
 * list states. Clicks on a bonus either open its operations or show an entry dialog built from
 * that bonus. Every view call is null-safe, so state changes made while no view is attached are
 * skipped.
 */
package ru.garnetix.module.navigation.more.bonuses

import io.reactivex.functions.Consumer
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.common.entity.retrofit.response.UserBonusesResponse

class BonusesViewModel : BaseViewModel<BonusesView>(), BonusesVMInterface {

    private var mBonuses: List<UserBonusesResponse.Bonuses>? = null

    override fun init() {

        view?.showProgressBar()

        executeQuery(
                repository.loadUserBonuses(), Consumer { userBonusesResponse ->
            if (userBonusesResponse.isError) {
                onGlobalError(userBonusesResponse.error)
                return@Consumer
            }

            view?.hideProgressBar()

            mBonuses = userBonusesResponse.data?.bonuses

            // This check covers a null data, null bonuses and an empty list alike.
            if (mBonuses.isNullOrEmpty()) {
                view?.showEmptyView()
                return@Consumer
            }

            view?.hideEmptyView()

            view?.updateView(mBonuses?:ArrayList())

        }) { throwable -> onGlobalError(throwable) }
    }

    override fun onBonusesClicked(bonuses: UserBonusesResponse.Bonuses) {
        view?.openOperationsFragment(bonuses)
    }

    override fun onEntryClicked(bonuses: UserBonusesResponse.Bonuses) {
        val info = CompanyInfo()
        // An id that is null or not an integer string, such as "12a", becomes 0.
        info.id = bonuses.id?.toIntOrNull() ?: 0
        info.name = bonuses.name
        val large = Image()
        large.big = bonuses.image
        info.images = large
        view?.showEntryDialog(info)
    }
}
