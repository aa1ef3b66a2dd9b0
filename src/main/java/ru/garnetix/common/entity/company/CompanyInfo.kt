/*
 * Models a company's full profile as Gson parses it, extending Company with sections such as
 * shares, services, masters and examples, plus reviews and evaluation, which Gson skips because
 * they are @Transient. Most sections are WidgetData objects that pair a total count with a list.
 * writeToParcel and Creator.createFromParcel share one Parcel layout, so the order of writes must
 * match the order of reads exactly. ejectCompany turns the profile back into a plain Company.
 */
package ru.garnetix.common.entity.company

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.entity.CertificateTemplate
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Deal
import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.Link
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.groupservice.GroupService
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse

data class CompanyInfo(
        @SerializedName("links")
        var links: ArrayList<Link>? = null,

        @SerializedName("shares")
        val deals: WidgetData<Deal>? = null,

        @SerializedName("certificates")
        val certificates: ArrayList<CertificateTemplate>? = null,

        @SerializedName("group_services")
        val groupServices: WidgetData<GroupService>? = null,

        @SerializedName("services")
        val services: WidgetData<Service>? = null,

        @SerializedName("masters")
        val workers: WidgetData<Worker>? = null,

        @SerializedName("examples")
        val examples: WidgetData<Image>? = null,
        @Transient
        var reviews: WidgetData<ReviewV2>? = null,
        @Transient
        var evaluation: ReviewsListResponse.Data.Evaluation? = null
) : Company() {
    /**
     * True whenever group_services was present, even if its list is empty or its total is zero.
     */
    val isGroupServicesEnabled: Boolean
        get() = groupServices != null

    /**
     * Copies the inherited fields into a new Company and drops all widget data. The master flag is
     * also set when workerID is nonzero, so isMaster false with workerID 5 gives true.
     */
    fun ejectCompany(): Company {
        return Company(id, link, name, phones, lat, background, lng, images,
                schedules, mindate, isFavorites, workerID, rating,
                description, currency, vip, vipTariff, award, backgrounds, canSendMessage,
                address, clientInfo, isMaster || workerID != 0, house, street, categories, distance, icon, warning,
                titles = titles, gallery = gallery)
    }

    class Creator : Parcelable.Creator<CompanyInfo> {
        override fun createFromParcel(parcel: Parcel): CompanyInfo {
            // A leading 0 marks null. Otherwise a size follows and then that many Links, matching
            // the links branch of writeToParcel.
            val links = if (parcel.readInt() == 0) null else {
                val linksSize = parcel.readInt()
                ArrayList<Link>(linksSize).apply {
                    repeat(linksSize) {
                        add(Link.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            // Named arguments are evaluated in the order written, so fields are read in the order
            // writeToParcel writes them: deals, certificates, group services, services, workers,
            // examples, reviews, then the evaluation flag.
            return CompanyInfo(
                    links = links,
                    deals = parcel.readParcelable(CompanyInfo::class.java.classLoader),
                    certificates = if (parcel.readInt() == 0) null
                    else {
                        val certificatesSize = parcel.readInt()
                        ArrayList<CertificateTemplate>(certificatesSize)
                                .apply {
                                    repeat(certificatesSize) {
                                        add(CertificateTemplate.CREATOR.createFromParcel(parcel))
                                    }
                                }
                    },
                    groupServices = parcel.readParcelable(CompanyInfo::class.java.classLoader),
                    services = parcel.readParcelable(CompanyInfo::class.java.classLoader),
                    workers = parcel.readParcelable(CompanyInfo::class.java.classLoader),
                    examples = parcel.readParcelable(CompanyInfo::class.java.classLoader),
                    reviews = parcel.readParcelable(CompanyInfo::class.java.classLoader),
                    evaluation = if (parcel.readInt() != 0) {
                        // Read only when the preceding flag is nonzero, which matches the 1
                        // written before a non-null evaluation.
                        ReviewsListResponse.Data.Evaluation.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
            )
        }

        override fun newArray(size: Int): Array<CompanyInfo?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyInfo> = Creator()
    }

    /**
     * Wraps one section as a total count and a list of parcelable items. The total is set
     * independently of the list size.
     */
    class WidgetData<T: Parcelable> : Parcelable{
        var total = 0
        var list: ArrayList<T>? = null

        constructor()

        constructor(parcel: Parcel) : this() {
            total = parcel.readInt()
            list = ArrayList()
            // The element class is written ahead of the list so its class loader can be resolved here
            val elementClass = parcel.readSerializable()
            // A null class, written when the list was null or empty, leaves the loader null.
            val cl = (elementClass as Class<*>?)?.let { Class.forName(it.name).classLoader }
            // The list is always non-null after this constructor, whatever was written.
            list!!.let { parcel.readList(it, cl) }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(total)
            // Only the first element's class is recorded, so reading assumes every element
            // resolves through that element's class loader.
            parcel.writeSerializable(list?.firstOrNull()?.javaClass)
            parcel.writeList(list)
        }

        override fun describeContents(): Int = 0

        /**
         * Named CREATOR so readParcelable can find it. It always yields WidgetData<Parcelable>,
         * whatever element type was written.
         */
        companion object CREATOR : Parcelable.Creator<WidgetData<Parcelable>> {
            override fun createFromParcel(parcel: Parcel): WidgetData<Parcelable> {
                return WidgetData(parcel)
            }

            override fun newArray(size: Int): Array<WidgetData<Parcelable>?> = arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "CompanyInfo(links=$links, deals=$deals, certificates=$certificates, groupServices=$groupServices, services=$services, workers=$workers, examples=$examples, reviews=$reviews, evaluation=$evaluation)"
    }

    /**
     * Each nullable list is written as a 0 flag, or as a 1 flag followed by its size and its
     * items. Creator reads this same layout back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val linksList = links
        if (linksList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(linksList.size)

            linksList.forEach { l ->
                l.writeToParcel(dest, flags)
            }
        }
        dest.writeParcelable(deals, flags)
        val certificatesList = certificates

        if (certificatesList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(certificatesList.size)

            certificatesList.forEach { c ->
                c.writeToParcel(dest, flags)
            }
        }
        dest.writeParcelable(groupServices, flags)
        dest.writeParcelable(services, flags)
        dest.writeParcelable(workers, flags)
        dest.writeParcelable(examples, flags)
        dest.writeParcelable(reviews, flags)
        val eval = evaluation
        if (eval == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            eval.writeToParcel(dest, flags)
        }
    }

    /**
     * Removes every review whose id equals the given review's id, printing the list size before
     * and after. Nothing happens when reviews or its list is null.
     */
    fun removeReview(review: ReviewV2) {
        println(reviews?.list?.size)
        reviews?.list?.removeIf { it.id == review.id }
        println(reviews?.list?.size)
    }
}
