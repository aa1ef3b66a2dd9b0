/*
 * Suspend extension giving PhoneViewModel its repository's initial-data load as one call.
 */
package ru.garnetix.feature_auth.phone

internal suspend fun PhoneViewModel.loadRepository() = repository.loadInitialData()
