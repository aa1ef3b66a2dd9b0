/*
 * Keeps a list of entries shown with an empty-state view, and updates that list from results
 * returned by other screens. Views are bound by hand in onCreateView and released in b0. The
 * entries list feeds the view model: each change re-sorts the list, assigns it to the view model
 * and notifies it. selectedIndex chooses the entry that moveEntry, getPhone and the delete result
 * act on, so it must be a valid index before they run.
 */
package ru.garnetix.feature_appointments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch
import ru.garnetix.activity.main.MainActivity
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.NavigationDestination
import ru.garnetix.common.data.icookie.Metrica
import ru.garnetix.common.data.icookie.entity.metricaRequest
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.feature_appointments_reservation.contract.BookingFlowArgs
import ru.garnetix.feature_appointments_reservation.contract.BookingFlowMode
import ru.garnetix.module.NavigationFragment
import unnamed.ErrorReporter
import unnamed.EntriesBinding
import unnamed.EmptyStateBinding
import unnamed.EntriesViewModel
import unnamed.EntryComparator

abstract class AbsEntries : BaseAppFragment(), View.OnClickListener {

    var binding: EntriesBinding? = null
    var emptyStateBinding: EmptyStateBinding? = null
    /**
     * Built on first access, which is also when the click listener from createEntryClick is
     * created.
     */
    override val viewModel by lazy { EntriesViewModel(createEntryClick()) }

    /**
     * Ids stay unique because addEntry rejects an id that is already present.
     */
    val entries: ArrayList<Entry> = ArrayList()
    var selectedIndex: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558522, container, false)
        // Holds the id of the view being looked up, so the failure message at the end names
        // whichever lookup returned null.
        var missingId = 2131362334
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362334)
        if (recyclerView != null) {
            missingId = 2131362684
            val emptyState = ViewBindings.findChildViewById<View>(view, 2131362684)
            if (emptyState != null) {
                val emptyDescription = ViewBindings.findChildViewById<TextView>(emptyState, R.id.empty_description)
                if (emptyDescription != null) {
                    val emptyBinding = EmptyStateBinding(emptyState as LinearLayout, emptyDescription, 1)
                    val root = view as RelativeLayout
                    binding = EntriesBinding(root, recyclerView, emptyBinding)
                    emptyStateBinding = emptyBinding
                    return root
                }
                ErrorReporter.fail("Missing required view with ID: " + emptyState.resources.getResourceName(R.id.empty_description))
                return null
            }
        }
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emptyStateBinding?.emptyDescription?.setOnClickListener(this)

        r0().supportFragmentManager.setFragmentResultListener(
            "DELETE_RESULT",
            this@AbsEntries
        ) { _, _ -> }
    }

    override fun j0() {
        super.j0()
        setupToolbar(null)
    }

    /**
     * Drops both bindings; onCreateView builds fresh ones the next time the view is created.
     */
    final override fun b0() {
        this.binding = null
        this.emptyStateBinding = null
        this.H = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 113) {
            // A result with no data or no entry extra is ignored; otherwise addEntry inserts the
            // entry unless its id is already present.
            addEntry(data?.getParcelableExtra<Entry>("entry") ?: return)
        }
        if (requestCode == 333) {
            // Deletes the entry at selectedIndex by its id.
            val entry = entries[selectedIndex]

            (x as EntriesFragment?)?.delete(entry.id)
        }
        if (requestCode == 112) {
            val entry = data?.getParcelableExtra<Entry>("entry")

            // Replaces an edited entry: the old copy with the same id is removed and published
            // first, so addEntry's duplicate check passes and the new copy is inserted and
            // re-sorted.
            entry?.id?.let { id ->
                entries.removeIf { it.id == id }
                viewModel.items = entries
                viewModel.notifyChanged()
                addEntry(entry)
            }
        }
    }

    abstract fun onEntrySelected(entry: Entry)
    abstract fun onEntryAction(entry: Entry)

    abstract fun restoreState(savedInstanceState: Bundle?)

    fun addEntry(newEntry: Entry) {
        val id = newEntry.id
        // An entry whose id already exists is not replaced; the call returns without touching the
        // list or the view model.
        entries.forEach {
            if (it.id == id) {
                return
            }
        }

        entries.add(newEntry)
        // The sort order depends on whether this instance is a FutureEntries subclass; the
        // comparator receives that flag.
        entries.sortWith(EntryComparator(this is FutureEntries).sort())

        viewModel.items = entries
        viewModel.notifyChanged()
    }

    fun moveEntry() {
        val entry = entries[selectedIndex]
        val activity = (B() as BaseActivity?) as MainActivity? ?: return
        // A move needs a company with a positive id and an entry with a positive id; otherwise the
        // activity shows its default error and no booking flow opens.
        val company = entry.company?.takeIf { it.id > 0 } ?: run {
            activity.showDefaultError()
            return
        }
        if (entry.id <= 0) {
            activity.showDefaultError()
            return
        }
        // A workerId of 0 or less is passed as null, and the services are copied into a new
        // ArrayList for the arguments.
        activity.openBookingFlow(
            BookingFlowArgs(
                company = company,
                mode = BookingFlowMode.MOVE,
                workerId = entry.workerId.takeIf { it > 0 },
                preselectedServices = ArrayList(entry.services),
                movedEntryId = entry.id
            ),
            "my_notes"
        )
    }

    private fun createEntryClick() = object : EntryClickListener {
        override fun onRateClick(entry: Entry) {
            baseViewModel().request({
                baseViewModel().repository.getReviewInfo(entry.company?.id ?: 0, entry.workerId)
            }, { }, { })
        }
    }

    fun startRetryEntry(entry: Entry) {
        baseViewModel().request({
            baseViewModel().repository.retryEntry(entry.id, entry.company?.id ?: 0)
        }, { }, { })
    }

    fun trackMetricsGoal(company: Company) {
        // Runs in the fragment's lifecycle scope, so the request is cancelled if that lifecycle
        // ends first.
        lifecycleScope.launch {
            val yaMetricaSystemId = company.yaMetricaSystemId?.toString() ?: ""
            val request = metricaRequest(companyId = company.id.toString(), goal = "ym_garnetix_booking-repeat")
            Metrica.requestToMainIcookie("bookings", yaMetricaSystemId, request)
        }
    }

    fun getPhone(): String? {
        // There are three outcomes: no company or an empty phone list gives null, a null phone
        // list gives an empty string, and otherwise the first phone is returned, e.g. phones [a,
        // b] gives a.
        return if (entries[this.selectedIndex].company != null) {
            val company = entries[this.selectedIndex].company
            if (company != null) {
                val phones = company.phones
                if (phones != null && phones.isEmpty()) {
                    return null
                }
            }
            val company2 = entries[this.selectedIndex].company
            company2?.phones?.get(0) ?: ""
        } else {
            null
        }
    }

    final override fun onClick(v: View) {
        // Only the empty-state text navigates; if the activity or its NavigationFragment is not
        // found, the click does nothing.
        if (v.id == R.id.empty_description) {
            ((B() as BaseActivity?)?.findFragment(NavigationFragment::class.java, null) as NavigationFragment?)
                ?.navigateTo(NavigationDestination.Catalog)
        }
    }
}
