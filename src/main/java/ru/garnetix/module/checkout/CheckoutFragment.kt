/*
 * Shows the checkout step for one or more booked entries and returns the user's choice to the
 * hosting activity. On creation it reads entries, company, Flocktory data, warnings and workers
 * from its arguments and sends them to the view model as a LoadAppointments action. The view
 * model's state LiveData then drives a Compose screen. Depending on the state, the screen offers
 * either pay-on-arrival versus prepay, or adding the entries to the device calendar. Each choice
 * sets RESULT_OK with extras keyed by the companion constants and finishes the activity.
 */
package ru.garnetix.module.checkout

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.base.dialog.EntryAddedToCalendarDialog
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Warning
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import unnamed.BundleCompat
import unnamed.CalendarEvents
import unnamed.CheckoutState
import unnamed.FragmentAbonementBinding
import unnamed.LoadAppointments
import unnamed.ResultCallback
import unnamed.ResultContract

class CheckoutFragment : BaseAppFragment() {

    /**
     * Valid only between onCreateView and onDestroyView, so every use goes through a safe call.
     */
    private var binding: FragmentAbonementBinding? = null
    /**
     * Resolved lazily on first access, after the fragment is attached; provideViewModel returns
     * this same instance.
     */
    private val viewModel: CheckoutViewModel by lazy {
        ViewModelProvider(this)[CheckoutViewModel::class.java]
    }

    /**
     * Registered during initialization, since the Activity Result API requires registration before
     * the fragment is started.
     */
    val resultLauncher = registerForActivityResult(ResultContract(1), ResultCallback(2, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When an argument is absent, entries fall back to an empty list and the other values to
        // null, so a fragment without arguments still loads an empty checkout.
        with(provideViewModel()) {
            process(
                LoadAppointments(
                    entries = arguments?.let { BundleCompat.getParcelableArrayList(it, Entry::class.java, "entries") }
                        ?: arrayListOf(),
                    company = arguments?.let { BundleCompat.getParcelable(it, Company::class.java, "beauty_shop") },
                    flocktory = arguments?.let {
                        BundleCompat.getParcelable(it, ReservationResponse.Flocktory::class.java, "FLOCKTORY")
                    },
                    warnings = arguments?.let { BundleCompat.getParcelableArrayList(it, Warning::class.java, "WARNINGS") },
                    workers = arguments?.let { BundleCompat.getParcelableArrayList(it, Worker::class.java, "worker_list") }
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentAbonementBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views when they are destroyed, because the fragment instance can outlive
        // its view.
        binding = null
    }

    override fun onStop() {
        // Turns the host activity's loading indicator off each time the fragment stops.
        super.onStop()
        (activity as BaseActivity?)?.setLoading(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view lifecycle, and each new state replaces the whole
        // Compose content. showPayAfterCheck wins when both flags are set. When neither flag is
        // set, the when matches nothing and the content is empty.
        provideViewModel().state.observe(viewLifecycleOwner) { state: CheckoutState ->
            binding?.apply {
                composeView.setContent {
                    AppTheme {
                        when {
                            state.showPayAfterCheck -> {
                                // Both labels format the same state.price and differ only in their
                                // string resources.
                                CheckoutScreen(
                                    price = getString(R.string.money_format, state.price),
                                    payAfterPrice = getString(
                                        R.string.money_format_pay_on_arrival,
                                        state.price
                                    ),
                                    onMakePayOnArriveClicked = {
                                        if (state.entries?.size == 1) {
                                            // With exactly one entry, the result carries that
                                            // entry under ARG_ENTRY plus an int under
                                            // ARG_PAY_AFTER_ARRIVED that is built from
                                            // flocktoryEnabled.
                                            val entry = state.entries.first()
                                            activity?.setResult(
                                                RESULT_OK,
                                                Intent().putExtra(
                                                    ARG_PAY_AFTER_ARRIVED,
                                                    booleanToInt(state.flocktoryEnabled)
                                                )
                                                    .putExtra(
                                                        ARG_FLOCKTORY_ORDER_UID,
                                                        state.flocktory?.orderUid
                                                    )
                                                    .putExtra(ARG_ENTRY, entry)
                                            )
                                            activity?.finish()
                                        } else {
                                            // With any other count, the whole list goes under
                                            // ARG_MULTIPLE_ENTRIES instead of a single entry, and
                                            // no pay-after value is added.
                                            activity?.setResult(
                                                RESULT_OK,
                                                Intent()
                                                    .putParcelableArrayListExtra(
                                                        ARG_MULTIPLE_ENTRIES,
                                                        state.entries as ArrayList
                                                    )
                                                    .putExtra(
                                                        ARG_FLOCKTORY_ORDER_UID,
                                                        state.flocktory?.orderUid
                                                    )
                                            )
                                            activity?.finish()
                                        }
                                    },
                                    onMakePrepayClicked = {
                                        state.reservationPrice?.toIntOrNull()
                                            ?.let { price ->
                                                if (state.entries!!.size == 1) {
                                                    // Prepay goes ahead only when reservationPrice
                                                    // parses as an Int; otherwise the click does
                                                    // nothing. For example, "500" continues, while
                                                    // "500.0" or null leaves the activity open.
                                                    val entry = state.entries.first()
                                                    activity?.setResult(
                                                        RESULT_OK,
                                                        Intent().putExtra(ARG_PAY_ONLINE, true)
                                                            .putExtra(
                                                                ARG_FLOCKTORY_ORDER_UID,
                                                                state.flocktory?.orderUid
                                                            )
                                                            .putExtra(ARG_ENTRY, entry).also {
                                                                // The redirect package name is added only to the
                                                                // single-entry prepay result.
                                                                it.putExtra(
                                                                    ARG_REDIRECT_PACKAGE,
                                                                    state.redirectPackageName
                                                                )
                                                            }
                                                    )
                                                } else {
                                                    // With several entries, the online-pay flag and
                                                    // order uid are still returned, but no entry is
                                                    // included, and the
                                                    // checkout_multiple_entry_only_pay_after_arrived
                                                    // message is shown.
                                                    activity?.setResult(
                                                        RESULT_OK,
                                                        Intent().putExtra(ARG_PAY_ONLINE, true)
                                                            .putExtra(
                                                                ARG_FLOCKTORY_ORDER_UID,
                                                                state.flocktory?.orderUid
                                                            )
                                                    )
                                                    showMessage(R.string.checkout_multiple_entry_only_pay_after_arrived)
                                                }
                                                // Runs for both entry counts, after the result has
                                                // been set.
                                                activity?.finish()
                                            }
                                    }
                                )
                            }
                            state.showAddToCalendar -> {
                                // Duplicates are dropped by id. For example, ids 1, 2 and 3
                                // sharing one status all stay.
                                val entries = (state.entries
                                    ?: emptyList())
                                    .asSequence()
                                    .distinctBy { it.id }
                                    .toList()

                                // A single distinct entry names its worker in the message; zero or
                                // several entries use the generic multi-entry text.
                                val description = (if (entries.size == 1) {
                                    getString(
                                        R.string.entry_registration_success_add_to_calendar_message,
                                        entries.first().workerName
                                    )
                                } else {
                                    getString(R.string.entry_registration_success_add_to_calendar_message_multi)
                                })

                                // The click sets RESULT_OK with no extras and finishes the
                                // activity whether or not the calendar insertion succeeded.
                                CheckoutCalendarScreen(
                                    desc = description,
                                    onAddToCalendarClicked = {
                                        addEntriesToCalendar(entries = entries, company = state.company)

                                        activity?.setResult(RESULT_OK)
                                        activity?.finish()
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserts one calendar event per entry and succeeds only if every insertEvent call returns
     * true. Any exception counts as failure. map is eager, so all inserts run before all is
     * checked, and one failed insert does not stop the rest. An empty list counts as success and
     * still shows the dialog.
     */
    private fun addEntriesToCalendar(entries: List<Entry>, company: Company?) {
        val result =
            try {
                entries.map { entry ->
                    CalendarEvents.insertEvent(
                        entry.id,
                        entry.millisStart,
                        entry.millisEnd,
                        company?.name.orEmpty(),
                        buildString {
                            // The event text is the service name, a blank line, the worker name,
                            // then the summed service costs and the currency abbreviation. For
                            // example, costs of 1000 and 500 with abbreviation RUB give "1500.0
                            // RUB".
                            append(entry.serviceName)
                            append("\n\n")
                            append(entry.workerName)
                            append("\n")
                            append(entry.services.sumOf { it.cost.toDouble() })
                            append(" ")
                            append(company?.currency?.abbr ?: "")
                            append("  ")
                        },
                        null,
                        null,
                    )
                }.all { it }
            } catch (ignore: Exception) {
                false
            }
        if (!result) {
            showMessage(R.string.error)
            return
        }
        // The elvis return skips the confirmation dialog when there is no activity.
        EntryAddedToCalendarDialog().show((activity as BaseActivity?)?.supportFragmentManager ?: return, "EntryAddedToCalendarDialog")
    }

    /**
     * The same lazy instance is used by onCreate and onViewCreated.
     */
    override fun provideViewModel() = viewModel

    /**
     * These are the extra keys used in the result intents built by the click handlers.
     */
    companion object {
        const val ARG_PAY_AFTER_ARRIVED = "arg_pay_after_arrived"
        const val ARG_PAY_ONLINE = "arg_pay_online"

        const val ARG_MULTIPLE_ENTRIES = "arg_multiple_entries"

        const val ARG_ENTRY = "arg_entry"

        const val ARG_REDIRECT_PACKAGE = "arg_redirect_package"

        const val ARG_FLOCKTORY_ORDER_UID = "arg_flocktory_order_uid"
    }
}
