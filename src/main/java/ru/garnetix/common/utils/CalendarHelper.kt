/*
 * Writes entries into the device calendar through the CalendarContract provider. addEvent resolves
 * a calendar id on each call. It takes an account name from storage or the device accounts, looks
 * for a matching calendar and creates a local one when none exists. It then inserts an event
 * tagged with this package and with the caller's id as its UID. deleteEvent and updateEvent find
 * that event by the same package and UID pair, so all three methods must be given the same eventId
 * for one entry. Every provider call is skipped when no application context exists.
 */
package ru.garnetix.common.utils

import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.text.TextUtils

import java.util.TimeZone

import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.data.RepositoryImpl

object CalendarHelper {

    /**
     * These are positions in EVENT_PROJECTION: the id is column 0 and the display name is column
     * 2.
     */
    private const val PROJECTION_ID_INDEX = 0
    private const val PROJECTION_DISPLAY_NAME_INDEX = 2

    private val EVENT_PROJECTION = arrayOf(
        CalendarContract.Calendars._ID,  // 0
        CalendarContract.Calendars.ACCOUNT_NAME,  // 1
        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,  // 2
        CalendarContract.Calendars.OWNER_ACCOUNT // 3
    )

    private val accountName: String get() {
        var name = RepositoryImpl.instance.accountName
        // A null stored name becomes empty, which sends the lookup to the device accounts below.
        name = name ?: ""
        if (TextUtils.isEmpty(name)){
            val accountsO = AccountManager.get(Garnetix.appContext).getAccountsByType("com.google");
            val accountsH = AccountManager.get(Garnetix.appContext).getAccountsByType("com.huawei");
            // Huawei accounts come first, so with one Huawei and one Google account the Huawei
            // name is used.
            val accounts = accountsH + accountsO

            if (accounts.isNotEmpty()) {
                name = accounts[0].name

            }
        }
        return name
    }
    private val contentResolver: ContentResolver? get() = Garnetix.appContext?.contentResolver

    /**
     * Finds a calendar owned by the account whose display name equals the stored account name or
     * the app name; if none is found, creates a local calendar.
     */
    private val calendarId: String get() {
        val name = accountName
        var calendarId: String? = null

        var cursor: Cursor? = null
        try {
            // Only calendars whose account name and owner both equal the resolved name are
            // considered.
            cursor = contentResolver?.query(
                    Calendars.CONTENT_URI,
                    EVENT_PROJECTION,
                    "((" + Calendars.ACCOUNT_NAME + " = ?) AND (" + Calendars.OWNER_ACCOUNT + " = ?))",
                    arrayOf(name, name),
                    null)

            var s = ""
            var option: String? = null
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    s += cursor.getString(PROJECTION_DISPLAY_NAME_INDEX).also { option = it } + ";\n"
                    // The display name is compared with the stored account name, not the resolved
                    // one, or with the app name. The app name is what addToLocalCalendar gives the
                    // calendars it creates.
                    if (option == RepositoryImpl.instance.accountName || option == Garnetix.getStr(R.string.app_name)) {
                        calendarId = cursor.getLong(PROJECTION_ID_INDEX).toString()
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        // When nothing matches or the query fails, a calendar is created. On later calls the query
        // then finds it by its app-name display name, as long as the resolved name stays the same.
        if (calendarId.isNullOrEmpty()) {
            calendarId = addToLocalCalendar(name)
        }

        return calendarId
    }

    @JvmStatic
    fun addEvent(eventId: Long, title: String, description: String, startMillis: Long, endMillis: Long) {
        // Events are only inserted when a non-empty, non-zero calendar id is available.
        val id = calendarId
        if (!TextUtils.isEmpty(id) && id != "0") {

            val values = ContentValues()
            values.put(CalendarContract.Events.CALENDAR_ID, id)
            // The provider gives the row its own id; the caller's eventId is kept as this app's
            // event UID, so deleteEvent and updateEvent address it with the same id.
            values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, Garnetix.appContext?.packageName)
            values.put(CalendarContract.Events.UID_2445, eventId.toString())
            values.put(CalendarContract.Events.TITLE, title)
            values.put(CalendarContract.Events.DESCRIPTION, description)
            values.put(CalendarContract.Events.DTSTART, startMillis)
            values.put(CalendarContract.Events.DTEND, endMillis)
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)

            contentResolver?.insert(CalendarContract.Events.CONTENT_URI, values)


        }
    }

    /**
     * Returns the new calendar's id, taken from the last segment of the returned URI. It returns
     * "0" when the insert fails or yields no id, and addEvent treats "0" as no calendar.
     */
    private fun addToLocalCalendar(accountName: String): String{
        var uri: Uri? = null
        val cv = ContentValues()
        cv.put(Calendars.ACCOUNT_NAME, accountName)
        cv.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        cv.put(Calendars.CALENDAR_DISPLAY_NAME, Garnetix.getStr(R.string.app_name))
        cv.put(Calendars.SYNC_EVENTS, 1)
        cv.put(Calendars.VISIBLE, 1)
        cv.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
        cv.put(Calendars.OWNER_ACCOUNT, accountName)
        cv.put(Calendars.DIRTY, 1)
        cv.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        cv.put(Calendars.CALENDAR_COLOR, Garnetix.getClr(R.color.colorAccent))

        // The provider only lets sync adapters create calendars, so the URI marks the caller as
        // one and names the local account.
        val calendarUri = Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(Calendars.ACCOUNT_NAME, accountName)
            .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        try {
            uri = contentResolver?.insert(calendarUri, cv)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return if (uri != null) {
            val id: String? = uri.lastPathSegment
            if (id.isNullOrEmpty()) "0" else id
        } else {
            "0"
        }
    }

    /** Selects this app's event for an entry, whatever row id the provider gave it. */
    private const val EVENT_SELECTION =
        "${CalendarContract.Events.CUSTOM_APP_PACKAGE} = ? AND ${CalendarContract.Events.UID_2445} = ?"

    private fun eventArgs(eventId: Long) = arrayOf(Garnetix.appContext?.packageName, eventId.toString())

    @JvmStatic
    fun deleteEvent(eventId: Long) {
        // Every row matching this package and UID is removed, so duplicates from repeated addEvent
        // calls are removed too.
        contentResolver?.delete(CalendarContract.Events.CONTENT_URI, EVENT_SELECTION, eventArgs(eventId))
    }

    @JvmStatic
    fun updateEvent(eventId: Long, title: String, description: String, startMillis: Long, endMillis: Long) {


        // Only the title, description and times change; the calendar, timezone and UID stay as
        // addEvent set them.
        val values = ContentValues()
        values.put(CalendarContract.Events.TITLE, title)
        values.put(CalendarContract.Events.DESCRIPTION, description)
        values.put(CalendarContract.Events.DTSTART, startMillis)
        values.put(CalendarContract.Events.DTEND, endMillis)

        contentResolver?.update(CalendarContract.Events.CONTENT_URI, values, EVENT_SELECTION, eventArgs(eventId))
    }
}
