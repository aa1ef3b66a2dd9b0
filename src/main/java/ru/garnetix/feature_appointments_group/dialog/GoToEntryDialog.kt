/*
 * Shows a card dialog with OK, cancel and add-to-calendar buttons, and writes a booked entry, a
 * list of entries or a list of group bookings as device calendar events. onCreate reads those
 * sources and the company from the fragment arguments, and it must run before onCreateDialog,
 * because the calendar button is shown only when at least one source is present. The calendar
 * button first checks the read and write calendar permissions. When both are held it calls
 * addToCalendar at once; otherwise permissionLauncher asks for them and its callback calls
 * addToCalendar after a full grant. addToCalendar uses one source in fixed priority: the single
 * entry, then group bookings, then entries.
 */
package ru.garnetix.feature_appointments_group.dialog

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import java.math.BigDecimal

import ru.garnetix.common.base.dialog.EntryAddedToCalendarDialog
import ru.garnetix.common.core.BaseAlertDialog
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.groupservice.Booking
import ru.garnetix.common.utils.DateUtils
import ru.garnetix.feature_appointments_group.R

import unnamed.BundleUtils
import unnamed.CalendarUtils
import unnamed.DialogGoToEntryBinding
import unnamed.ErrorReporter
import unnamed.GoToEntryPresenter
import unnamed.ViewFinder
import unnamed.n6
import unnamed.vj2

class GoToEntryDialog : BaseAlertDialog() {

    /**
     * Created on the first getPresenter call, not when the dialog is built.
     */
    private val presenter = lazy { GoToEntryPresenter() }
    private var binding: DialogGoToEntryBinding? = null
    /**
     * The elvis fallbacks in onCreate keep these lists non-null when arguments are missing or lack
     * the key, so later code needs only isNotEmpty checks.
     */
    private var entries = ArrayList<Entry>()
    private var groupBookings = ArrayList<Booking>()
    /**
     * Its name and currency abbreviation go into the event text; when company is null they become
     * empty strings, or for group bookings the whole operation fails.
     */
    private var company: Company? = null
    private var entry: Entry? = null
    private var entryLauncher: vj2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        entries = arguments?.let {
            BundleUtils.getParcelableArrayList(
                it,
                Entry::class.java,
                "entries"
            )
        } ?: ArrayList()
        groupBookings = arguments?.let {
            BundleUtils.getParcelableArrayList(
                it,
                Booking::class.java,
                "group_bookings"
            )
        } ?: ArrayList()
        company = arguments?.let {
            BundleUtils.getParcelable(
                it,
                Company::class.java,
                "beauty_shop"
            )
        }
        entry = arguments?.let {
            BundleUtils.getParcelable(
                it,
                Entry::class.java,
                "entry"
            )
        }
        // Activity-result launchers must be registered before the fragment starts, which is why
        // this is done in onCreate; a RESULT_OK result closes this dialog.
        entryLauncher =
            registerForActivityResult(n6(6)) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    dismiss()
                }
            } as vj2
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {

        // Inflated without a parent, so the dialog window, not a container, hosts the view.
        val rootView = LayoutInflater.from(getBaseActivity()).inflate(2131558475, null, false)

        // Bind the layout views; the id of the first missing view is kept for the error message.
        var missingId = 2131361949
        // Views not kept in the binding are still required: any missing one aborts binding. The
        // root is cast to CardView, so the layout root must be one.
        val newBinding = run bind@{
            val addToCalendarButton =
                ViewFinder.findChildViewById<Button>(rootView, missingId) ?: return@bind null
            missingId = 2131362050
            val divider = ViewFinder.findChildViewById<View>(rootView, missingId) ?: return@bind null
            missingId = 2131362057
            val okButton = ViewFinder.findChildViewById<Button>(rootView, missingId) ?: return@bind null
            missingId = 2131362055
            ViewFinder.findChildViewById<View>(rootView, missingId) ?: return@bind null
            missingId = 2131362372
            ViewFinder.findChildViewById<TextView>(rootView, missingId) ?: return@bind null
            missingId = 2131362603
            ViewFinder.findChildViewById<TextView>(rootView, missingId) ?: return@bind null
            missingId = 2131362802
            val cancelButton = ViewFinder.findChildViewById<Button>(rootView, missingId) ?: return@bind null
            missingId = 2131363113
            ViewFinder.findChildViewById<View>(rootView, missingId) ?: return@bind null
            DialogGoToEntryBinding(rootView as CardView, addToCalendarButton, divider, okButton, cancelButton)
        }
        // On a missing view, no dialog is built; the resource name of that view is reported and
        // null is returned.
        if (newBinding == null) {
            ErrorReporter.report("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
            return null
        }
        binding = newBinding

        LayoutInflater.from(B()).inflate(2131558475, null)

        val alertDialog = AlertDialog.Builder(B())
            .setView(binding?.root)

        binding?.cancelButton?.let { cancelButton ->
            cancelButton.setOnClickListener {
                dismiss()
            }
        }


        // Example: entry null, entries empty and one group booking gives true, so the divider and
        // the button are shown together.
        val showAddToCal =
            entry != null || entries.isNotEmpty() || groupBookings.isNotEmpty()
        binding?.divider?.isVisible = showAddToCal
        binding?.addToCalendarButton?.isVisible = showAddToCal

        binding?.okButton?.let { okButton ->

            okButton.setOnClickListener {
                dismiss()
            }
        }

        // When permission is missing, addToCalendar is not called here but later from the
        // permission callback, so it runs at most once per press.
        binding?.addToCalendarButton?.setOnClickListener {
            if (requestCalendarPermission()) {
                addToCalendar()
            }
        }

        val dialog = alertDialog.create()

        // Back press and touches outside the card both close the dialog.
        dialog.setCancelable(true)

        dialog.setCanceledOnTouchOutside(true)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.window?.setBackgroundDrawableResource(R.drawable.bg)

        return dialog
    }

    override fun getPresenter(): BasePresenter {
        return presenter.value
    }


    /**
     * Registered in a property initializer, so it exists before the fragment is created. An empty
     * result map counts as granted, because all returns true for no elements; any denial shows the
     * error message.
     */
    private val permissionLauncher =
        registerForActivityResult(n6(1)) { perms ->
            val allGranted = perms.values.all { it }
            if (allGranted) {
                addToCalendar()
            } else {
                showMessage(R.string.format_error)
            }
        }

    /**
     * The when branches are tried in order, so a set entry wins even if bookings or entries are
     * also present. Each branch ends with the same E0(false, false) call.
     */
    fun addToCalendar() {
        when {
            entry != null -> {
                try {
                    val entry = entry!!
                    // The description is service name, a blank line, worker name, then the sum of
                    // service costs as a Double plus currency; costs 500 and 250 give "750.0". The
                    // last argument repeats it without the two trailing spaces, and the sixth is
                    // companyName only when name is non-null.
                    val success = CalendarUtils.addEvent(
                        entry.id,
                        entry.millisStart,
                        entry.millisEnd,
                        company?.name ?: "",
                        entry.serviceName + "\n\n" +
                                entry.workerName + "\n" +
                                entry.services.sumOf { it.cost.toDouble() } + " " +
                                (company?.currency?.abbr ?: "") + "  ",
                        company?.takeIf { company -> company.name != null }?.companyName
                            ?: "",
                        entry.serviceName + "\n\n" +
                                entry.workerName + "\n" +
                                entry.services.sumOf { it.cost.toDouble() } + " " +
                                (company?.currency?.abbr ?: ""),
                    )

                    // A false return and a thrown exception both lead to the same error message.
                    if (success) {
                        EntryAddedToCalendarDialog().H0(
                            getBaseActivity().supportFragmentManager,
                            "EntryAddedToCalendarDialog"
                        )
                    } else {
                        showMessage(R.string.format_error)
                    }
                } catch (e: Exception) {
                    showMessage(R.string.format_error)
                }
                E0(false, false)
            }
            groupBookings.isNotEmpty() -> {
                // A null or blank company name fails the whole batch with one message, and no
                // events are added.
                val companyName = company?.name?.takeIf { it.isNotBlank() }
                if (companyName == null || groupBookings.isEmpty()) {
                    showMessage(R.string.format_error)
                } else {
                    var allOk = true
                    // Each booking runs in its own runCatching, so one bad booking does not stop
                    // the rest. Events added before a failure stay in the calendar, and a single
                    // failure still shows the error.
                    groupBookings.forEach { booking ->
                        val success = runCatching {
                            // The booking id must parse as a positive Long to be used as the event
                            // id.
                            val serverEntryId = booking.id.toLongOrNull()?.takeIf { it > 0L }
                                ?: return@runCatching false
                            val name = booking.name?.takeIf { it.isNotBlank() }
                                ?: return@runCatching false
                            // Total is cost times placeCount with trailing zeros removed; "150.50"
                            // and 2 places give "301". toPlainString keeps "100" from showing as
                            // "1E+2".
                            val costDecimal = booking.cost?.toBigDecimalOrNull()
                                ?: return@runCatching false
                            val totalCostStr = costDecimal.multiply(BigDecimal.valueOf(booking.placeCount.toLong()))
                                .stripTrailingZeros()
                                .toPlainString()

                            // Zero or negative places, an unparsable start time (a result of 0 or
                            // less), or an end not after the start rejects the booking.
                            if (booking.placeCount <= 0) return@runCatching false
                            val startMillis = DateUtils.toMillis(booking.time)
                            val endMillis = DateUtils.toMillis(booking.timeTo)
                            if (startMillis <= 0L || endMillis <= startMillis) return@runCatching false

                            val currencyAbbr = company?.currency?.abbr?.takeIf { it.isNotBlank() }
                            // listOfNotNull drops a missing currency, so the line is "301 RUB" or
                            // just "301", with no stray space.
                            val costLine = listOfNotNull(totalCostStr, currencyAbbr)
                                .joinToString(" ")
                            // A null worker name leaves an empty line between the name and the
                            // cost.
                            val masterNameRaw = booking.workerUsername ?: ""

                            // Unlike the single-entry branch, both trailing arguments are null
                            // here.
                            CalendarUtils.addEvent(
                                serverEntryId,
                                startMillis,
                                endMillis,
                                companyName,
                                name + "\n\n" +
                                        masterNameRaw + "\n" +
                                        costLine,
                                null,
                                null
                            )
                        }.getOrDefault(false)
                        if (!success) allOk = false
                    }

                    if (allOk) {
                        EntryAddedToCalendarDialog().H0(
                            getBaseActivity().supportFragmentManager,
                            "EntryAddedToCalendarDialog"
                        )
                    } else {
                        showMessage(R.string.format_error)
                    }
                }
                E0(false, false)
            }
            entries.isNotEmpty() -> {
                var allOk = true
                // Entries are added one by one. Either a false return or an exception marks the
                // batch as failed, but the remaining entries are still tried.
                entries.forEach {entry ->
                    val success = runCatching {
                        CalendarUtils.addEvent(
                            entry.id,
                            entry.millisStart,
                            entry.millisEnd,
                            company?.name ?: "",
                            entry.serviceName + "\n\n" +
                                    entry.workerName + "\n" +
                                    entry.services.sumOf { it.cost.toDouble() } + " " +
                                    (company?.currency?.abbr ?: "") + "  ",
                            null,
                            null,
                        )
                    }.getOrDefault(false)
                    if (!success) allOk = false
                }
                if (allOk) {
                    EntryAddedToCalendarDialog().H0(
                        getBaseActivity().supportFragmentManager,
                        "EntryAddedToCalendarDialog"
                    )
                } else {
                    showMessage(R.string.format_error)
                }
                E0(false, false)
            }
            else -> {
                // Reached when the entry is null and both lists are empty.
                showMessage(R.string.format_error)
                E0(false, false)
            }
        }
    }


    /**
     * Returns true only when both permissions are already held. Otherwise it starts a request and
     * returns false, and the grant callback does the adding.
     */
    fun requestCalendarPermission(): Boolean {
        val activity = getBaseActivity()
        val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val allGranted = permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
        if (allGranted) return true
        // Only permissions not yet granted are checked. If any of them needs a rationale, the
        // explanation dialog comes first; its OK button launches the request and its cancel button
        // does nothing.
        val shouldShow = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
            .any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        if (shouldShow) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.calendar_permission_rationale)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    permissionLauncher.a(
                        permissions
                    )
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        } else {
            permissionLauncher.a(
                permissions
            )
        }
        return false
    }
}
