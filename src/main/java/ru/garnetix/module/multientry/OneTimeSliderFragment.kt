/*
 * Shows one time-slot row per multi-entry held by the grandparent CreateEntryContainer and keeps
 * the server reservations in step with the rows. Choosing a time creates a reservation when the
 * row has none yet and edits the existing one otherwise. Deleting a row cancels its reservations
 * first, then removes the row. Each change goes through the container first and then redraws the
 * whole adapter, because the adapter reads the container's list. The toolbar's next item moves on
 * only after the container says every row has a time.
 */
package ru.garnetix.module.multientry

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
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.MultiEntry
import ru.garnetix.common.entity.retrofit.request.MultiReservationRequest
import ru.garnetix.common.entity.retrofit.request.ReservationCancelRequest
import ru.garnetix.common.entity.retrofit.request.ReservationEditRequest
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.view.time.TimeChooseListener
import ru.garnetix.databinding.FragmentEntryOneTimeBinding
import ru.garnetix.common.base.ErrorDialog
import ru.garnetix.legacy.dialog.entry.UpdateTimeDialog
import ru.garnetix.module.multientry.adapter.OneTimeAdapter

class OneTimeSliderFragment : BaseAppFragment(), Toolbar.OnMenuItemClickListener {

    private var binding: FragmentEntryOneTimeBinding? = null
    /**
     * Created on first use, and kept per fragment by ViewModelProvider, so the adapter and the
     * request methods share one instance.
     */
    private val viewModelDelegate by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    /**
     * Lazy because it needs childFragmentManager and the view model; onViewCreated is its first
     * access.
     */
    private val adapter by lazy { OneTimeAdapter(createAddClickListener(), childFragmentManager, viewModel) }

    override val viewModel: BlankViewModel get() = viewModelDelegate

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.choose_time))
    }

    private fun createAddClickListener(): TimeChooseListener {
        return object : TimeChooseListener {
            override fun onTimeChoose(date: String, time: String, position: Int) = timeChoose(date, time, position)
            override fun onAddClicked(adapterPosition: Int) = addClicked(adapterPosition)
            override fun onHeaderClicked(position: Int) = headerClicked(position)
            override fun onDeleteClicked(position: Int) = deleteClicked(position)
        }
    }

    private fun headerClicked(position: Int) {
        // Changes row visibility in the container, and the full redraw makes the adapter show the
        // new state.
        wrapper?.setupVisibilities(position)
        adapter.notifyDataSetChanged()
    }

    private fun deleteClicked(position: Int) {
        // Must run before the row is removed, since it reads the ids at this position and would
        // otherwise cancel the next row's reservations.
        cancelReservation(position)
        wrapper?.removeMultiEntry(position)
        adapter.notifyDataSetChanged()
    }

    private fun addClicked(adapterPosition: Int) {
        // Appends a copy of a row, then updates visibilities for the clicked position.
        wrapper?.addMultiCopy()
        wrapper?.setupVisibilities(adapterPosition)
        adapter.notifyDataSetChanged()
    }

    private fun timeChoose(date: String, time: String, position: Int) {
        wrapper?.setupVisibilities(position)

        // Falls back to 0 if the container, row or sources are null. For example, a fresh row
        // whose first source has id 0 is reserved, and a row whose ids were stored by saveIDs,
        // such as 42, is edited.
        val id: Long = wrapper?.multiEntries?.get(position)?.sources?.get(0)?.id ?: 0
        //Is First reservation
        if (id == 0L) {
            reserveTime(wrapper!!.multiEntries[position], date, time, position)
        } else {
            editReservation(wrapper!!.multiEntries[position].sources, date, time, position)
        }

    }

    private fun editReservation(entries: ArrayList<Entry>, date: String, time: String, position: Int) {
        showProgressDialog()
        viewModel.executeQuery(
                viewModel.repository.apiReservationEdit(
                        context.companyId,
                        ReservationEditRequest(date, time, entries)
                ), {
            // The progress dialog is hidden in both the result and failure callbacks, so every
            // request path closes it.
            hideProgressDialog()

            if (it.isError) {
                processReservationError(it.error)
                return@executeQuery
            }

            // The time is stored on the row only after the server accepts the edit, so a failed
            // edit keeps the previous time.
            wrapper?.setReservationData(it.data)
            adapter.setWarnings(it.data.warnings)
            wrapper?.setMultiEntryTime(date, time, position)
            adapter.notifyDataSetChanged()
        }, {
            hideProgressDialog()
            processReservationError(viewModel.getApiError(it))
        })
    }

    private fun cancelReservation(position: Int) {
        // Only non-zero ids are sent. For example, sources with ids 5, 0 and 7 give the list 5 and
        // 7. If there are none, no request is made.
        val ids = ArrayList<Long>()
        wrapper?.multiEntries?.get(position)?.sources?.forEach {
            if (it.id != 0L)
                ids.add(it.id)
        }

        if (ids.isEmpty())
            return

        viewModel.executeQuery(
                viewModel.repository.apiReservationCancel(
                        ReservationCancelRequest(
                                ids,
                                context.companyId)
                ), {
            // Errors go to the view model instead of a dialog, and this call shows no progress
            // dialog.
            if (it.isError)
                viewModel.onError(it.error)
        }, {
            viewModel.onError(it)
        })
    }

    private fun reserveTime(multiEntry: MultiEntry, date: String, time: String, position: Int) {
        showProgressDialog()
        viewModel.executeQuery(
                viewModel.repository.apiReservationAppointment(
                        MultiReservationRequest(
                                multiEntry,
                                date,
                                time,
                                context.companyId,
                                context.discountID),
                        MultiReservationRequest(
                                context.companyId)
                ), {
            hideProgressDialog()

            if (it.isError) {
                processReservationError(it.error)
                return@executeQuery
            }

            wrapper?.setReservationData(it.data)
            adapter.setWarnings(it.data.warnings)
            // A null record list is stored as an empty list, and the ids are then kept on the row
            // so the next time choice edits instead of reserving.
            saveIDs(it.data.record ?: ArrayList(), date, time, position)
        }, {
            hideProgressDialog()
            processReservationError(viewModel.getApiError(it))
        })
    }

    private fun processReservationError(error: ApiError) {
        // Error code "606" opens the time-update dialog. Any other error shows ErrorDialog with
        // the message under "error_message".
        if (error.code == "606") {
            val fragment = UpdateTimeDialog()
            fragment.show(childFragmentManager, UpdateTimeDialog::class.java.simpleName)
        } else {
            val bundle = Bundle()
            bundle.putString("error_message", error.message)

            val fragment = ErrorDialog()
            fragment.arguments = bundle
            fragment.show(childFragmentManager, ErrorDialog::class.java.simpleName)
        }
    }

    private fun saveIDs(reservedIDs: List<Long>, date: String, time: String, position: Int) {
        // Passes a fresh ArrayList copy of the ids, not the response list itself.
        wrapper?.setReservedIDs(ArrayList<Long>(reservedIDs), position)
        wrapper?.setMultiEntryTime(date, time, position)
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentEntryOneTimeBinding.inflate(inflater, container, false)

        AnalyticsHelper.sendView(
                "Выбор времени: одно",
                this
        )

        return binding?.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Makes this fragment handle the activity toolbar's item clicks through onMenuItemClick.
        context?.toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.next_menu, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.hint?.setText(R.string.hint_one_time)
        binding?.timesList?.isNestedScrollingEnabled = false
        binding?.timesList?.layoutManager = LinearLayoutManager(context)
        binding?.timesList?.adapter = adapter

        // Uses an empty list when there is no container, so the adapter never gets null.
        adapter.setModel(wrapper?.multiEntries ?: ArrayList(), context.workerList)
    }

    /**
     * Null when there is no grandparent fragment. A grandparent of another type makes the cast
     * throw.
     */
    val wrapper: CreateEntryContainer?
        get() = parentFragment?.parentFragment as CreateEntryContainer?

    override fun getContext(): EntryActivity {
        // Every context use in this class expects the host activity to be an EntryActivity.
        return activity as EntryActivity
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // A missing container counts as not valid, so the message is shown.
        if (wrapper?.validateMultiEntryTimes() == true) {
            wrapper?.nextStep()
        } else {
            showMessage(R.string.time_not_checked)
        }
        // Returns false in every case.
        return false
    }

    override fun onDestroyView() {
        // Cleared before super so that the binding does not keep the destroyed views.
        binding = null
        super.onDestroyView()
    }
}
