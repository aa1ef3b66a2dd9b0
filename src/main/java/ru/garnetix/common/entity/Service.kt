/*
 * Represents a priced service that is read from JSON with Gson and passed between components as a
 * Parcelable. It derives display values from its fields: money strings, a color for the discount
 * level and time strings. The record_ fields hold an earlier cost, time and floating flag, which
 * isChanged compares against the current ones.
 */
package ru.garnetix.common.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import ru.garnetix.common.R
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.utils.FormatUtils

@Parcelize
data class Service(
    @SerializedName("name") var name: String? = null,
    @SerializedName("id") var id: Int = 0,
    @SerializedName("image") var image: String? = null,
    @SerializedName(value = "time", alternate = ["duration"]) var time: Int = 0,
    @SerializedName("cost") var cost: Float = 0f,
    @SerializedName("floating") var floating: Boolean = false,
    @SerializedName("discount") var discount: Int = 0,
    @SerializedName("icon") var icon: Icon? = null,
    @SerializedName("gallery") var gallery: ArrayList<Image>? = null,
    @SerializedName("price") var discountCost: Float? = null,
    @SerializedName("record_cost") val oldCost: Float = 0f,
    @SerializedName("record_time") val oldTime: Int = 0,
    @SerializedName("record_floating") val oldFloating: Boolean = false
) : Parcelable {
    var workerIDs: ArrayList<Int> = arrayListOf()
    var hasDiscount = false
    var categoryName: String? = null
    var categoryId = 0
    var workerCount: Int = 0

    /**
     * Copies the pricing and category fields. Image, icon, gallery, workerIDs and the record_
     * fields keep their defaults, and hasDiscount is computed from the source.
     */
    constructor(service: Service) : this() {
        this.name = service.name
        this.id = service.id
        this.floating = service.floating
        this.time = service.time
        this.cost = service.cost
        this.discount = service.discount
        this.discountCost = service.discountCost
        this.hasDiscount = service.hasDiscount()
        this.categoryName = service.categoryName
        this.categoryId = service.categoryId
        this.workerCount = service.workerCount
    }

    /**
     * True when floating, cost or time differs from its record_ counterpart; cost is a Float and
     * is compared exactly.
     */
    val isChanged: Boolean
        get() = !(floating == oldFloating && cost == oldCost && time == oldTime)

    val price get() = FormatUtils.getMoneyValue(cost)

    val priceOld get() = FormatUtils.getMoneyValue(oldCost)

    val color
        get() = if (RepositoryImpl.getInstance().isDarkTheme)
            /**
             * Both theme branches use the same thresholds: a discount of 10 gives green, 35 gives
             * orange and 60 gives red.
             */
            when {
                discount < 30 -> R.color.green
                discount in 30..49 -> R.color.orange
                discount >= 50 -> R.color.red
                else -> R.color.green
            }
        else
            when {
                discount < 30 -> R.color.green
                discount in 30..49 -> R.color.orange
                discount >= 50 -> R.color.red
                else -> R.color.green
            }

    val discountPrice get() = FormatUtils.getMoneyValue(discountCost ?: 0f)

    /**
     * Requires a price value, then counts as a discount if the percent is positive or the price
     * differs from cost; cost 100, price 80 and discount 0 gives true.
     */
    fun hasDiscount(): Boolean = discountCost != null && (discount > 0 || discountCost != cost)

    val oldTimeString: String
        get() {
            var str = ""
            var value = oldTime / 60
            str += "$value:"
            value = oldTime - value * 60
            str += value.toString().padStart(2, '0')
            return str
        }

    /**
     * Splits time by 60 into a whole part and a zero-padded remainder, so 125 gives "2:05" and 60
     * gives "1:00"; oldTimeString does the same for oldTime.
     */
    val timeString: String
        get() {
            var str = ""
            var value = time / 60
            str += "$value:"
            value = time - value * 60
            str += value.toString().padStart(2, '0')
            return str
        }

    override fun describeContents(): Int = 0
}
