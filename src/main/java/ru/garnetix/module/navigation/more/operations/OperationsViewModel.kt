/*
 * Loads pages of bonus or balance operations for one company id and feeds them to an
 * OperationsView. readArgs must run first to store the id and type. Each loadOperations call then
 * fetches one page and appends it to a list kept across calls, so the view receives every
 * operation loaded so far.
 */
package ru.garnetix.module.navigation.more.operations

import java.util.ArrayList

import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.Operation
import ru.garnetix.common.entity.retrofit.request.OperationsRequest
import ru.garnetix.migration.module.navigation.more.operations.OperationsVMInterface

class OperationsViewModel : BaseViewModel<OperationsView>(), OperationsVMInterface {

    private var mOperationType: String? = null
    private var companyId: String? = null
    private val mOperations: MutableList<Operation> = ArrayList()
    private var mFirstLaunch = true


    override fun readArgs(id: String?, type: String?) {
        mOperationType = type
        companyId = id
    }

    override fun init() {}

    override fun loadOperations(limit: Int, offset: Int) {
        val request = OperationsRequest(limit, offset, companyId)

        // Type "bonus" queries bonuses; any other value, null included, queries balance.
        val query = if (mOperationType == "bonus") {
            repository.loadBonuses(request)
        } else {
            repository.loadBalance(request)
        }

        executeQuery(query,
                { response ->
                    if (response.isError) {
                        // Both error paths pass true only while nothing has been loaded yet.
                        onPagingError(response.error, mOperations.isEmpty())
                    } else {
                        view?.hideProgressBar()
                        mFirstLaunch = false

                        val operationsFetched = response.data.operations
                        // A null operations field counts as an empty page.
                        mOperations.addAll(operationsFetched ?: ArrayList())

                        if (mOperations.isNotEmpty()) {
                            view?.hideEmptyView()
                            view?.updateView(mOperations)
                            // Paging gets the total count, e.g. 20 and then 40 after two full
                            // pages of 20.
                            view?.updatePaging(mOperations.size)
                        } else {
                            view?.showEmptyView()
                        }
                    }
                },
                { e -> onPagingError(e, mOperations.isEmpty()) }
        )
    }
}
