/*
 * Groups a company's booking entries into sources, which are edited directly, and copies, which
 * are added beside them. Position-based methods number the sources first and then the copies.
 * Callers add or remove entries by service or by worker and then assign workers and services.
 * setupInternalTimes then lays the sources back to back from timeBegin, so each source starts
 * where the previous one ends. The validate methods check that every source has services and a
 * worker and that times are filled in. setIDsForOneTime and setIDat write stored IDs back onto the
 * entries.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable

import ru.garnetix.common.utils.DateUtil

class MultiEntry() : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MultiEntry> {
            override fun createFromParcel(parcel: Parcel) = MultiEntry(parcel)

            override fun newArray(size: Int): Array<MultiEntry?> = arrayOfNulls(size)
        }
    }

    var company: Company? = null
    var sources: ArrayList<Entry> = arrayListOf()
    var copies: ArrayList<Entry> = arrayListOf()
    var discountId: Int = 0
    var mode: Int = 1
    /**
     * The copy constructor sets this to false.
     */
    var isVisible = true
    /**
     * Start time of the first source in setupInternalTimes; clearTime resets it to zero.
     */
    var timeBegin: Long = 0L
    var time: String? = null

    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    /**
     * Clones every entry of source and resets its id to 0. A clone goes to copies or sources
     * according to isCopy. An entry whose clone fails is logged and left out. Times start cleared
     * and the new group is hidden.
     */
    constructor(source: MultiEntry) : this() {
        timeBegin = 0L
        time = null
        company = source.company

        source.getEntries().forEach {
            try {
                val clone = it.clone()
                clone.id = 0
                if (it.isCopy) copies.add(clone)
                else sources.add(clone)
            } catch (e: CloneNotSupportedException) {
                e.printStackTrace()
            }
        }
        isVisible = false
    }

    val companyId: Int
        get() = company?.id ?: 0


    /**
     * Returns a new list holding sources and then copies, so changing it does not change this
     * group. This order defines the positions used by getEntryAt, setTimeAt, setIDat and
     * removeEntryAt.
     */
    fun getEntries(): ArrayList<Entry> {
        val entries = ArrayList<Entry>()
        entries.addAll(sources)
        entries.addAll(copies)
        return entries
    }

    fun sourceSize(): Int {
        return sources.size
    }

    fun allSize() = sources.size + copies.size

    /**
     * Only sources contribute services and copies are skipped, so getLength counts source services
     * alone.
     */
    fun collectServices(): ArrayList<Service> {
        val services = ArrayList<Service>()
        sources.forEach {
            it.services.forEach { s ->
                services.add(s)
            }
        }
        return services
    }

    fun clearTime() {
        timeBegin = 0L
        time = null

        sources.forEach {
            it.setDateTime(0L)
        }
    }

    fun clearCopies() {
        copies.clear()
    }

    /**
     * Example: with timeBegin T and sources of 30 and 15 minutes, the first runs from T to T+30min
     * and the second from T+30min to T+45min.
     */
    fun setupInternalTimes() {
        var timeSum = timeBegin
        for (i in sources.indices) {
            sources[i].setDateTime(timeSum)
            timeSum += sources[i].calculateLengthInMillis()
            sources[i].timeEnd = DateUtil.createFullUnixDateTime(timeSum)
        }
    }

    fun getServicesAt(position: Int): ArrayList<Service> {
        return if (position >= 0 && position < sources.size) sources[position].services else ArrayList()
    }

    /**
     * Only the upper bound is checked, so a negative position throws, unlike getServicesAt.
     */
    fun getWorkerIDAt(position: Int): Int {
        return if (position < sources.size) sources[position].workerId else 0
    }

    /**
     * With two sources and one copy, position 2 returns the copy and position 3 returns null.
     */
    fun getEntryAt(position: Int): Entry? {
        var count = 0

        sources.forEach {
            if (count == position) return it
            count++
        }

        copies.forEach {
            if (count == position) return it
            count++
        }

        return null
    }

    fun getService(entryPosition: Int, servicePosition: Int): Service {
        return sources[entryPosition].services[servicePosition]
    }

    /**
     * Removes only the first source holding a service with the same id. The break stops iteration
     * over the list right after it was modified.
     */
    fun removeEntryByService(clickedService: Service) {
        for (entry in sources) {
            if (entry.services.any { it.id == clickedService.id }) {
                sources.remove(entry)
                break
            }
        }
    }

    fun addEntryByService(service: Service) {
        val entry = Entry().apply {
            services = arrayListOf(service)
        }
        sources.add(entry)
    }

    fun setWorker(position: Int, workerID: Int) {
        sources[position].workerId = workerID
    }

    /**
     * An empty sources list passes.
     */
    fun validateServicesAndWorkers(): Boolean {
        sources.forEach {

            if (it.services.size == 0 || it.workerId == 0) {
                return false
            }
        }
        return true
    }

    fun addEntryByWorker(workerID: Int) {
        val entry = Entry().apply {
            workerId = workerID
        }
        sources.add(entry)
    }

    fun removeEntryByWorker(workerID: Int) {
        for (entry in sources) {
            if (workerID == entry.workerId) {
                sources.remove(entry)
                break
            }
        }
    }

    /**
     * When sources is empty, position is ignored and a new entry is created for the service.
     */
    fun addServiceToEntryAt(position: Int, service: Service) {
        if (sources.isEmpty()) addEntryByService(service)
        else sources[position].services.add(service)
    }

    fun removeServiceFromEntry(position: Int, service: Service) {
        if (sources.isNotEmpty()) {
            sources[position].services.removeIf { it.id == service.id }
        }
    }

    fun getLength(): Int {
        var summaryTime = 0
        collectServices().forEach {
            summaryTime += it.time
        }

        return summaryTime
    }

    /**
     * Recomputes all source times first. Throws when sources is empty because the index would be
     * -1.
     */
    fun getTimeEnd(): Long {
        setupInternalTimes()
        return sources[sourceSize() - 1].millisEnd
    }

    fun setServicesAt(entryPosition: Int, services: ArrayList<Service>) {
        sources[entryPosition].services = services
    }

    /**
     * The end is the start plus the entry's length. Unlike setupInternalTimes, later entries are
     * not shifted.
     */
    fun setTimeAt(position: Int, date: String?, time: String?) {
        var count = 0

        sources.forEach {
            if (count == position) {
                val millis = DateUtil.createDateTime(date, time)
                it.setDateTime(millis)

                // on change time
                it.timeEnd = DateUtil.createFullUnixDateTime(millis + it.calculateLengthInMillis())
            }
            count++
        }

        copies.forEach {
            if (count == position) {
                val millis = DateUtil.createDateTime(date, time)
                it.setDateTime(millis)

                // on change time
                it.timeEnd = DateUtil.createFullUnixDateTime(millis + it.calculateLengthInMillis())
            }
            count++
        }
    }

    fun addEntryCopy(entry: Entry?) {
        // A null entry throws NullPointerException.
        copies.add(Entry(entry!!))
    }

    /**
     * A zero value counts as unset: sources need an end and copies need a start.
     */
    fun validateEntriesTimes(): Boolean {
        sources.forEach {
            if (it.millisEnd == 0L) {
                return false
            }
        }
        copies.forEach {
            if (it.millisStart == 0L) {
                return false
            }
        }
        return true
    }

    fun setIDsForOneTime(list: ArrayList<Long>) {
        // IDs are matched to sources by index. A longer list throws IndexOutOfBoundsException, and
        // a shorter one leaves the remaining sources unchanged.
        for (i in 0 until list.size) {
            sources[i].id = list[i]
        }
    }

    fun resetIDS() {
        sources.forEach {
            it.id = 0
        }
        copies.forEach {
            it.id = 0
        }
    }

    fun clear() {
        sources.clear()
        copies.clear()
    }

    fun setIDat(position: Int, reserveID: Long) {
        var count = 0

        sources.forEach {
            if (count == position) {
                it.id = reserveID
            }
            count++
        }

        copies.forEach {
            if (count == position) {
                it.id = reserveID
            }
            count++
        }
    }

    fun removeEntryAt(position: Int) {
        var count = 0

        for (i in this.sources.indices) {
            if (position == count) {
                this.sources.removeAt(i)
                // position was below the old source count, so count now exceeds it and the copies
                // loop removes nothing.
                count = this.sources.size + 1
                break
            }
            count += 1
        }

        for (i in this.copies.indices) {
            if (position == count) {
                this.copies.removeAt(i)
                break
            }
            count += 1
        }

        // Если множественые записи кончились, вернем в список записи для текущего пользователя.
        if (sources.size == 0 && copies.size > 0) {
            sources.add(Entry(copies[0]))
            copies.removeAt(0)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes a single int that the Parcel constructor reads back. No field values go into the
        // parcel.
        parcel.writeInt(1)
    }

    override fun describeContents() = 0
}
