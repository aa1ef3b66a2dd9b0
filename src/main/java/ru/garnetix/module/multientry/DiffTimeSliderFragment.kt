/*
 * Lets the user choose a separate day and time for each entry of a multi-entry booking whose state
 * lives in a CreateEntryContainer two fragment levels up. Adapter callbacks arrive through a
 * TimeChooseListener and turn into reserve, edit, cancel or copy operations on that container.
 * Each successful change then rebuilds the adapter's visibility array and redraws the whole list.
 * The toolbar "next" item moves on only when the container validates all entry times.
 */
package ru.garnetix.module.multientry

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.getParcelableArrayList
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.retrofit.request.MultiReservationRequest
import ru.garnetix.common.entity.retrofit.request.ReservationCancelRequest
import ru.garnetix.common.entity.retrofit.request.ReservationEditRequest
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.common.view.time.TimeChooseListener
import ru.garnetix.databinding.FragmentEntryOneTimeBinding
import ru.garnetix.common.base.ErrorDialog
import ru.garnetix.dialog.entry.ChooseWorkerDialog
import ru.garnetix.legacy.dialog.entry.UpdateTimeDialog
import ru.garnetix.module.multientry.adapter.DiffTimeAdapter

class DiffTimeSliderFragment : BaseAppFragment(), Toolbar.OnMenuItemClickListener {
    private var binding: FragmentEntryOneTimeBinding? = null
    /**
     * The cast throws if the host is not an EntryActivity or the fragment is detached, so the
     * `context?.` calls below never actually see null.
     */
    override fun getContext(): EntryActivity =
        activity as EntryActivity

    /**
     * Lazy creation defers ViewModelProvider until first use, by which point the fragment is
     * attached.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this)[BlankViewModel::class.java] }
    override val viewModel by viewModelLazy

    /**
     * The adapter needs childFragmentManager and the view model, so it is also built lazily on
     * first access rather than at construction.
     */
    private val adapterLazy = lazy {
        DiffTimeAdapter(
            createAddClickListener(),
            childFragmentManager,
            viewModel
        )
    }
    private val adapter by adapterLazy

    override fun onResume() {
        super.onResume()
        context?.currentTitle = Garnetix.getStr(R.string.choose_time)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Выбор времени: разное", this)
    }

    private fun createAddClickListener(): TimeChooseListener {
        return object : TimeChooseListener {
            override fun onAddClicked(adapterPosition: Int) {
                addClicked()
            }

            override fun onDeleteClicked(position: Int) {
                deleteClicked(position)
            }

            /**
             * Header clicks are deliberately ignored here.
             */
            override fun onHeaderClicked(adapterPosition: Int) {

            }

            override fun onTimeChoose(day: String, time: String, adapterPosition: Int) {
                timeChoose(day, time, adapterPosition)
            }
        }
    }

    /**
     * The cancel request must be built before removal, because cancelReservation reads
     * entries[position]. Reversing the order would cancel the next entry or index past the end.
     */
    private fun deleteClicked(position: Int) {
        cancelReservation(position)

        wrapper?.removeEntry(position)
        adapter.createVisibilityArray()
        adapter.notifyDataSetChanged()
    }

    private fun addClicked() {
        // With exactly one source, copies of it are added at once. Zero or several sources open
        // ChooseWorkerDialog with the worker list and the sources.
        if (wrapper?.sources?.size == 1) {
            val entriesForCopy = wrapper?.sources ?: ArrayList()
            addCopies(entriesForCopy)
        } else {
            val dialog = ChooseWorkerDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("worker_list", context.workerList)
            bundle.putParcelableArrayList("entries", wrapper?.sources)
            dialog.arguments = bundle
            dialog.show(childFragmentManager, ChooseWorkerDialog::class.java.simpleName)
        }
    }

    private fun timeChoose(day: String, time: String, adapterPosition: Int) {
        // An id of 0 marks an entry not yet reserved, so it gets a new reservation; any other id
        // is edited in place. A null wrapper also yields 0, but the `wrapper!!` below then throws.
        val reservedId = wrapper?.entries?.get(adapterPosition)?.id ?: 0L

        if (reservedId == 0L) {
            val entry = wrapper!!.entries[adapterPosition]
            reserveTime(entry, day, time, adapterPosition)
        } else {
            val entry = wrapper!!.entries[adapterPosition]
            editReservation(entry, day, time, adapterPosition)
        }
    }

    private fun reserveTime(entry: Entry, day: String, time: String, adapterPosition: Int) {
        showProgressDialog()

        viewModel.executeQuery(
            viewModel.repository.apiReservationAppointment(
                MultiReservationRequest(
                    entry, day, time,
                    context.companyId, context.discountID
                ),
                MultiReservationRequest(context.companyId)
            ),
            {
                hideProgressDialog()
                if (it.isError) processReservationError(it.error)
                else {
                    // Only the first record id and the first condition are kept. A null record
                    // list gives 0L, but an empty list makes get(0) throw.
                    wrapper?.setReservationData(
                        it.data,
                        it.data.record?.get(0) ?: 0L,
                        it?.data?.conditions?.get(0)
                    )
                    adapter.setWarnings(it.data.warnings)
                    // A null record list is passed on as empty, so saveIDs stores 0 for this
                    // position.
                    saveIDs(it.data.record ?: ArrayList(), day, time, adapterPosition)
                }
            },
            { hideProgressDialog(); processReservationError(viewModel.getApiError(it)) }
        )

    }

    private fun saveIDs(reservedIDs: List<Long>, day: String, time: String, adapterPosition: Int) {
        // For example, records [57, 58] store 57, and an empty list stores 0, which makes the
        // entry count as unreserved again.
        wrapper?.setReserveID(reservedIDs.firstOrNull() ?: 0L, adapterPosition)
        wrapper?.setEntryTime(day, time, adapterPosition)
        // buildVisibilityArray works from the changed position, whereas add and delete rebuild the
        // whole array with createVisibilityArray.
        adapter.buildVisibilityArray(adapterPosition)
        adapter.notifyDataSetChanged()
    }

    private fun editReservation(entry: Entry, day: String, time: String, adapterPosition: Int) {
        showProgressDialog()

        viewModel.executeQuery(
            viewModel.repository.apiReservationEdit(
                context.companyId,
                ReservationEditRequest(day, time, arrayListOf(entry))
            ),
            {
                hideProgressDialog()
                if (it.isError) processReservationError(it.error)
                else {
                    wrapper?.setReservationData(
                        it.data,
                        it.data.record?.get(0) ?: 0L,
                        it?.data?.conditions?.get(0)
                    )
                    adapter.setWarnings(it.data.warnings)
                    // The edit path keeps the entry's existing reservation id and does not call
                    // saveIDs. Only the day and time are updated.
                    wrapper?.setEntryTime(day, time, adapterPosition)
                    adapter.buildVisibilityArray(adapterPosition)
                    adapter.notifyDataSetChanged()
                }
            },
            { hideProgressDialog(); processReservationError(viewModel.getApiError(it)) }
        )

    }

    private fun processReservationError(error: ApiError) {
        // The code is compared as a string, so "606" from the API opens UpdateTimeDialog. Every
        // other error shows its message in ErrorDialog.
        if (error.code == "606") {
            UpdateTimeDialog()
                .show(childFragmentManager, UpdateTimeDialog::class.java.simpleName)
        } else {
            val bundle = Bundle()
            bundle.putString("error_message", error.message)
            val dialog = ErrorDialog()
            dialog.arguments = bundle
            dialog.show(childFragmentManager, ErrorDialog::class.java.simpleName)
        }
    }

    private fun cancelReservation(position: Int) {
        val reservedIds = ArrayList<Long>()
        val entry = wrapper!!.entries[position]
        // An entry with id 0 was never reserved, so the early return below sends no cancel request
        // for it.
        if (entry.id != 0L) {
            reservedIds.add(entry.id)
        }

        if (reservedIds.isEmpty()) return

        viewModel.executeQuery(
            viewModel.repository.apiReservationCancel(
                ReservationCancelRequest(reservedIds, context.companyId)
            ),
            {
                // Cancel failures go to the view model's onError rather than the dialogs used for
                // reserving. No progress dialog is shown, because the row is removed without
                // waiting for the reply.
                if (it.isError) viewModel.onError(it.error)
            },
            { viewModel.onError(it) }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEntryOneTimeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The listener is set on the activity's shared toolbar each time the menu is created, so
        // this fragment takes over its item clicks.
        context?.toolbar?.setOnMenuItemClickListener(this@DiffTimeSliderFragment)
        inflater.inflate(R.menu.next_menu, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With a single source there is nothing to choose between, so the hint area is hidden.
        if (wrapper?.sources?.size == 1) {
            binding?.hintArea?.visibility = View.GONE
        }

        binding?.hint?.setText(R.string.hint_diff_time)
        // Nested scrolling is turned off so the list scrolls together with its enclosing scroll
        // view instead of separately.
        binding?.timesList?.isNestedScrollingEnabled = false
        binding?.timesList?.layoutManager = LinearLayoutManager(context)
        binding?.timesList?.adapter = adapter

        adapter.setWorkers(context.workerList)
        // This requires the container to be present and to hold at least one multi-entry;
        // otherwise `!!` or [0] throws.
        adapter.setModel(wrapper?.multiEntries!![0])
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Entries chosen for copying
        if (requestCode == AppConstants.ADD_COPY_CODE) {
            // A missing intent or extra falls back to an empty list, so addCopies still rebuilds
            // and redraws.
            val entries = data?.getParcelableArrayList("entries", Entry::class.java) ?: ArrayList<Entry>()
            addCopies(entries)
        }
        // For this request code the list is only redrawn, and nothing in the container changes.
        if (requestCode == 1231) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun addCopies(entriesForCopy: ArrayList<Entry>) {
        wrapper?.addCopy(entriesForCopy)
        adapter.createVisibilityArray()
        adapter.notifyDataSetChanged()
    }

    // The container is the parent of this fragment's parent
    val wrapper: CreateEntryContainer?
        get() = this.parentFragment?.parentFragment as CreateEntryContainer?

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returning false reports the click as unhandled, whichever branch ran.
        if (wrapper?.validateEntriesTimes() == true) wrapper?.nextStep()
        else showMessage(R.string.time_not_checked)
        return false
    }

    override fun onDestroyView() {
        // Clearing the binding releases the view hierarchy. Any later binding access goes through
        // `?.` and does nothing.
        binding = null
        super.onDestroyView()
    }

    companion object
}
