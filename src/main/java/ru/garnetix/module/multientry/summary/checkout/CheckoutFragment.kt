/*
 * Shows the screen that follows a booking, rendered in Compose, with options to add the booked
 * entries to the device calendar. onCreate reads entries, company, Flocktory data, warnings and
 * workers from the arguments and sends them to the view model as a ReadArgs intent. The view
 * model's state LiveData then redraws the Checkout composable, and its callbacks handle calendar
 * export, opening a share URL, closing, or jumping to the entries screen. Calendar export asks for
 * READ and then WRITE calendar permission one at a time, and onRequestPermissionsResult resumes
 * the export from the current state.
 */
package ru.garnetix.module.multientry.summary.checkout

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Warning
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.common.utils.CalendarHelper
import ru.garnetix.common.utils.GoogleTabsUtils
import ru.garnetix.common.utils.PermissionUtils
import ru.garnetix.databinding.FragmentCheckoutComposeBinding
import ru.garnetix.common.base.dialog.EntryAddedToCalendarDialog
import ru.garnetix.module.multientry.summary.checkout.composables.Checkout
import ru.garnetix.module.multientry.summary.checkout.mvi.CheckoutIntent
import ru.garnetix.module.multientry.summary.checkout.mvi.CheckoutState

class CheckoutFragment : BaseAppFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no view between those
     * calls, which is why every use goes through a safe call.
     */
    private var binding: FragmentCheckoutComposeBinding? = null
    /**
     * Scoped to this fragment, so the state survives configuration changes while this fragment
     * instance's store lives.
     */
    override val viewModel: CheckoutViewModel by lazy {
        ViewModelProvider(this)[CheckoutViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar stays hidden after returning from another screen or
        // a custom tab.
        context?.setToolbarVisibility(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCheckoutComposeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing entries fall back to an empty list, while the other arguments stay null; each
        // key must match the one used in newInstance.
        val entries = arguments?.getParcelableArrayListExtra("entries", Entry::class.java) ?: arrayListOf()
        val company = arguments?.getParcelableExtra("beauty_shop", Company::class.java)
        val flocktory = arguments?.getParcelableExtra("FLOCKTORY", ReservationResponse.Flocktory::class.java)
        val warnings = arguments?.getParcelableArrayListExtra("WARNINGS", Warning::class.java)
        val workers = arguments?.getParcelableArrayListExtra("worker_list", Worker::class.java)
        // Sent before any view exists, and sent again whenever onCreate reruns after recreation.
        viewModel.sendIntent(CheckoutIntent.ReadArgs(entries, company, flocktory, warnings, workers))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission replaces the whole composable content, and state!! relies on the view
        // model never posting null.
        viewModel.state.observe(viewLifecycleOwner) { state: CheckoutState? ->
            binding?.compose?.setContent {
                Checkout(
                    state = state!!,
                    onAddCalendarClicked = { appointments, company ->
                        if (checkCalendarPermissions()) addAppointments(appointments, company)
                    },
                    onFlocktoryClicked = { shareUrl ->
                        shareUrl?.let { url -> context?.let { GoogleTabsUtils.openGoogleTabs(it, url) } }
                    },
                    onCloseClicked = { parent?.popBackStack() },
                    onMyEntriesClicked = {
                        context?.clearBackStack()
                        parent?.clearBackStack()
                        (activity as BaseActivity?)?.onActivityResult(AppConstants.NAVIG_RC_OPEN_ENTRIES, RESULT_OK, Intent())
                    },
                )
            }
        }
    }

    /**
     * Adds one event per entry. The title is the company name, and the description is the service
     * name, a blank line, the worker name, and the summed service costs with the currency
     * abbreviation; costs of 500 and 1200 appear as "1700.0". Without a company, the title and
     * currency are empty strings.
     */
    private fun addAppointments(appointments: ArrayList<Entry>, company: Company?) {
        for (appointment in appointments) {
            CalendarHelper.addEvent(
                appointment.id,
                company?.name ?: "",
                "${appointment.serviceName}\n\n${appointment.workerName}\n${appointment.services.sumOf { it.cost.toDouble() }} ${company?.currency?.abbr ?: ""}  ",
                appointment.millisStart,
                appointment.millisEnd,
            )
        }
        // Shown once after the loop, even when the list is empty.
        val dialog = EntryAddedToCalendarDialog()
        context?.let { dialog.show(it.supportFragmentManager, EntryAddedToCalendarDialog::class.java.simpleName) }
    }

    /**
     * Returns false whenever it launches a request, so the caller stops and the flow continues in
     * onRequestPermissionsResult. The codes 409 and 410 select the branches there, and context
     * must be a BaseActivity or the cast throws.
     */
    private fun checkCalendarPermissions(): Boolean {
        if (PermissionUtils.isMissing(context, READ_CALENDAR)) {
            PermissionUtils.requestPermission(context as BaseActivity, 409, READ_CALENDAR, Garnetix.getStr(R.string.calendar_permission))
            return false
        }
        if (PermissionUtils.isMissing(context, WRITE_CALENDAR)) {
            PermissionUtils.requestPermission(context as BaseActivity, 410, WRITE_CALENDAR, Garnetix.getStr(R.string.calendar_permission))
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // With WRITE granted, the export resumes using the appointments and company from the
            // latest state; if it is refused, the view model is told to dismiss the dialog.
            410 -> {
                if (!PermissionUtils.isMissing(context, WRITE_CALENDAR)) {
                    addAppointments(viewModel.state.value?.appointments ?: arrayListOf(), viewModel.state.value?.company)
                } else {
                    viewModel.sendIntent(CheckoutIntent.DismissDialog)
                }
            }
            // After READ is granted, checkCalendarPermissions runs again, so a missing WRITE
            // permission triggers the 410 request; otherwise the export proceeds at once.
            409 -> {
                if (!PermissionUtils.isMissing(context, READ_CALENDAR)) {
                    if (checkCalendarPermissions()) addAppointments(viewModel.state.value?.appointments ?: arrayListOf(), viewModel.state.value?.company)
                } else {
                    viewModel.sendIntent(CheckoutIntent.DismissDialog)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {

        fun newInstance(
            appointments: List<Entry>,
            company: Company?,
            flocktory: ReservationResponse.Flocktory?,
            warnings: ArrayList<Warning>?,
            workers: ArrayList<Worker>,
        ) = CheckoutFragment().apply {
            // The keys must match those read in onCreate, and appointments are copied into an
            // ArrayList because putParcelableArrayList needs one.
            arguments = Bundle().apply {
                putParcelable("beauty_shop", company)
                putParcelableArrayList("entries", ArrayList(appointments))
                putParcelable("FLOCKTORY", flocktory)
                putParcelableArrayList("WARNINGS", warnings)
                putParcelableArrayList("worker_list", workers)
            }
        }
    }
}
