/*
 * Shows the user's past entries page by page and lets the user hide one entry or clear the whole
 * archive. A Paging object created in onCreate issues each page request. The listener from
 * createEntriesQuery appends the parsed Entry objects to both the adapter and the shared entries
 * list, then reports the page size back to the paging. update resets the paging and both lists and
 * requests again from the reset position. Removal goes through DeleteDialog, and onActivityResult
 * acts on the request code it gets back.
 */
package ru.garnetix.fragment.entry

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import org.json.JSONObject
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.dialog.DeleteDialog
import ru.garnetix.fragment.wrapper.ChatWrapper
import ru.garnetix.fragment.wrapper.CompanyWrapper
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.error.ApiError
import ru.garnetix.migration.data.RepositoryImpl
import ru.garnetix.migration.entity.Company
import ru.garnetix.migration.entity.Entry
import ru.garnetix.migration.entity.retrofit.response.SuccessResponse
import ru.garnetix.preferences.Preferences
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.Paging

class PastEntries : AbsEntries() {
    /**
     * Null until onCreate runs; every use goes through ?. so calls made before then are skipped.
     */
    private var paging: Paging? = null

    override val viewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Архив", this)
        // Paging calls this lambda with a page size and an offset, and each call sends one
        // request; view is read when the lambda runs, not when it is created.
        paging = Paging { limit, offset ->
            OkHttpQuery(
                Queries.getPastRecords(
                    Preferences.getInstance().token,
                    offset,
                    limit
                ), createEntriesQuery(), view
            ).execute()
        }
    }

    private fun createEntriesQuery(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(json: JSONObject) {
                // Responses that arrive after the fragment is detached are dropped before the
                // adapter or bindings are touched.
                if (!isAdded) {
                    return
                }
                // Expects a body shaped as data.list; each array element becomes one Entry, kept
                // in server order.
                val jsonArray = JSON(json.getJSONObject("data")).getArray("list")
                val temp: MutableList<Entry> = ArrayList()

                for (index in 0 until jsonArray.size()) {
                    temp.add(Entry(jsonArray.getJSONObject(index)))
                }

                // The adapter and entries each get the same page, so both must be cleared
                // together, as update and the clear-archive listener do, to stay in step.
                adapter.addItems(temp)
                entries.addAll(temp)

                messageEmptyEntriesBinding?.root?.visibility =
                    if (entries.isEmpty()) View.VISIBLE else View.GONE
                // Only this page's item count, not the running total, is reported back to the
                // paging.
                paging?.updateState(jsonArray.size())
            }

            override fun onError(error: String, code: Int) {
                // Returns once the view binding is gone; the error view is shown only to
                // authenticated users, so a signed-out user sees no load error.
                if (binding == null) return
                if (Preferences.getInstance().isUserAuthenticated) {
                    messageLoadingErrorBinding?.errorView?.visibility = View.VISIBLE
                }
            }
        }
    }

    fun showClearDialog() {
        val dialog = DeleteDialog()
        dialog.header = Garnetix.getStr(R.string.attention)
        dialog.setMessage(Garnetix.getStr(R.string.hint_clear_archive))
        dialog.show(childFragmentManager, "DeleteDialog")
    }

    private fun createClearArchiveListener(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(jsonObject: JSONObject) {
                // A successful clear empties both lists locally without fetching again, so the
                // empty-state message always becomes visible.
                entries.clear()
                adapter.clear()
                messageEmptyEntriesBinding?.root?.visibility =
                    if (entries.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onError(error: String, code: Int) {
                // Failures go to the view model instead of being shown here.
                viewModel.onError(ApiError(label = error))
            }
        }
    }

    /**
     * Срабатывает в диалоге на уточнение
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // подтверждение очистки архива
        if (requestCode == 777) {
            val queryEntries = Queries.clearArchive()
            // The context must be an AppCompatActivity or null here, or the cast throws; the
            // request is shown with the clearing-archive label.
            OkHttpQuery(
                queryEntries,
                context as AppCompatActivity?,
                createClearArchiveListener(),
                null,
                Garnetix.getStr(R.string.clearing_archive)
            ).execute()
        }

        if (requestCode == REMOVE_ENTRY) {
            // The entry is picked by clickedPosition before the request is sent.
            val hiddenEntry = entries[clickedPosition]
            viewModel.executeQuery(
                RepositoryImpl.getInstance().apiHideEntry(hiddenEntry.id),
                { response: SuccessResponse ->
                    if (response.isError) {
                        // If the response body is flagged as an error, the list is left unchanged.
                        viewModel.onError(response.getError())
                        return@executeQuery
                    }

                    // The entry captured for the request is removed, wherever it now sits in the
                    // list.
                    entries.remove(hiddenEntry)
                    // The adapter gets the whole updated list, not a single removal; here the
                    // empty message is only switched on, never hidden.
                    adapter.entries = entries
                    if (entries.isEmpty()) {
                        messageEmptyEntriesBinding!!.root.visibility = View.VISIBLE
                    }
                },
                { e: Throwable -> viewModel.onError(e) }
            )
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached and flagged with setPast(true) every time the view is created.
        requireView().findViewById<RecyclerView>(R.id.future_visit_list).adapter = adapter
        adapter.setPast(true)

        // Paging is bound only for authenticated users; entries kept from an earlier view are put
        // back into the adapter instead of being fetched again.
        if (Preferences.getInstance().isUserAuthenticated) {
            paging?.bindRecyclerView(requireView().findViewById(R.id.future_visit_list))
            if (entries.isNotEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.future_visit_list).visibility =
                    View.VISIBLE
                adapter.setEntries(entries)
            }
        }
    }

    override fun update() {
        // Paging is reset before its offset and limit are read for the new request, so the reload
        // starts from the reset position.
        paging?.reset()
        entries.clear()
        adapter.clear()
        adapter.notifyDataSetChanged()
        paging?.let {
            OkHttpQuery(
                Queries.getPastRecords(
                    Preferences.getInstance().token,
                    it.offset,
                    it.limit
                ), createEntriesQuery(), view
            ).execute()
        }
    }

    override fun itemClick(position: Int) {

    }

    /**
     * Открывает фрагмент компании
     */
    override fun openCompanyFragment(entry: Entry?) {
        // Nothing opens when the entry or its company is null.
        if (entry != null) {
            val company: Company? = entry.company
            if (company != null) {
                cunt?.parent?.replaceFragment(
                    CompanyWrapper.newInstance(
                        company.id,
                        company.companyName
                    )
                )
            }
        }
    }

    override fun openChat(args: Bundle?) {
        if (args != null) {
            cunt?.parent?.replaceFragment(ChatWrapper.newInstance(args))
        }
    }

    /**
     * Показывает диалог удаления записи из архива
     *
     */
    override fun cancelEntry(entry: Entry?) {
        // onActivityResult matches customCode REMOVE_ENTRY to hide an entry; the entry argument is
        // not read, and the target comes from clickedPosition instead.
        val dialog = DeleteDialog()
        dialog.customCode = REMOVE_ENTRY
        dialog.header = Garnetix.getStr(R.string.attention)
        dialog.setMessage(Garnetix.getStr(R.string.hint_delete_entry_archive))
        dialog.show(childFragmentManager, "DeleteDialog")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Request code shared by cancelEntry's dialog and the check in onActivityResult.
         */
        private const val REMOVE_ENTRY = 21335
    }
}
