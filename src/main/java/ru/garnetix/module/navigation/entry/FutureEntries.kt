/*
 * Shows a pageable list of upcoming appointments and the actions on them. A Paging object created
 * in onCreate calls query, which loads one page from the repository and appends it to both the
 * shared entries list and the adapter. Cancel and move confirmations come back through
 * fragment-result listeners on the activity's fragment manager. Activity results either insert
 * entries or replace one by id. update clears everything and restarts paging from the beginning.
 */
package ru.garnetix.module.navigation.entry

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import io.reactivex.functions.Consumer
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.retrofit.response.AppointmentsResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.Paging
import ru.garnetix.legacy.dialog.CancelEntryDialog
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.navigation.more.chat.ChatContainer

class FutureEntries : AbsEntries(), ErrorView.ErrorListener {
    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }

    private var paging: Paging? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsHelper.sendView("Записи", this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the "cancel" and "move" listeners
        // stop when the fragment is destroyed.
        registerCancelConfirm()
        registerMoveConfirm()
        // The callback ignores its two arguments, because query reads limit and offset from paging
        // itself.
        paging = Paging { _, _ -> query() }
    }

    private fun registerMoveConfirm() {
        requireActivity().supportFragmentManager.setFragmentResultListener("move", this) { _, _ ->
            runMove()
        }
    }

    private fun registerCancelConfirm() {
        requireActivity().supportFragmentManager.setFragmentResultListener("cancel", this) { _, bundle ->
            startCanceling(bundle.getParcelableExtra("entry", Entry::class.java))
        }
    }

    fun query() {
        // The spinner shows only for the first page, while nothing is listed yet.
        if (entries.isEmpty()) {
            showProgressBar()
        }
        // Before onCreate has set paging, both limit and offset fall back to 0.
        viewModel.executeQuery(
            viewModel.repository.apiLoadAppointments(paging?.limit ?: 0, paging?.offset ?: 0),
            Consumer<AppointmentsResponse> { response ->
                if (response.isError) {
                    // The empty flag tells the error handler whether nothing is on screen yet.
                    viewModel.onPagingError(response.error, entries.isEmpty())
                    if (response.error.isAuthError) {
                        (parentFragment as EntriesFragment?)?.showAuthLayout()
                    }
                    // Error responses leave entries, paging and adapter unchanged.
                    return@Consumer
                }
                hideErrorView()
                hideProgressBar()

                val list = response.data.list
                entries.addAll(list)
                // Gets the raw page size, so a page of 3 moves the paging state by 3 rows.
                paging?.updateState(list.size)
                adapter.addItems(list)
                // Checks the total list rather than this page, so an empty second page after 5
                // loaded entries keeps the empty message hidden.
                messageEmptyEntriesBinding?.root?.visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
            },
            Consumer<Throwable> {
                viewModel.onPagingError(it, entries.isEmpty())
                if (viewModel.getApiError(it).isAuthError) {
                    (parentFragment as EntriesFragment?)?.showAuthLayout()
                }
            }
        )
    }

    override fun cancelEntry(entry: Entry?) {
        // Entries with rule set open RuleDialog instead of cancelling at once. A null entry falls
        // through to startCanceling, which then does nothing.
        if (entry != null && entry.rule) {
            val dialog: BaseBottomDialog = RuleDialog.newInstance(true, entry)
            dialog.show(childFragmentManager)
            return
        }
        startCanceling(entry)
    }

    fun startCanceling(entry: Entry?) {
        if (entry != null) {
            val dialog = CancelEntryDialog()
            dialog.setHeader(Garnetix.getStr(R.string.attention))
            dialog.setMessage(
                Garnetix.getStr(
                    R.string.cancel_entry_message,
                    entry.company?.name,
                    DateUtil.createUIDate(entry.millisStart)
                )
            )
            // The class's simple name is used as the fragment tag.
            dialog.show(childFragmentManager, CancelEntryDialog::class.java.simpleName)
        }
    }

    /**
     * Item clicks are deliberately ignored here.
     */
    override fun itemClick(position: Int) {}

    override fun openCompanyFragment(entry: Entry?) {
        if (entry != null) {
            val company = entry.company
            // Navigation goes through the grandparent, so nothing happens if either parent is
            // null.
            if (company != null) {
                (parent?.parent)?.replaceFragment(CompanyContainer.newInstance(company.id, company.companyName))
            }
        }
    }

    override fun openChat(args: Bundle?) {
        if (args != null) {
            (parent?.parent)?.replaceFragment(ChatContainer.newInstance(args))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.futureVisitList?.adapter = adapter
        adapter.setPast(false)

        // Unauthenticated users never get paging bound to the list, so no page loads start from
        // this view.
        if (RepositoryImpl.instance.isUserAuthenticated) {
            paging?.bindRecyclerView(binding?.futureVisitList)

            // When the view is recreated, entries kept by the fragment are handed to the new
            // adapter instead of being fetched again.
            if (entries.isNotEmpty()) {
                binding?.futureVisitList?.visibility = View.VISIBLE
                adapter.setEntries(entries)
            }
        }
    }

    override fun onReloadView() {
        update()
    }

    override fun update() {
        // Paging is reset before clearing and loading, so the reload starts from the first page
        // with empty lists.
        paging?.reset()
        entries.clear()
        adapter.clear()
        adapter.notifyDataSetChanged()
        paging?.load()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EntriesFragment.ENTRIES_CODE) {
            // Skips the result if the fragment is no longer attached.
            if (!isAdded) return

            // A missing "super" extra yields an empty list, so nothing is inserted.
            val list = data?.getParcelableArrayListExtra<Entry>("super") ?: ArrayList()
            list.forEach { addEntryToNeededPosition(it) }
        }
        if (requestCode == Garnetix.ENTRY_UPDATED) {
            onUpdateCodeReceived(data)
        }
    }

    private fun onUpdateCodeReceived(data: Intent?) {
        if (data == null)
            return

        val entry = data.getParcelableExtra<Entry>("entry")
        if (entry == null)
            return

        // Replaces any entry with the same id, then re-sorts so the updated entry lands at its
        // date position.
        entries.removeIf { it.id == entry.id }
        entries.add(entry)

        sortByDateOther(entries, true)
        adapter.setEntries(entries)
    }
}
