/*
 * Routes failures of the found-button company request to the view model's handleError.
 */
package ru.garnetix.feature_catalog.map

internal val MapCatalogViewModel.onFoundButtonClickedError: (Throwable) -> Unit
    get() = this::handleError
