/*
 * Exposes the view model's handleError as the failure callback for loading companies.
 */
package ru.garnetix.feature_catalog.map

internal val MapCatalogViewModel.loadCompaniesError: (Throwable) -> Unit
    get() = this::handleError
