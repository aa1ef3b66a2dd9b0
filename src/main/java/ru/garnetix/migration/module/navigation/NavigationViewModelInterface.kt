/*
 * Declares the operations a navigation view model exposes: switching fragments by id, updating
 * badges, and reading start and later arguments.
 */
package ru.garnetix.migration.module.navigation

import android.os.Bundle

import ru.garnetix.common.entity.Badges

interface NavigationViewModelInterface {
    fun changeFragment(id: Int)
    fun reChangeFragment(id: Int)
    fun onUpdateBadge(badges: Badges)
    fun onSelectOtherItem(itemCode: Int)
    fun readStartArgs(startArgs: Bundle?)
    fun readArgs(args: Bundle)
}
