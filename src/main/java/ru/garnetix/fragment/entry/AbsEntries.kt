/*
 * Abstract base for fragments that show a list of entries. The entries are held in a local list
 * that is mirrored into an EntryAdapter after every change. Each adapter callback first records
 * clickedPosition, and later actions (move, retry, delete, call) read the entry at that index.
 * Subclasses supply loading (update), cancellation, chat, company and item navigation. Results
 * that come back through onActivityResult are merged into the list: inserts keep start-time order,
 * and updates move the entry to its new place.
 */
package ru.garnetix.fragment.entry

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.EntryActivity
import ru.garnetix.adapter.EntryAdapter
import ru.garnetix.databinding.FragmentEntriesBinding
import ru.garnetix.databinding.MessageEmptyEntriesBinding
import ru.garnetix.databinding.MessageLoadingErrorBinding
import ru.garnetix.dialog.CallDialog
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.entity.Entry
import ru.garnetix.util.CalendarHelper
import ru.garnetix.util.CreateDialogUtil
import ru.garnetix.util.FormatUtils
import ru.garnetix.util.PermissionUtils

abstract class AbsEntries : BaseAppFragment(), View.OnClickListener {

    /**
     * Request codes that onActivityResult compares against; UPDATE, INSERT and DELETE_CODE each
     * select a branch there.
     */
    companion object {
        const val UPDATE = 112
        const val INSERT = 113
        const val DELETE = 114
        const val DELETE_CODE = 333
    }

    protected var entries = arrayListOf<Entry>()
    /**
     * Index into entries of the last item touched; set by all seven listener callbacks and read
     * later by deleteItem, runRepeat, runMove, getDigitPhone and the DELETE_CODE branch.
     */
    protected var clickedPosition = 0

    /**
     * Built on first access, so the click listener is created together with the adapter.
     */
    protected val adapter by lazy { EntryAdapter(createEntryClick()) }

    protected var messageEmptyEntriesBinding: MessageEmptyEntriesBinding? = null
    protected var messageLoadingErrorBinding: MessageLoadingErrorBinding? = null
    
    private var _binding: FragmentEntriesBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    protected val binding: FragmentEntriesBinding? get() = _binding

    private fun createEntryClick(): EntryAdapter.OnItemClickListener {
        return object : EntryAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                clickedPosition = position
                itemClick(position)
            }

            /**
             * Does nothing when the entry has no company; otherwise the dialog's result bundle is
             * passed on to openChat.
             */
            override fun onChatClick(position: Int) {
                clickedPosition = position
                (entries[clickedPosition].company)?.let {
                    val createDialogUtil = CreateDialogUtil(it)
                    createDialogUtil.createDialog()
                    createDialogUtil.setDialogListener {bundle ->
                        openChat(bundle)
                    }
                }
            }

            override fun onPhoneClick(position: Int) {
                clickedPosition = position
                // getDigitPhone returns null when there is no company or its phone list is empty,
                // so no dialog is shown in those cases.
                if (getDigitPhone() != null){
                    val phoneDialog = CallDialog()
                    phoneDialog.setPhone(getDigitPhone())
                    phoneDialog.show(childFragmentManager, "CallDialog")
                }
            }

            override fun onMoveClick(position: Int) {
                clickedPosition = position
                runMove()
            }

            override fun onRetryClick(position: Int) {
                clickedPosition = position
                runRepeat()
            }

            override fun onCancelClick(position: Int) {
                clickedPosition = position
                cancelEntry(entries[position])
            }

            override fun onCompanyClick(position: Int) {
                clickedPosition = position
                openCompanyFragment(entries[position])
            }
        }
    }

    // Digits of the company's first phone; an empty string when the company has no phone list
    private fun getDigitPhone(): String? {
        if (entries[clickedPosition].company != null && entries[clickedPosition].company?.phones
                ?.isEmpty() != true) {
            val phone = entries[clickedPosition].company?.phones?.get(0)
            return FormatUtils.getDigits(phone ?: "")
        }
        return null
    }
    
    abstract fun update()


    protected abstract fun cancelEntry(entry: Entry)

    protected abstract fun itemClick(position: Int)

    protected abstract fun openChat(args: Bundle)

    protected abstract fun openCompanyFragment(entry: Entry)

    fun deleteItem() {
        // The calendar event is deleted only when PermissionUtils.isMissing reports neither
        // calendar permission. This runs before removeAt because it reads the entry at
        // clickedPosition.
        if (!PermissionUtils.isMissing(context as AppCompatActivity,
                Manifest.permission.READ_CALENDAR)&& !PermissionUtils.isMissing(context as AppCompatActivity,
                Manifest.permission.WRITE_CALENDAR)) { CalendarHelper.deleteEvent(entries[clickedPosition].id) }
        entries.removeAt(clickedPosition)
        adapter.setEntries(entries)
        // Shows the empty-list message once the last entry is gone.
        if (entries.isEmpty()) {
            messageEmptyEntriesBinding!!.root.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == INSERT) {
            if (data == null) return
            // Returns early when the result has no "entry" extra, so the non-null assertion on the
            // next line holds.
            data.getParcelableExtra<Entry>("entry") ?: return
            addEntryToNeededPosition(data.getParcelableExtra<Entry>("entry")!!)
        }

        // Deletes the entry at clickedPosition without checking resultCode or data.
        if (requestCode == DELETE_CODE) runDeleting(entries[clickedPosition])
        if (requestCode == UPDATE && data != null) {
            data.getParcelableExtra<Entry>("entry")?.let{
                // Removed first because addEntryToNeededPosition ignores ids already present;
                // without this an edited entry would keep its old data and position.
                removeEntry(it.id)
                addEntryToNeededPosition(it)
            }
        }
    }

    protected fun addEntryToNeededPosition(entry: Entry) {
        // Duplicate ids are dropped, so a repeated INSERT result does not add a second row.
        if (alreadyContains(entry.id)) return
        entries.add(entry)
        // Re-sorting the whole list places the new entry. A FutureEntries instance passes true
        // (earliest start first); other subclasses get latest first. For example, start times 10,
        // 30 and a new 20 become 10, 20, 30 or 30, 20, 10.
        sortByDateOther(entries, this is FutureEntries)
        adapter.setEntries(entries)
        messageEmptyEntriesBinding?.root?.visibility = View.GONE
    }

    private fun alreadyContains(id: Long): Boolean {
        for (entry in entries) {
            if (entry.id == id) return true
        }
        return false
    }

    // Ascending by start time when desc is true, descending otherwise
    protected fun sortByDateOther(other: ArrayList<Entry>?, desc: Boolean) {
        other?.sortWith { dialog, comparingDialog ->
            if (desc) dialog.timeBegin.compareTo(comparingDialog.timeBegin)
            else comparingDialog.timeBegin.compareTo(dialog.timeBegin)
        }
    }

    private fun removeEntry(entryID: Long) {
        // Removes only the first match; breaking right away also stops the loop from indexing past
        // the list after it shrinks. The adapter is refreshed even when no id matched.
        for (i in entries.indices) {
            if (entries[i].id == entryID) {
                entries.remove(entries[i])
                break
            }
        }
        adapter.setEntries(entries)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and navigation icon are reset each time the fragment
        // returns to the foreground.
        setNavigationIcon(null)
        context.setCurrentTitle(Garnetix.getStr(R.string.my_entries))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomNavigationEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEntriesBinding.inflate(inflater, container, false)
        // Both message bindings come from the inflated layout; onViewCreated and deleteItem assert
        // they are non-null.
        messageEmptyEntriesBinding = binding?.noEntries
        messageLoadingErrorBinding = binding?.messageLoadingError
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageLoadingErrorBinding!!.retryButton.setOnClickListener(this)
        messageEmptyEntriesBinding!!.catalogButton.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.retry_button) {
            // The error view is hidden before update() reloads the list.
            messageLoadingErrorBinding!!.errorView.visibility = View.GONE
            update()
        }
        if (view.id == R.id.catalog_button) {
            (activity as GarnetixActivity?)?.fromPush(8383, Bundle())
        }
    }

    fun runDeleting(entry: Entry){
        // Does nothing when there is no parent fragment.
        getEntriesParent()?.delete(entry.id)
    }

    fun runRepeat() {
        startRetryEntry(entries[clickedPosition])
    }

    fun runMove() {
        startMoveEntry(entries[clickedPosition])
    }

    /**
     * Started from the hosting activity, so the result goes to the activity's onActivityResult
     * under code 2002, not to this fragment. Services go in as a parcelable list, and create_mode
     * is 12.
     */
    fun startRetryEntry(entry: Entry) {
        val workerID = entry.workerID
        val intent = Intent(context, EntryActivity::class.java)
        intent.putExtra("master_id", workerID)
        intent.putParcelableArrayListExtra("services", entry.services)
        intent.putExtra("beauty_shop", entry.company as Parcelable?)
        intent.putExtra("create_mode", 12)
        activity?.startActivityForResult(intent, 2002)
    }

    /**
     * Unlike a retry, this passes entry_id, sends services as a Serializable and uses create_mode
     * 32, with request code 1220.
     */
    fun startMoveEntry(entry: Entry) {
        val workerID = entry.workerID
        val intent = Intent(context, EntryActivity::class.java)
        intent.putExtra("entry_id", entry.id)
        intent.putExtra("master_id", workerID)
        intent.putExtra("services", entry.services as Serializable?)
        intent.putExtra("beauty_shop", entry.company as Parcelable?)
        intent.putExtra("create_mode", 32)
        activity?.startActivityForResult(intent, 1220)
    }

    fun clear() {
        // Empties only the backing list; the adapter is not refreshed here.
        entries.clear()
    }
    
    fun getEntriesParent(): EntriesFragment? {
        return parentFragment as EntriesFragment?
    }

    override fun onDestroyView() {
        // All three bindings are released together so that no view reference outlives the view.
        _binding = null
        messageEmptyEntriesBinding = null
        messageLoadingErrorBinding = null
        super.onDestroyView()
    }

}
