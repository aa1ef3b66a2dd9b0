/*
 * Shows the user's upcoming entries in a paged list, loaded from the server through a Paging
 * object that is created in onCreate and bound to the RecyclerView in onViewCreated for
 * authenticated users. Each page response becomes Entry objects that are appended to the shared
 * entries list, and to the adapter only while the fragment is visible. update() resets paging and
 * clears the list and adapter before loading again. Activity results either insert returned
 * entries or replace an edited one, re-sort the list and offer to put a rescheduled entry back
 * into the calendar.
 */
package ru.garnetix.fragment.entry

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.dialog.AddEntryToCalendarDialog
import ru.garnetix.dialog.CancelEntryDialog
import ru.garnetix.fragment.wrapper.ChatWrapper
import ru.garnetix.fragment.wrapper.CompanyWrapper
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.entity.Entry
import ru.garnetix.preferences.Preferences
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.CalendarHelper
import ru.garnetix.util.DateUtil
import ru.garnetix.util.Paging
import ru.garnetix.util.PermissionUtils

class FutureEntries : AbsEntries() {

    /**
     * Created in onCreate and used by onViewCreated, update and the response listener; the safe
     * calls skip paging work if it was never created.
     */
    private var paging: Paging? = null

    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AnalyticsHelper.sendView("Записи", this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Each page request becomes a user records query with the given offset and limit.
        // binding!!.root is read only when a page is requested, so loading must not start before
        // the view binding exists.
        paging = Paging { limit, offset ->
            OkHttpQuery(
                Queries.getUserRecords(Preferences.getInstance().token, offset, limit),
                createEntriesQuery(), binding!!.root
            ).execute()
        }

    }

    /**
     * A null entry does nothing; the message is built from the company name, which may be null,
     * and the formatted start time.
     */
    override fun cancelEntry(entry: Entry?) {
        if (entry == null) {
            return
        }

        val dialog = CancelEntryDialog()
        dialog.setHeader(Garnetix.getStr(R.string.attention))
        dialog.setMessage(
            Garnetix.getStr(
                R.string.cancel_entry_message,
                entry.company?.name,
                DateUtil.createUIDate(entry.timeBegin)
            )
        )
        dialog.show(childFragmentManager, "CancelEntryDialog")
    }

    override fun openChat(args: Bundle?) {
        if (args != null) {
            entriesFragment?.parent?.replaceFragment(ChatWrapper.newInstance(args))
        }
    }

    private fun createEntriesQuery(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(json: JSONObject) {
                // Drops responses that arrive after the fragment has been detached.
                if (!(isAdded)) {
                    return
                }
                // Expects data.list in the response; each array element becomes one Entry, in
                // server order.
                val list = JSON(json.getJSONObject("data")).getArray("list")
                val tmp = mutableListOf<Entry>()

                for (i in 0 until list.size()) {
                    tmp.add(Entry(list.getJSONObject(i)))
                }

                // The page is kept in entries even when the fragment is not visible, so
                // onViewCreated can later show it again through setEntries; the adapter gets the
                // page only while visible.
                entries.addAll(tmp)
                paging?.updateState(list.size())

                if (!isVisible) {
                    return
                }

                adapter.addItems(tmp)

                if (!isAdded || binding == null) {
                    return
                }

                // The empty message depends on the total loaded, not only on the page just
                // received.
                messageEmptyEntriesBinding!!.root.visibility =
                    if (entries.isNotEmpty()) View.GONE else View.VISIBLE
            }

            override fun onError(error: String, code: Int) {
                // Codes 401 and 666 log the user out and ask the parent EntriesFragment to show
                // its auth layout; any other code shows the loading error view.
                if (code == 401 || code == 666) {
                    context?.logout()
                    val fragment = parentFragment as EntriesFragment?
                    fragment?.showAuthLayout()
                } else {
                    messageLoadingErrorBinding?.errorView?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.future_visit_list).adapter =
            adapter

        adapter.setPast(false)

        // Paging is bound only for an authenticated user; entries already held by the fragment are
        // shown again without a new request.
        if (Preferences.getInstance().isUserAuthenticated) {
            paging?.bindRecyclerView(requireView().findViewById(R.id.future_visit_list))
            if (entries.isNotEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.future_visit_list).visibility =
                    View.VISIBLE
                adapter.setEntries(entries)
            }
        }
    }

    override fun itemClick(position: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 2123 returns a list under "super"; a missing intent or extra gives an empty
        // list, so nothing is added.
        if (requestCode == 2123) {
            if (!isAdded) {
                return
            }
            val entries = data?.getParcelableArrayListExtra<Entry>("super") ?: arrayListOf()
            for (entry in entries) {
                addEntryToNeededPosition(entry)
            }
        }
        if (requestCode == 1220) {
            onUpdateCodeReceived(data)
        }
    }

    /**
     * Looks for the entry with the same id. If its start or end changed, the old calendar event is
     * deleted only when both calendar permissions are granted, and the add-to-calendar dialog is
     * shown in either case. The new entry is always added, so an id with no match is simply
     * appended; e.g. an unknown id grows the list by one, and the list is then sorted.
     */
    private fun onUpdateCodeReceived(data: Intent?) {
        val entry = data?.getParcelableExtra<Entry>("entry") ?: return
        for (oldEntry in entries) {
            if (entry.id == oldEntry.id) {
                if (entry.timeBegin != oldEntry.timeBegin || entry.timeEnd != oldEntry.timeEnd) {
                    if (!PermissionUtils.isMissing(
                            context as AppCompatActivity,
                            Manifest.permission.READ_CALENDAR
                        ) &&
                        !PermissionUtils.isMissing(
                            context as AppCompatActivity,
                            Manifest.permission.WRITE_CALENDAR
                        )
                    ) {
                        CalendarHelper.deleteEvent(entry.id)
                    }
                    val dialog = AddEntryToCalendarDialog()
                    val bundle = Bundle()
                    bundle.putParcelable("entry", entry)
                    dialog.arguments = bundle
                    dialog.show(
                        requireActivity().supportFragmentManager,
                        "AddEntryToCalendarDialog"
                    )
                }
                entries.remove(oldEntry)
                // Leaves the loop right after the removal, so iteration never continues over the
                // list it just changed.
                break
            }
        }
        entries.add(entry)
        entries.sortByDateOther(true)
        adapter.setEntries(entries)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Paging is reset before the list and adapter are cleared, so the following load starts again
     * from the first page.
     */
    override fun update() {
        paging?.reset()
        entries.clear()
        adapter.clear()
        adapter.notifyDataSetChanged()
        paging?.load()
    }

    override fun openCompanyFragment(entry: Entry?) {
        // Without an entry or company there is nothing to open, so it returns.
        val company = entry?.company?: return
        entriesFragment?.parent?.replaceFragment(CompanyWrapper.newInstance(company.id, company.companyName))
    }
}
