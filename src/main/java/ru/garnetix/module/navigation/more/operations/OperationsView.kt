/*
 * Contract for an operations screen: show the loaded operations, update the paging size, and show
 * or hide an empty state.
 */
package ru.garnetix.module.navigation.more.operations

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.Operation

interface OperationsView : BaseView {

    /** Shows every operation loaded so far. */
    fun updateView(operations: List<Operation>)

    fun updatePaging(size: Int)

    fun showEmptyView()

    fun hideEmptyView()
}
