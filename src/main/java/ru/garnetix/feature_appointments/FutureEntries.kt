/*
 * Lists upcoming appointment entries page by page, loading each page through a ScrollPaginator
 * whose callback runs query(). Entries arrive in three ways: paged loads, "cancel" and "move"
 * fragment results on the activity's fragment manager, and activity results 2123 and 1220. Each
 * path goes through addEntry or the shared entries list. Cancelling shows either a rule dialog
 * with the entry's confirmation text or a dialog naming the company and start time. refresh clears
 * the list, then loads again.
 */
package ru.garnetix.feature_appointments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.utils.DateFormatter
import ru.garnetix.feature_appointments.dialog.CancelEntryDialog
import ru.garnetix.feature_chat.ChatContainer

import unnamed.AddressListener
import unnamed.Analytics
import unnamed.BaseViewModel
import unnamed.IntentUtils
import unnamed.Navigator
import unnamed.ScrollPaginator

class FutureEntries : AbsEntries(), AddressListener {

    override val viewModel: BaseViewModel by lazy { injectViewModel<BaseViewModel>() }
    /**
     * Created in onCreate and attached to the recycler only for authorized accounts; query reads
     * its page and limit.
     */
    var swipeHelper: ScrollPaginator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().supportFragmentManager.apply {

            // Registered with this fragment as lifecycle owner, so results set anywhere on the
            // activity's manager arrive only while the fragment is at least started.
            setFragmentResultListener(
                "cancel", this@FutureEntries
            ) { _, b ->
                b.getParcelable<Entry>("entry")?.let { addEntry(it) }
            }
            setFragmentResultListener(
                "move", this@FutureEntries
            ) { _, b ->
                b.getParcelable<Entry>("entry")?.let { addEntry(it) }
            }
        }

        swipeHelper = ScrollPaginator { query() }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding?.recycler as RecyclerView?)?.adapter = adapter

        adapter.requireClick = false

        if (DataRepository.preferences().account.isAuthorized()) {

            swipeHelper?.attach(binding?.recycler as RecyclerView?)

            // Re-shows entries kept from before the view was recreated; signed-out accounts get
            // neither this nor paging.
            if (entries.isNotEmpty()) {
                (binding?.recycler as RecyclerView?)?.visibility = View.VISIBLE
                adapter.run {
                    addThemList = entries
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onFragmentResult(result: Bundle, requestKey: String) {
        if (requestKey == "NAVIG_RELOAD_FRAGMENT") {
            // Reload only asks for another load and keeps the current entries, unlike refresh.
            swipeHelper?.load()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Analytics.trackScreen(this, "Записи")

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2123) {
            // A detached fragment ignores the result.
            if (!isAdded) {
                return
            }
            (data?.getParcelableArrayListExtra<Entry>("super") ?: ArrayList<Entry>())
                .forEach {
                    // A missing "super" list yields an empty list, so nothing is added.
                    addEntry(it)
                }

        }
        if (requestCode == 1220 && data != null) {
            IntentUtils.getParcelableExtra(data, "entry", Entry::class.java)
                ?.let { newEntry ->

                    entries.run {
                        // The updated entry replaces any entry with the same id, so no duplicate
                        // remains.
                        removeIf { it.id == newEntry.id }
                        add(newEntry)
                        // ascending is fixed to true, so the list is always sorted by millisStart,
                        // earliest first; an entry moved to 11:00 lands between entries at 10:00
                        // and 12:00.
                        val ascending = true
                        sortWith(Comparator { first, second ->
                            if (ascending) first.millisStart.compareTo(second.millisStart)
                            else second.millisStart.compareTo(first.millisStart)
                        })
                        // The adapter is handed the entries list itself, not a copy.
                        adapter.addThemList = this
                        adapter.notifyDataSetChanged()
                    }
                }
        }
    }

    override fun onEntryAction(entry: Entry?) {
        // An entry without a company does nothing.
        val companyEntry = entry?.company ?: return
        ((activity as BaseActivity?) as Navigator?)?.openCompany(companyEntry.id)
    }

    override fun onCancelEntry(entry: Entry?) {

        // Only rule == true opens the rule dialog in mode true; a null entry or false rule falls
        // through to showCancelDialog, which returns on null.
        if (entry?.rule == true) {
            RuleDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("entry", entry)
                    putBoolean("mode", true)

                    putString("message", entry.confirmationText)
                }
            }.showDialog(
                parentFragmentManager
            )
            return
        }

        showCancelDialog(entry)
    }

    /**
     * Goes up two levels: the parent is cast to EntriesFragment, and its own parent opens a
     * ChatContainer with this bundle as arguments; a null grandparent opens nothing.
     */
    override fun restoreState(bundle: Bundle) {

        (parentFragment as EntriesFragment?)?.run {
            (parentFragment as BaseAppFragment?)?.let { host ->
                val container = ChatContainer()
                container.arguments = bundle
                host.openFragment(
                    container
                )
            }
        }
    }

    /**
     * The message combines the company name, which may be null, with the formatted start time.
     */
    fun showCancelDialog(entry: Entry?) {
        entry ?: return

        CancelEntryDialog().apply {
            title = App.getString(R.string.success)
            message = App.getFormattedString(
                R.string.enter_canceled_fmt,
                entry.company?.name,
                DateFormatter.formatDateTime(entry.millisStart)
            )
        }.show(
            parentFragmentManager,
            "CancelEntryDialog"
        )
    }

    //Функция очистки записи на прием.
    override fun refresh() {
        // Paging is reset before the list is cleared, and load runs only after the clear.
        swipeHelper?.reset()
        entries.run {
            clear()
            // addThemList can be the entries list itself, as set in onViewCreated and
            // onActivityResult; clearing both covers the case where it is a separate list.
            adapter.addThemList.clear()
            adapter.notifyDataSetChanged()
            adapter.notifyDataSetChanged()
        }
        swipeHelper?.load()

    }

    /**
     * Page and limit come from the paginator, or 0 when it is null; 0 and 3 are passed as they
     * are. Each loaded entry goes through addEntry, and failures are ignored.
     */
    private fun query() {
        viewModel.execute(
            {
                val paginator = swipeHelper
                viewModel.repository.loadFutureEntries(
                    paginator?.page ?: 0,
                    paginator?.limit ?: 0,
                    0,
                    3
                )
            },
            { loaded -> loaded.forEach { addEntry(it) } },
            { }
        )
    }
}
