/*
 * Records the same profile.documents.open event that openProfileDocuments records.
 */
package ru.garnetix.feature_company

import unnamed.Analytics

fun openProfileDocumentsFromMenu() {
    Analytics.track("profile.documents.open")
}
