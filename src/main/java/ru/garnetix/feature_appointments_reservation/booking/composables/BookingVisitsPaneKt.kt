/*
 * Holds a property reference to MultiScheduleItem's id, callable like a getter function.
 */
package ru.garnetix.feature_appointments_reservation.booking.composables

import unnamed.MultiScheduleItem

private val idProperty = MultiScheduleItem::id
