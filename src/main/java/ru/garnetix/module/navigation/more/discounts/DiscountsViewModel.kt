/*
 * Loads the user's discounts through the repository and drives DiscountsView: it shows the
 * progress bar first, then either the list or the empty view, or takes the global error path.
 */
package ru.garnetix.module.navigation.more.discounts

import android.annotation.SuppressLint

import io.reactivex.functions.Consumer

import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.Discount
import ru.garnetix.common.entity.retrofit.response.UserDiscountResponse
import ru.garnetix.migration.module.navigation.more.discounts.DiscountsVMInterface

class DiscountsViewModel : BaseViewModel<DiscountsView>(), DiscountsVMInterface {
    /**
     * Kept so onDiscountClicked can map a row position back to a Discount; positions index this
     * list, so they match the rows only while the adapter holds the same items.
     */
    private var mDiscounts: ArrayList<Discount> = arrayListOf()

    @SuppressLint("CheckResult")
    override fun init() {
        view?.showProgressBar()
        executeQuery(
            repository.loadUserDiscounts(),
            Consumer<UserDiscountResponse> {
                if (it.isError) {
                    onGlobalError(it.error)
                    return@Consumer
                }
                view?.hideProgressBar()
                // A null discounts field becomes an empty list, which leads to the empty view.
                mDiscounts = it.data.discounts ?: arrayListOf()
                if (mDiscounts.isNotEmpty()) {
                    view?.updateView(mDiscounts)
                    view?.hideEmptyView()
                } else {
                    view?.showEmptyView()
                }
            },
            Consumer { onGlobalError(it) }
        )
    }

    override fun onDiscountClicked(position: Int) {
        view?.openCompanyFragment(mDiscounts[position])
    }
}
