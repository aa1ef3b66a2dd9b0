/*
 * Loads the user's balance list while a progress bar shows, then shows either an empty view or the
 * list. It keeps the list so that clicks can be mapped back to a Balance.
 */
package ru.garnetix.module.navigation.more.balance

import io.reactivex.functions.Consumer
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.Balance
import ru.garnetix.migration.module.navigation.more.balance.BalanceVMInterface
import ru.garnetix.migration.module.navigation.more.balance.BalanceView

class BalanceViewModel : BaseViewModel<BalanceView>(), BalanceVMInterface {

    private var mBalances: List<Balance>? = null

    override fun init() {
        view?.showProgressBar()
        executeQuery(repository.loadUserBalance(),
            Consumer { response ->
                when {
                    // An error response goes to onGlobalError; hideProgressBar is called only on
                    // the success branch.
                    response.isError -> onGlobalError(response.error)
                    else -> {
                        hideProgressBar()
                        // The list is taken from the response's bonuses field, and a null or empty
                        // list gives the empty view.
                        mBalances = response.data.bonuses
                        if (mBalances == null || mBalances!!.isEmpty()) {
                            view?.showEmptyView()
                        } else {
                            view?.hideEmptyView()
                            view?.updateView(mBalances ?: arrayListOf())
                        }
                    }
                }
            }
        ) { error -> onGlobalError(error) }
    }

    override fun onBalanceClicked(position: Int) {
        // The position indexes the list last passed to updateView; before the data loads the list
        // is null and the click does nothing.
        val balance = mBalances?.get(position) ?: return
        view?.openBalanceFragment(balance)
    }
}
