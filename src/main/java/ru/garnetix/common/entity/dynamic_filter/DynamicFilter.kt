/*
 * Models review-list filters as a sealed hierarchy: Multi and Single each carry an optional list
 * of FilterValue options, while SelectBoolean holds one mutable FilterValue. Every property is
 * nullable with a null default, so any variant can be built with no arguments. The companion
 * object gathers string constants for filter names, sort and rating option ids, and type tags.
 */
package ru.garnetix.common.entity.dynamic_filter

sealed class DynamicFilter {

    /**
     * These shared properties let callers read id, name, type and title from any variant without
     * branching on the subclass.
     */
    abstract val id : Int?
    abstract val name : String?
    abstract val type : String?
    abstract val title : String?

    data class Multi(override val id: Int? = null,
                          override val name: String? = null,
                          override val type: String? = null,
                          override val title: String? = null,
                          val valueList : List<FilterValue>? = null): DynamicFilter()

    data class Single(override val id: Int? = null,
                         override val name: String? = null,
                         override val type: String? = null,
                         override val title: String? = null,
                         val valueList : List<FilterValue>? = null): DynamicFilter()

    data class SelectBoolean(override val id: Int? = null,
                             override val name: String? = null,
                             override val type: String? = null,
                             override val title: String? = null,
                             var value : FilterValue? = null): DynamicFilter()

    companion object{
        const val FILTER_NAME = "reviews_list"

        const val FILTER_EMPLOYEE_NAME = "reviews_list_employee_id"

        const val FILTER_LIST_SORT_NAME = "reviews_list_sort"

        const val FILTER_LIST_SORT_RATING_NAME = "reviews_list_sort_rating"

        const val FILTER_ONLY_ANSWERS_NAME = "reviews_list_only_answers"

        const val FILTER_ONLY_PHOTO_NAME = "reviews_list_only_photo"

        const val SORT_NEWEST_FIRST_ID = "date_desc"

        const val SORT_OLDEST_FIRST_ID = "date_asc"

        const val SORT_POSITIVE_FIRST_ID = "data_positive"

        const val SORT_NEGATIVE_FIRST_ID = "data_negative"

        const val SORT_USEFUL_FIRST_ID = "data_useful"

        // Rating ids reuse sort id strings: this one equals SORT_POSITIVE_FIRST_ID, and
        // RATING_ALL_ID equals SORT_NEWEST_FIRST_ID, so a string comparison cannot tell them
        // apart.
        const val RATING_POSITIVE_ID = "data_positive"

        const val RATING_NEGATIVE_ID = "data_negative"

        const val RATING_ALL_ID = "date_desc"


        const val TYPE_MULTI = "multi"

        const val TYPE_SINGLE = "single"

        const val TYPE_BOOL = "bool"


    }
}
