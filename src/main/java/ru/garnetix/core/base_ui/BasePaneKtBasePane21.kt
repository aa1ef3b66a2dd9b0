/*
 * Calls onFragmentViewCreated on the given fragment for every fragmentFlow emission and ignores
 * the emitted value.
 */
package ru.garnetix.core.base_ui

import ru.garnetix.common.core.BaseAppFragment

import ru.garnetix.feature_more.reviews.ReviewsViewModel

private suspend fun ReviewsViewModel.collect(BaseAppFragment: BaseAppFragment): Unit =
    fragmentFlow.collect {
        BaseAppFragment.onFragmentViewCreated()
    }
