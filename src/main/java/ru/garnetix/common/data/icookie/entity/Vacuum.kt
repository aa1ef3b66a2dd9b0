/*
 * Holds the surface, orgid and event sent in a metrica request, with a default surface.
 */
package ru.garnetix.common.data.icookie.entity

data class Vacuum(val surface: String = "ru.garnetix.dev", val orgid: String, val event: String)
