/*
 * Shows the archive of past appointments as a paged list and handles clearing it, hiding single
 * entries and refreshing ratings. onCreate builds a Paging whose callback runs query().
 * onViewCreated binds that Paging to the list for authenticated users. Each query appends one page
 * to the inherited entries list and adapter. Delete dialogs report back through onActivityResult,
 * which either wipes the archive or hides the entry at clickedPosition. A fragment-result listener
 * copies a saved review's rating onto the matching entry.
 */
package ru.garnetix.module.navigation.entry

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.GarnetixService
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Review
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.Paging
import ru.garnetix.legacy.dialog.DeleteDialog
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.navigation.more.chat.ChatContainer

class PastEntries : AbsEntries(), ErrorView.ErrorListener {
    override val viewModel: BlankViewModel by lazy {  ViewModelProvider(this)[BlankViewModel::class.java]}
    private var paging: Paging? = null

    override fun onResume() {
        super.onResume()
        // This is registered again on every resume, tied to this fragment's lifecycle. A new
        // listener for the same key replaces the earlier one, so results are not handled twice.
        setResultListeners()
    }
    private fun setResultListeners() {
        requireActivity().supportFragmentManager.setFragmentResultListener("SAVE_REVIEW_SIGNAL", this) { _, bundle ->
            val entryId = bundle.getLong("entry_id")
            val editorResult = bundle.getParcelableExtra("reviews", Review::class.java)
            val entry = entries.find { it.id == entryId }
            // A missing review or rating sets the rating to 0. An unknown entryId changes nothing,
            // but the list is still redrawn.
            entry?.rating = editorResult?.rating?.toInt() ?: 0
            adapter.notifyDataSetChanged()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Архив", this)
        // The callback ignores both of its arguments. query() reads limit and offset from this
        // same Paging object.
        paging = Paging { _, _ -> query() }
    }

    fun query() {
        // Without a Paging object, both limit and offset fall back to 0.
        val query = RepositoryImpl.getInstance().apiLoadAppointments(paging?.limit ?: 0, paging?.offset
            ?: 0, 1)
        viewModel.executeQuery(query,  {
            if (it.isError) {
                // Also passes whether nothing has loaded yet, so the error can be handled
                // differently for an empty list.
                viewModel.onPagingError(it.error, entries.isEmpty())
            } else {
                hideErrorView()
                hideProgressBar()
                val items = it.data.list
                // The entries list and the adapter are appended in step, so positions in one match
                // positions in the other.
                entries.addAll(items)
                paging?.updateState(items.size)
                adapter.addItems(items)
                // The empty-state message is visible only when nothing has loaded at all, after
                // this page was added.
                messageEmptyEntriesBinding?.root?.visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
            }
        }, {
            viewModel.onPagingError(it, entries.isEmpty())
        })

    }


    fun showClearDialog() {
        val deleteDialog = DeleteDialog()

        deleteDialog.setHeader(Garnetix.getStr(R.string.attention))
        deleteDialog.setMessage(Garnetix.getStr(R.string.hint_clear_archive))
        deleteDialog.show(childFragmentManager, DeleteDialog::class.java.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // DELETE_RESULT is the request code of the clear-archive dialog
        if (requestCode == DeleteDialog.DELETE_RESULT) {
            viewModel.executeQuery(viewModel.repository.apiClearArchive(),   {
                if (it.isError) {
                    viewModel.onError(it.error)
                } else {
                    entries.clear()
                    adapter.clear()
                    messageEmptyEntriesBinding?.root?.visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
                }
            }, {
                viewModel.onError(it)
            })
        }
        if (requestCode == REMOVE_ENTRY) {
            // The entry is taken before the request, so the removal later targets this object even
            // if positions shift. clickedPosition must be a valid index into entries.
            val hiddenEntry = entries[clickedPosition]
            viewModel.executeQuery(RepositoryImpl.getInstance().apiHideEntry(hiddenEntry.id),  {
                if (it.isError) {
                    viewModel.onError(it.error)
                } else {
                    entries.remove(hiddenEntry)
                    adapter.setEntries(entries)
                    if (entries.isEmpty()) {
                        // This path only shows the empty message. It never hides it.
                        messageEmptyEntriesBinding!!.root.visibility = View.VISIBLE
                    }
                }
            }, {
                viewModel.onError(it)
            })
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.futureVisitList?.adapter = adapter
        adapter.setPast(true)
        // Unauthenticated users get no Paging binding, so nothing is loaded.
        if (RepositoryImpl.getInstance().isUserAuthenticated) {
            paging?.bindRecyclerView(binding?.futureVisitList)
            // When the view is recreated, entries kept in the fragment are handed back to the
            // adapter without a new request.
            if (entries.isNotEmpty()) {
                binding?.futureVisitList?.visibility = View.VISIBLE
                adapter.setEntries(entries)
            }
        }
    }

    override fun update() {
        // Paging is reset before load(), so the reload starts from the first page. load() reaches
        // query() through the callback set in onCreate.
        paging?.reset()
        entries.clear()
        adapter.clear()
        adapter.notifyDataSetChanged()
        paging?.load()
    }

    override fun itemClick(pos: Int) {

    }

    override fun openCompanyFragment(entry: Entry?) {
        entry?.company?.let {
            parent?.parent?.replaceFragment(CompanyContainer.newInstance(it.id, it.companyName))
        }
    }

    override fun openChat(bundle: Bundle?) {
        bundle?.let { parent?.parent?.replaceFragment(ChatContainer.newInstance(it)) }
    }

    override fun cancelEntry(entry: Entry?) {

        val dlg = DeleteDialog()
        // The custom code sends the result to the REMOVE_ENTRY branch of onActivityResult. That
        // branch picks its target from clickedPosition, not from the entry argument.
        dlg.setCustomCode(REMOVE_ENTRY)
        dlg.setHeader(Garnetix.getStr(R.string.attention))
        dlg.setMessage(Garnetix.getStr(R.string.hint_delete_entry_archive))
        dlg.show(childFragmentManager, DeleteDialog::class.java.simpleName)

    }

    override fun onReloadView() {
        update()
    }

    companion object {
        private const val REMOVE_ENTRY = 21335
    }


}
