/*
 * Converts filter definitions received from the API into typed in-app filter objects, and converts
 * those objects back into the flat string map sent as request parameters. toFilterItems picks a
 * concrete FilterItem type from each category's type string, and every item starts with an empty
 * selection. filtersToHashMap later reads whatever selection has been stored on each item and
 * writes keys of the form filters[apiName], with a suffix for indexed or bounded values.
 */
package ru.garnetix.common.entity.filter

/**
 * Output keeps the input order and size, because each category yields exactly one item; apiName
 * comes from category.name and the display name from category.value.
 */
fun List<FilterCategory>.toFilterItems(): List<FilterItem> {
    return this.map { category ->
        when (category.type) {
            "single" -> {
                FilterSingle(
                    id = category.id,
                    filterValues = emptyList(),
                    apiName = category.name,
                    name = category.value,
                    type = category.type,
                    defaultValues = category.defaultValues?.map {
                        DefaultValue(it.id, it.value)
                    }
                )
            }
            "sort" -> {
                // The "sort" type builds the same FilterSingle as "single", so it is serialized
                // later as a single filters[apiName] key.
                FilterSingle(
                    id = category.id,
                    filterValues = emptyList(),
                    apiName = category.name,
                    name = category.value,
                    type = category.type,
                    defaultValues = category.defaultValues?.map {
                        DefaultValue(it.id, it.value)
                    }
                )
            }
            "multi" -> {
                FilterMulti(
                    id = category.id,
                    filterValues = emptyList(),
                    apiName = category.name,
                    name = category.value,
                    type = category.type,
                    defaultValues = category.defaultValues?.map {
                        DefaultValue(it.id, it.value)
                    }
                )
            }
            "date_range" -> {
                // Date ranges, ints and int ranges take no default values; the int variants start
                // with an empty FilterListItem to hold user input.
                FilterDateRange(
                    id = category.id,
                    filterValues = emptyList(),
                    apiName = category.name,
                    name = category.value,
                    type = category.type
                )
            }
            "int" -> {
                FilterInt(
                    id = category.id,
                    filterValues = emptyList(),
                    apiName = category.name,
                    name = category.value,
                    type = category.type,
                    filterListItem = FilterListItem(),
                )
            }
            "int_range" -> {
                FilterIntRange(
                    id = category.id,
                    filterValues = emptyList(),
                    apiName = category.name,
                    name = category.value,
                    type = category.type,
                    filterListItem = FilterListItem(),
                )
            }
            "bool" -> {
                // The initial state comes from the id of the first default value; the standard
                // String?.toBoolean is true only for a non-null "true" in any case, so a missing
                // default, null id or "1" gives false.
                FilterBool(
                    id = category.id,
                    filterValues = emptyList(),
                    apiName = category.name,
                    name = category.value,
                    type = category.type,
                    value = category.defaultValues?.firstOrNull()?.id.toBoolean(),
                )
            }
            else -> {
                // Unrecognized type strings still produce an item, marked by id -1, apiName "_"
                // and the name "Filter error", so the list never drops a category.
                FilterMulti(
                    id = -1,
                    filterValues = emptyList(),
                    apiName = "_",
                    name = "Filter error",
                    type = category.type,
                    defaultValues = category.defaultValues?.map { v ->
                        DefaultValue(v.id, v.value)
                    },
                )
            }
        }
    }
}    // API filter list -> app filter object


// app filter objects -> API filter parameters
fun filtersToHashMap(filters: List<FilterItem>): HashMap<String, String> {
    // Every filter writes into this single map, so a key produced by two filters with the same
    // apiName keeps the value written last.
    val map = HashMap<String, String>()
    filters.forEach { r->   // вставляем значения фильтров
        when (r) {
            is FilterBool -> {
                // An unchecked boolean adds no key at all rather than sending a false value.
                if (r.value){
                    val m = HashMap<String, String>()
                    m["filters[${r.apiName}]"] = true.toString()
                    m["filters[${r.apiName}]"] = "1"
                    map.putAll(m)
                }
            }
            is FilterMulti -> {
                val m = HashMap<String, String>()
                // The index counts every value, including skipped ones with a null id, so ids "3",
                // null, "7" on apiName color give filters[color][0]=3 and filters[color][2]=7.
                r.filterValues?.forEachIndexed { key, it ->
                    if (it.id != null) {
                        m["filters[${r.apiName}][${key}]"] = it.id!!
                    }
                }
                map.putAll(m)
            }
            is FilterSingle -> {
                val m = HashMap<String, String>()
                // All values share one key, so among several values with ids the one that comes
                // last in the list is sent.
                r.filterValues?.forEach {
                    if (it.id != null)
                        m["filters[${r.apiName}]"] = it.id!!
                }
                map.putAll(m)
            }
            is FilterDateRange -> {
                // The chosen bounds are kept in filterListItem; a null bound adds no key.
                val m = HashMap<String, String>()
                // listOfNotNull turns a null filterListItem into an empty list, so a missing item
                // sends neither bound.
                listOfNotNull(r.filterListItem).forEach {
                    if (it.to != null) {
                        m["filters[${r.apiName}][to]"] = it.to!!
                    }
                }
                listOfNotNull(r.filterListItem).forEach {
                    if (it.from != null) {
                        m["filters[${r.apiName}][from]"] = it.from!!
                    }
                }
                map.putAll(m)
            }
            is FilterInt -> {
                val m = HashMap<String, String>()
                // A null item or null value still sends the key, with "0" as its value.
                m["filters[${r.apiName}]"] = r.filterListItem?.value ?: 0.toString()
                map.putAll(m)
            }
            is FilterIntRange -> {
                val m = HashMap<String, String>()
                // Each bound is written only when set, so a range with just a from value sends
                // only filters[apiName][from].
                listOfNotNull(r.filterListItem).forEach {
                    if (it.to != null) {
                        m["filters[${r.apiName}][to]"] = it.to!!
                    }
                }
                listOfNotNull(r.filterListItem).forEach {
                    if (it.from != null) {
                        m["filters[${r.apiName}][from]"] = it.from!!
                    }
                }
                map.putAll(m)
            }
        }
    }
    return map
}
