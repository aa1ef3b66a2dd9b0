/*
 * Records the profile.documents.open analytics event and does nothing else.
 */
package ru.garnetix.feature_company

import unnamed.Analytics

fun openProfileDocuments() {
    Analytics.track("profile.documents.open")
}
