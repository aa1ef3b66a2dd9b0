/*
 * Starts from a default FiltersState; init and processIntents are empty, so intents never change
 * the state.
 */
package ru.garnetix.module.navigation.deal.filter

import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.module.navigation.deal.filter.mvi.FiltersIntent
import ru.garnetix.module.navigation.deal.filter.mvi.FiltersState

class FiltersViewModel : BaseMVIViewModel<FiltersState, FiltersIntent>(){
    override fun getInitialState() = FiltersState()

    override fun init() {

    }

    override fun processIntents(intent: FiltersIntent) {

    }

}
