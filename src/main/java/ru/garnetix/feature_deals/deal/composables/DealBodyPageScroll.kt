/*
 * Suspending extension that passes the receiver and currentPage plus one to e.g.
 */
package ru.garnetix.feature_deals.deal.composables

import androidx.compose.foundation.pager.e
import unnamed.nl1

suspend fun nl1.scrollToNextPage(currentPage: Int) {
    e.g(this, currentPage.inc())
}
