/*
 * Holds the search filter state as six FilterModel groups plus a loaded flag, and passes it
 * between Android components as a Parcelable. The companion id constants tag each group so that
 * updateFilter can swap in an edited group by id. clear resets the selections in place.
 * writeToParcel and createFromParcel walk the groups in the same fixed order, ending with the
 * loaded Int.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R

/**
 * Defaults preselect sorting by distance and the "all" type; titles are looked up through
 * Garnetix.getStr.
 */
class Filter(
    var metros: FilterModel = FilterModel(metrosId, "multi", Garnetix.getStr(R.string.metros), ArrayList()),
    var categories: FilterModel = FilterModel(categoriesId, "multi", Garnetix.getStr(R.string.categories_title), ArrayList()),
    var sortTypes: FilterModel = FilterModel(sortTypesId, "single", Garnetix.getStr(R.string.sorting), arrayListOf(
        FilterItem("distance", Garnetix.getStr(R.string.range), true),
        FilterItem("rating", Garnetix.getStr(R.string.by_rating), false),
        FilterItem("popular", Garnetix.getStr(R.string.popular), false))),
    var types: FilterModel = FilterModel(typesId, "single", Garnetix.getStr(R.string.filter_type), arrayListOf(
        FilterItem("salon", Garnetix.getStr(R.string.beauty_shops_only), false),
        FilterItem("master", Garnetix.getStr(R.string.workers_only), false),
        FilterItem("all", Garnetix.getStr(R.string.all), true)
    )),
    var vip: FilterModel = FilterModel(vipId, "switch", Garnetix.getStr(R.string.vip_status), ArrayList(), false),
    var awards: FilterModel = FilterModel(awardsId, "switch", Garnetix.getStr(R.string.awards_status), ArrayList(), false),
    var loaded: Boolean = false
): Parcelable {

    /**
     * Looks only at whether the categories group has any items at all, not at whether any of them
     * is selected.
     */
    fun isEmpty(): Boolean{
        return categories.items.isEmpty()
    }

    /**
     * The types clause is true only when an "all" item exists and is unselected. If "all" is
     * missing, the null result does not equal false and the clause adds nothing.
     */
    fun isFilterChanged(): Boolean{
        return !metros.isEmpty() || !categories.isEmpty() || vip.item || awards.item ||
                types.items.find { it.id == "all" }?.selected == false
    }

    fun updateFilter(filter: FilterModel){
        // Only the types, metros, sortTypes and categories ids are matched, so a model carrying
        // vipId, awardsId or any other id is silently ignored.
        when(filter.id){
            typesId -> types = filter
            metrosId -> metros = filter
            sortTypesId -> sortTypes = filter
            categoriesId -> categories = filter
        }
    }

    /**
     * Leaves sortTypes as it is and selects only the "all" type, which matches the constructor
     * defaults for types.
     */
    fun clear(){
        types.items.forEach { it.selected = it.id == "all" }
        categories.items.forEach { it.selected = false }
        metros.items.forEach { it.selected = false }
        vip.item = false
        awards.item = false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Each FilterModel writes itself inline, and createFromParcel reads them back with
            // FilterModel.CREATOR positionally in this order.
            metros.writeToParcel(this, flags)
            categories.writeToParcel(this, flags)
            sortTypes.writeToParcel(this, flags)
            types.writeToParcel(this, flags)
            vip.writeToParcel(this, flags)
            awards.writeToParcel(this, flags)
            writeInt(if (loaded) 1 else 0)
        }

    }

    companion object CREATOR : Parcelable.Creator<Filter>{
        override fun createFromParcel(parcel: Parcel): Filter {
            parcel.apply {
                // All seven arguments are supplied here, so none of the getStr-based defaults are
                // evaluated on unparceling.
                return Filter(
                    FilterModel.CREATOR.createFromParcel(this),
                    FilterModel.CREATOR.createFromParcel(this),
                    FilterModel.CREATOR.createFromParcel(this),
                    FilterModel.CREATOR.createFromParcel(this),
                    FilterModel.CREATOR.createFromParcel(this),
                    FilterModel.CREATOR.createFromParcel(this),
                    readInt() != 0
                )
            }
        }

        override fun newArray(size: Int): Array<Filter?> {
            return arrayOfNulls(size)
        }

        /**
         * Except districtsId, each id here tags one of the default models and is a key that
         * updateFilter switches on.
         */
        const val metrosId = "metrosId"
        const val districtsId = "districtsId"
        const val categoriesId = "categoriesId"
        const val sortTypesId = "sortTypesId"
        const val typesId = "typesId"

        const val vipId = "vipId"
        const val awardsId = "awardsId"
    }
}
