/*
 * A single filter option whose isSelected flag is mutable and counts toward equality.
 */
package ru.garnetix.common.entity.dynamic_filter

data class FilterValue(val id: String? = null,
                       val value: String? = null,
                       var isSelected : Boolean = false)
