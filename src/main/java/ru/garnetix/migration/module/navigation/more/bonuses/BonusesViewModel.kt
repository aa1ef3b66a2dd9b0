/*
 * Loads the user's bonuses on init and shows either the empty view or the list, using the same
 * progress and error flow as the balance screen. Click handlers receive the bonus item itself
 * rather than a position. They either open that bonus's operations or build a minimal company
 * description for the entry dialog.
 */
package ru.garnetix.migration.module.navigation.more.bonuses

import io.reactivex.functions.Consumer

import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.common.entity.retrofit.response.UserBonusesResponse
import ru.garnetix.module.navigation.more.bonuses.BonusesVMInterface
import ru.garnetix.module.navigation.more.bonuses.BonusesView

class BonusesViewModel : BaseViewModel<BonusesView>(), BonusesVMInterface {

    /**
     * Set from the last successful response; the click handlers below take the item as a parameter
     * and do not look it up here.
     */
    private var mBonuses: List<UserBonusesResponse.Bonuses>? = null

    override fun init() {
        view.showProgressBar()
        executeQuery(repository.loadUserBonuses(),
                Consumer { response ->
                    if (response.isError) {
                        onGlobalError(response.error)
                    } else {
                        view.hideProgressBar()
                        mBonuses = response.data.bonuses
                        // Both null and empty bonus lists show the empty view, so updateView only
                        // ever gets a non-empty list from this path.
                        if (mBonuses == null || mBonuses!!.isEmpty()) {
                            view.showEmptyView()
                        } else {
                            view.hideEmptyView()
                            view.updateView(mBonuses ?: arrayListOf())
                        }
                    }
                },
                { error -> onGlobalError(error) }
        )

    }

    override fun onBonusesClicked(bonuses: UserBonusesResponse.Bonuses) {
        view.openOperationsFragment(bonuses)
    }

    /**
     * Builds a CompanyInfo from the bonus alone: the bonus id, converted with toInt, becomes the
     * company id, the name is copied, and the bonus image is set as the big image. Every other
     * CompanyInfo field keeps its default value.
     */
    override fun onEntryClicked(bonuses: UserBonusesResponse.Bonuses) {
        val companyInfo = CompanyInfo().apply {
            id = bonuses.id.toInt()
            name = bonuses.name
            images = Image(
                    big = bonuses.image
            )
        }
        view.showEntryDialog(companyInfo)
    }
}
