/*
 * Suspends while the repository filters the account list by the filter, returning its result.
 */
package com.yandex.passport.internal.filter

import com.yandex.passport.internal.entities.Filter

internal suspend fun filterAccountsSynchronousBlock(repository: AccountFilterRepository, list: ArrayList<Account>, filter: Filter) = repository.filterAccounts(list, filter)
