/*
 * Returns a copy of the state with entries set to null and all other fields kept.
 */
package ru.garnetix.module.checkout

import unnamed.CheckoutState

fun CheckoutState.processDismissDialog(): CheckoutState = copy(entries = null)
