/*
 * The taps on a bonuses item that the bonuses screen reports to its view model.
 */
package ru.garnetix.module.navigation.more.bonuses

import ru.garnetix.common.entity.retrofit.response.UserBonusesResponse

interface BonusesVMInterface {

    fun onBonusesClicked(bonuses: UserBonusesResponse.Bonuses)

    fun onEntryClicked(bonuses: UserBonusesResponse.Bonuses)
}
