/*
 * Reducer that ignores the incoming state and builds a new MainState from true and the company in
 * objectRef. The company is read at invoke time, so any earlier assignment to the ref is seen.
 */
package ru.garnetix.activity.main

import kotlin.jvm.internal.Ref
import ru.garnetix.common.entity.Company
import unnamed.MainState

internal class MainViewModelProcessStartApp7(
    private val objectRef: Ref.ObjectRef<Company>
) {

    suspend operator fun invoke(state: MainState): MainState = MainState(true, objectRef.element)
}
