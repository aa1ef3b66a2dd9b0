/*
 * Loads the user's balances when init runs, showing progress until the data arrives. It then shows
 * either the empty view or the list. The loaded list is kept so that a click given by position can
 * open the matching balance.
 */
package ru.garnetix.migration.module.navigation.more.balance

import io.reactivex.functions.Consumer

import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.Balance
import ru.garnetix.common.entity.retrofit.response.UserBalanceResponse

class BalanceViewModel : BaseViewModel<BalanceView>(), BalanceVMInterface {

    private var mBalances: List<Balance>? = null

    override fun init() {
        view.showProgressBar()
        executeQuery(repository.loadUserBalance(),
                Consumer { response ->
                    if (response.isError) {
                        onGlobalError(response.error)
                    } else {
                        hideProgressBar()
                        mBalances = response.data.bonuses
                        // A null list and an empty list both lead to the empty view; only a
                        // non-empty list is passed to updateView.
                        if (mBalances == null || mBalances!!.isEmpty()) {
                            view.showEmptyView()
                        } else {
                            view.hideEmptyView()
                            view.updateView(mBalances ?: arrayListOf())
                        }
                    }
                },
                { error -> onGlobalError(error) }
        )
    }

    /**
     * The position indexes into the last loaded list and must be within it; before the first
     * successful load, mBalances is null and the click does nothing.
     */
    override fun onBalanceClicked(position: Int) {
        mBalances?.let {
            val balance = it[position]
            view.openBalanceFragment(balance)
        }

    }
}
