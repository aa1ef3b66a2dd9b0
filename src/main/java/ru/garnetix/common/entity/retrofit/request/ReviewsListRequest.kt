/*
 * Builds the query map for one page of reviews: paging, the text-only flag, the company, then
 * either the mine flag or a record id, followed by filters keys. Each dynamic filter kind is
 * encoded by its own branch below.
 */
package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue

class ReviewsListRequest(limit: Int,
                         offset: Int,
                         textOnly: Boolean = false,
                         mine: Boolean = false,
                         company: Int = 0,
                         appointmentId: Long = 0,
                         filter: List<DynamicFilter> = emptyList()) : HashMap<String, String>() {

    init {
        put("limit", "$limit")
        put("offset", "$offset")

        put("textOnly", if (textOnly) "1" else "0")
        // mine is sent only when appointmentId is 0. A non-zero appointmentId sends record_id
        // instead.
        if (appointmentId == 0L) {
            put("mine", if (mine) "1" else "0")
        }
        put("company", "$company")
        if (appointmentId != 0L) {
            put("record_id", "$appointmentId")
        }
        if (filter.isNotEmpty()) {
            for (dynamicFilter in filter) {
                when (dynamicFilter) {
                    is DynamicFilter.Single -> {
                        val valueList = dynamicFilter.valueList
                        // With no values or nothing selected, the Single filter falls back to
                        // date_desc. Otherwise each selected value writes the same key, so the
                        // last one wins and a null id becomes empty.
                        val isSomeValueSelected = valueList?.find { it.isSelected } != null
                        if (!isSomeValueSelected) {
                            put("filters[${dynamicFilter.name}]", "date_desc")
                        } else {
                            for (value in valueList!!) {
                                if (value.isSelected) {
                                    put("filters[${dynamicFilter.name}]", value.id ?: "")
                                }
                            }
                        }
                    }
                    is DynamicFilter.Multi -> {
                        if (dynamicFilter.valueList != null) {
                            val valueList = dynamicFilter.valueList
                            if (valueList.isNotEmpty()) {
                                // Keys use the list position, so selected items 0 and 2 give [0]
                                // and [2], with the gap kept.
                                for (i in 0 until valueList.size) {
                                    if (valueList[i].isSelected) {
                                        put("filters[${dynamicFilter.name}][$i]", valueList[i].id!!)
                                    }
                                }
                            }
                        }
                    }
                    is DynamicFilter.SelectBoolean -> {
                        val filterValue: FilterValue? = dynamicFilter.value
                        // Sends 1 only when the value exists and is selected, else 0.
                        put("filters[${dynamicFilter.name}]", if (filterValue?.isSelected == true) "1" else "0")
                    }
                }
            }
        }
    }
}
