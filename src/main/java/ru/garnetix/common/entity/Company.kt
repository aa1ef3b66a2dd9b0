/*
 * Models a salon or master for the catalog and the company page. Gson fills the fields, and
 * computed properties build display text such as the address, schedule and distance, plus the VIP
 * and awards marks. The object travels between screens as a Parcelable whose layout is written by
 * hand in writeToParcel and read back in the same order by CREATOR, so both must change together.
 * init derives address from street and house when none was given. The nested Titles, AwardsData
 * and Year classes use generated Parcelize code.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlinx.parcelize.Parcelize
import ru.garnetix.common.Garnetix

/**
 * A salon or an individual master (master is true, workerID is the master's worker id).
 * CompanyInfo extends it with the company page blocks.
 */
open class Company(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("link")
    var link: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("phones")
    var phones: ArrayList<String> = arrayListOf(),
    @SerializedName("lat")
    var lat: String? = null,
    @SerializedName("background")
    var background: Icon? = null,
    @SerializedName("lng")
    var lng: String? = null,
    image: Image? = null,
    @SerializedName("schedule")
    var schedules: ArrayList<Schedule> = arrayListOf(),
    @SerializedName("mindate")
    var mindate: String? = null,
    @SerializedName("infav")
    var isFavorites: Boolean = false,
    @SerializedName("master_id")
    var workerID: Int = 0,
    @SerializedName(value = "rating", alternate = ["ratings"])
    var rating: Float = 0f,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("currency")
    var currency: Currency? = null,
    @SerializedName("vip")
    var vip: Boolean = false,
    @SerializedName("vip_tariff")
    var vipTariff: Boolean = false,
    /** Link of the awards badge image, null without awards. */
    @SerializedName("award")
    var award: String? = null,
    @SerializedName("backgrounds")
    var backgrounds: List<String>? = null,
    @SerializedName("can_send_message")
    var canSendMessage: Boolean = false,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("client_info")
    var clientInfo: ClientInfo? = null,
    @SerializedName("is_freelancer")
    var master: Boolean = false,
    @SerializedName("house")
    var house: String? = null,
    @SerializedName("street")
    var street: String? = null,
    @SerializedName("categories")
    var categories: ArrayList<String>? = null,
    /** Distance from the user in meters. */
    @SerializedName("distance")
    var distance: Int = 0,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("warning")
    var warning: String? = null,
    @SerializedName("titles")
    var titles: Titles? = null,
    @SerializedName("gallery")
    var gallery: ArrayList<Image>? = null,
    @SerializedName("awards")
    var awardsData: AwardsData? = null
) : Parcelable {

    // The image constructor parameter only seeds this property. Gson's "image" key and the parcel
    // both land here.
    @SerializedName("image")
    var images: Image? = image

    /** Same as isFavorites. */
    var favorites: Boolean
        get() = isFavorites
        // On the JVM, isFavorites already has a setter named setFavorites, so this setter needs
        // another name to avoid a signature clash. Both names change the same field.
        @JvmName("setFavoritesFlag")
        set(value) {
            isFavorites = value
        }

    /** Same as vip. */
    var isVip: Boolean
        get() = vip
        // Same clash as above: vip's setter is setVip, which this property's setter would also
        // get.
        @JvmName("setVipFlag")
        set(value) {
            vip = value
        }

    val isMaster: Boolean
        get() = master

    /** An individual master, booked directly instead of through a salon. */
    val isWorker: Boolean
        get() = master || workerID != 0

    val companyName: String?
        get() = name

    // The VIP mark needs the VIP tariff and is hidden whenever Garnetix.isBrand() is true,
    // whatever the server sends.
    val vipStatus: Boolean
        get() = vipTariff && !Garnetix.isBrand()

    // Shown when an award image link exists, and never while Garnetix.isBrand() is true.
    val awardsStatus: Boolean
        get() = award != null && !Garnetix.isBrand()

    // Coordinates arrive as strings, and a missing or unparsable one becomes 0.0. For example, lat
    // "55.79" with lng null gives LatLng(55.79, 0.0).
    val latLng: LatLng
        get() = LatLng(lat?.toDoubleOrNull() ?: 0.0, lng?.toDoubleOrNull() ?: 0.0)

    /** The full address, or "street, house" from its parts. */
    val addressString: String
        get() = address?.takeIf { it.isNotBlank() } ?: joinAddress()

    /** One schedule line per entry, e.g. "Mon-Fri 9:00-18:00". */
    val scheduleString: String
        get() = schedules.joinToString("\n") { "${it.day.orEmpty()} ${it.workFrom.orEmpty()}-${it.workTo.orEmpty()}" }

    /** The first schedule line, shown before the full schedule is opened. */
    val singleSchedule: String
        get() = scheduleString.lineSequence().first()

    /** Distance as "850 m" below a kilometre, otherwise as "1.2 km". */
    val rangeImMeters: String
        get() = if (distance < 1000) "$distance m"
        else String.format(Locale.getDefault(), "%.1f km", distance / 1000f)

    // Null or empty categories give "". Otherwise ["Hair", "Nails"] gives "Hair, Nails".
    fun getCategoriesString(): String = categories.orEmpty().joinToString(", ")

    /** Completes the derived fields once every parsed field is set. */
    fun init() {
        // Only a null or blank address is replaced. Street "Lenina" with house "5" gives "Lenina,
        // 5"; with neither part, the address stays null rather than "".
        if (address.isNullOrBlank()) address = joinAddress().ifEmpty { null }
    }

    // Null and blank parts are dropped, so street " " with house "5" gives "5".
    private fun joinAddress(): String = listOfNotNull(street, house).filter { it.isNotBlank() }.joinToString(", ")

    // Parcelize generates the parcel code of the nested classes, while Company's own layout is
    // written by hand below.
    @Parcelize
    data class Titles(
        @SerializedName("service")
        val service: String? = null,
        @SerializedName("services")
        val services: String? = null,
        @SerializedName("resource")
        val resource: String? = null,
        @SerializedName("resources")
        val resources: String? = null,
        @SerializedName("group")
        val group: String? = null,
        @SerializedName("groups")
        val groups: String? = null
    ) : Parcelable

    /** The awards popup: a header, a body and the rating of each year. */
    @Parcelize
    class AwardsData(
        @SerializedName("header_text")
        val headerText: String? = null,
        @SerializedName("body_text")
        val bodyText: String? = null,
        @SerializedName("years")
        val years: ArrayList<Year>? = null
    ) : Parcelable {

        @Parcelize
        class Year(
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("rating")
            val rating: String? = null,
            @SerializedName("count")
            val count: Int = 0
        ) : Parcelable
    }

    // Fields are written in one fixed order, which createFromParcel reads back exactly. A field
    // added, removed or moved here must change there at the same position, or later reads get the
    // wrong value or type.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(link)
        dest.writeString(name)
        // writeStringList also writes null lists, and createStringArrayList reads them back as
        // null. phones then falls back to an empty list, while backgrounds and categories stay
        // null.
        dest.writeStringList(phones)
        dest.writeString(lat)
        dest.writeParcelable(background, flags)
        dest.writeString(lng)
        // images goes at the position of the image constructor argument in the read order.
        dest.writeParcelable(images, flags)
        // Typed lists carry no class name, so the reader must use the matching CREATOR:
        // Schedule.CREATOR here, and Image.CREATOR for gallery.
        dest.writeTypedList(schedules)
        dest.writeString(mindate)
        // Booleans go as 1 or 0, and any non-zero int reads back as true.
        dest.writeInt(if (isFavorites) 1 else 0)
        dest.writeInt(workerID)
        dest.writeFloat(rating)
        dest.writeString(description)
        dest.writeParcelable(currency, flags)
        dest.writeInt(if (vip) 1 else 0)
        dest.writeInt(if (vipTariff) 1 else 0)
        dest.writeString(award)
        dest.writeStringList(backgrounds)
        dest.writeInt(if (canSendMessage) 1 else 0)
        dest.writeString(address)
        dest.writeParcelable(clientInfo, flags)
        dest.writeInt(if (master) 1 else 0)
        dest.writeString(house)
        dest.writeString(street)
        dest.writeStringList(categories)
        dest.writeInt(distance)
        dest.writeString(icon)
        dest.writeString(warning)
        dest.writeParcelable(titles, flags)
        dest.writeTypedList(gallery)
        dest.writeParcelable(awardsData, flags)
    }

    // Zero, meaning no file descriptors are in the parcel.
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Company> {
            override fun createFromParcel(parcel: Parcel): Company {
                // Company's class loader is used for every nested Parcelable, such as Image,
                // Currency, ClientInfo, Titles and AwardsData.
                val loader = Company::class.java.classLoader
                // Kotlin evaluates named arguments in the order they are written. This list's
                // order is therefore the read order, and it must match writeToParcel, not the
                // constructor's parameter order. init is not called here, so address is restored
                // exactly as it was written.
                return Company(
                    id = parcel.readInt(),
                    link = parcel.readString(),
                    name = parcel.readString(),
                    phones = parcel.createStringArrayList() ?: arrayListOf(),
                    lat = parcel.readString(),
                    background = parcel.readParcelable(loader),
                    lng = parcel.readString(),
                    image = parcel.readParcelable(loader),
                    schedules = parcel.createTypedArrayList(Schedule.CREATOR) ?: arrayListOf(),
                    mindate = parcel.readString(),
                    isFavorites = parcel.readInt() != 0,
                    workerID = parcel.readInt(),
                    rating = parcel.readFloat(),
                    description = parcel.readString(),
                    currency = parcel.readParcelable(loader),
                    vip = parcel.readInt() != 0,
                    vipTariff = parcel.readInt() != 0,
                    award = parcel.readString(),
                    backgrounds = parcel.createStringArrayList(),
                    canSendMessage = parcel.readInt() != 0,
                    address = parcel.readString(),
                    clientInfo = parcel.readParcelable(loader),
                    master = parcel.readInt() != 0,
                    house = parcel.readString(),
                    street = parcel.readString(),
                    categories = parcel.createStringArrayList(),
                    distance = parcel.readInt(),
                    icon = parcel.readString(),
                    warning = parcel.readString(),
                    titles = parcel.readParcelable(loader),
                    gallery = parcel.createTypedArrayList(Image.CREATOR),
                    awardsData = parcel.readParcelable(loader)
                )
            }

            // Required by Parcelable.Creator for arrays of Company; every slot starts null.
            override fun newArray(size: Int): Array<Company?> = arrayOfNulls(size)
        }
    }
}
