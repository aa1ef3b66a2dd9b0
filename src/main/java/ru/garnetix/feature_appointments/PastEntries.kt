/*
 * Shows a paged list of past entries on top of the AbsEntries base. A Pager made in onCreate is
 * built around query, which fetches a page from DataRepository through the view model, appends it
 * to the shared entries list and refreshes the adapter. clearEntries resets the pager, empties
 * entries and the adapter items, and loads again. It runs after a saved-review fragment result,
 * after a repository reload under request code 777, and after a delete under request code 21335.
 * Selecting an entry asks for delete confirmation, the entry action opens its company, and
 * restoreState opens a chat screen two fragment levels up.
 */
package ru.garnetix.feature_appointments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.App
import ru.garnetix.common.base.dialog.DeleteDialog
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.Entry
import ru.garnetix.feature_chat.ChatContainer
import unnamed.Analytics
import unnamed.EntriesViewModel
import unnamed.NavigationListener
import unnamed.Pager

class PastEntries : AbsEntries(), NavigationListener {

    /**
     * Scoped to this fragment and created on first use; getViewModel returns it, so query and
     * onActivityResult share one instance.
     */
    private val entriesViewModel: EntriesViewModel by lazy { ViewModelProvider(this)[EntriesViewModel::class.java] }

    /**
     * Null until onCreate; every use goes through ?., so earlier calls do nothing.
     */
    private var pager : Pager? = null

    override fun onNavigationEvent(bundle: Bundle, key: String) {
        // Only this key reloads; any other navigation event is ignored.
        if (key == "NAVIG_RELOAD_FRAGMENT") {
            pager?.load()
        }
    }

    override fun getViewModel(): EntriesViewModel {
        return entriesViewModel
    }

    override fun onEntrySelected(entry: Entry?) {

        val dialog = DeleteDialog()
        // onActivityResult checks this same code to run the delete of entries[selectedIndex].
        dialog.resultRequestCode = 21335
        dialog.title = App.getString(R.string.warning)
        dialog.message = App.getString(R.string.delete_entry_question)
        dialog.show(childFragmentManager, "DeleteDialog")
    }


    override fun restoreState(bundle: Bundle?) {
        // The chat opens in the grandparent fragment, with the given bundle as its arguments; with
        // no parent, nothing opens.
        val entriesFragment = parentFragment as EntriesFragment?
        val recordsFragment = entriesFragment?.parentFragment as BaseAppFragment?
        if (recordsFragment != null) {
            val container = ChatContainer()
            container.arguments = bundle
            recordsFragment.openFragment(container)
        }
    }

    override fun onEntryAction(entry: Entry?) {
        val company = entry?.company
        // An entry without a company opens nothing.
        if (company != null) {
            val r = activity as BaseActivity?
            r?.openCompany(company.id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logScreen(this, "Архив")
        // Made once per fragment instance, before onViewCreated attaches it to the RecyclerView.
        pager = Pager { query() }
    }

    override fun onResume() {
        super.onResume()
        // Registered on the activity's fragment manager with this fragment as lifecycle owner, so
        // a review saved from another screen of the activity rebuilds this list.
        requireActivity().supportFragmentManager.setFragmentResultListener("SAVE_REVIEW_SIGNAL", this) { _, _ ->
            clearEntries()
        }
    }

    override fun clearEntries  () {
        // Reset comes before load so the next query starts from the first page and does not
        // continue after the old offset.
        pager?.reset()
        entries.clear()
        adapter.items.clear()
        adapter.refresh()

        adapter.refresh()
        pager?.load()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.adapter = adapter
        adapter.loaded = true

        // Paging is attached only for an authorized session; otherwise nothing is fetched.
        if (DataRepository.getInstance().session.isAuthorized()) {
            pager?.attach(binding?.recyclerView)
            // Entries outlive the view, so a recreated view shows them at once without refetching.
            if(entries.isNotEmpty()) {
                binding?.recyclerView?.visibility = View.VISIBLE
                adapter.items = entries
                adapter.refresh()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 777) {
            // load takes the work, a success callback and an empty failure callback; after the
            // reload the list is rebuilt from scratch.
            getViewModel().load( { getViewModel().repository.reload() }
                , { clearEntries() }, { })

        }
        if (requestCode == 21335) {
            // Deletes the entry at selectedIndex; after success the list is rebuilt.
            getViewModel().load( { DataRepository.getInstance().deleteEntry(entries[selectedIndex].id) }
                , { clearEntries() }, { })
        }
    }

    // Loads the next page of past entries using the pager's current position
    private fun query() {
        getViewModel().load({
            // With no pager, offset and limit fall back to 0.
            DataRepository.getInstance().getEntries(
                pager?.offset ?: 0,
                pager?.limit ?: 0,
                1,
                3
            )
        }, { items ->
            entries.addAll(items)
            adapter.refresh()
        }, { })
    }
}
