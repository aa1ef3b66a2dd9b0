/*
 * A base fragment for appointment lists that keeps entries in memory, passes the list to an
 * EntryAdapter after each change and sends row actions to dialogs, activities or subclass hooks.
 * Row clicks record clickedPosition first, and later callbacks (onActivityResult, runMove,
 * runRepeat, deleteItem) read it back, so if the list changes in between, the stored index points
 * at another row. Subclasses supply chat opening, cancelling, item clicks, the company screen and
 * update, while the parent EntriesFragment performs deletion. View bindings exist only from
 * onCreateView until onDestroyView, so every use goes through safe calls.
 */
package ru.garnetix.module.navigation.entry

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable
import java.util.Collections
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.dialog.OneButtonDialog
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Promocode
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.common.utils.CalendarHelper
import ru.garnetix.common.utils.CreateDialogUtil
import ru.garnetix.common.utils.PermissionUtils
import ru.garnetix.databinding.FragmentEntriesBinding
import ru.garnetix.databinding.MessageEmptyEntriesBinding
import ru.garnetix.feature_reviews.add_review.list.ReviewsListFragment
import ru.garnetix.feature_reviews.add_review.match.MatchBottomDialog
import ru.garnetix.feature_reviews.add_review.review.AddReviewDialog
import ru.garnetix.legacy.dialog.CallDialog
import ru.garnetix.legacy.fragment.groupService.entryTime.GroupServiceEntryTimeFragment
import ru.garnetix.module.multientry.summary.promocode.conditions.PromocodeConditionsDialog
import ru.garnetix.module.navigation.entry.conditions.ConditionsBottomDialog

abstract class AbsEntries : BaseAppFragment(), OnClickListener {

    /**
     * Set in onCreateView and nulled in onDestroyView, so calls made while no view exists do
     * nothing instead of touching a dead layout.
     */
    protected var binding: FragmentEntriesBinding? = null
    protected var messageEmptyEntriesBinding: MessageEmptyEntriesBinding? = null


    /**
     * Kept sorted by millisStart through sortByDateOther and handed to adapter.setEntries after
     * every add or remove.
     */
    protected var entries: ArrayList<Entry> = arrayListOf()

    /**
     * Appends the entry and then re-sorts the whole list, so an entry that arrives out of order
     * still ends up at its date position.
     */
    protected fun addEntryToNeededPosition(entry: Entry) {

        if (alreadyContains(entry.id)) {
            return // so as not to duplicate
        }

        entries.add(entry)
        // With desc true the comparator orders by ascending millisStart, so starts 300, 100, 200
        // become 100, 200, 300 for FutureEntries; for other subclasses they become 300, 200, 100.
        sortByDateOther(entries, this is FutureEntries)
        adapter.setEntries(entries)
        // The list now holds at least one entry, so the empty-state message is hidden.
        messageEmptyEntriesBinding?.root?.visibility = View.GONE
    }

    private fun alreadyContains(id: Long): Boolean {
        return entries.any { it.id == id }
    }


    /**
     * Removes the row at clickedPosition; an index outside the list throws. The row is removed
     * even when calendar permissions are missing, and only the calendar cleanup is skipped.
     */
    fun deleteItem() {
        if (!PermissionUtils.isMissing(
                context as AppCompatActivity?,
                Manifest.permission.READ_CALENDAR
            ) && !PermissionUtils.isMissing(
                context as AppCompatActivity?,
                Manifest.permission.WRITE_CALENDAR
            )
        ) {
            // The calendar event is looked up by the entry id, so this must run before removeAt
            // while the index still points at the entry.
            CalendarHelper.deleteEvent(entries[clickedPosition].id)
        }
        entries.removeAt(clickedPosition)
        adapter.setEntries(entries)
        // The empty message is shown only when the last row has been removed.
        if (entries.isEmpty()) {
            messageEmptyEntriesBinding?.root?.visibility = View.VISIBLE
        }
    }

    /**
     * Shared by the click handlers and later callbacks (runMove, runRepeat, request DELETE_CODE,
     * deleteItem). Each handler sets it before opening a dialog so the callback acts on the same
     * row. onRateClick does not set it.
     */
    protected var clickedPosition = 0

    /**
     * Nothing opens when the entry has no company; otherwise the built dialog reports its args
     * back, and openChat is called with them.
     */
    private fun chatClick(position: Int) {
        clickedPosition = position
        entries[clickedPosition].company?.let {
            CreateDialogUtil(it).apply {
                createDialog(viewModel)
                setDialogListener(object : CreateDialogUtil.DialogCreateListener {
                    override fun onDialogCreated(args: Bundle) {
                        openChat(args)
                    }
                })
            }
        }
    }

    protected abstract fun openChat(args: Bundle?)

    private fun phoneClick(position: Int) {
        clickedPosition = position
        // getDigitPhone returns null only when there is no company or the phone list is empty; a
        // company whose phones are null yields an empty string, and the dialog still opens.
        if (getDigitPhone() != null) {
            val callDialog = CallDialog()
            callDialog.setPhone(getDigitPhone())
            callDialog.show(childFragmentManager, CallDialog::class.java.simpleName)
        }
    }

    /**
     * Uses the first phone only, read from the entry at clickedPosition, so phoneClick must set
     * the index before calling this.
     */
    private fun getDigitPhone(): String? {
        return if (entries[clickedPosition].company != null) {
            if (entries[clickedPosition].company?.phones != null &&
                entries[clickedPosition].company?.phones?.isEmpty() == true
            ) {
                null
            } else entries[clickedPosition].company?.phones?.get(0)
                ?: ""
        } else null
    }

    /**
     * Created on first access, with a listener that closes over this fragment's state.
     */
    protected val adapter by lazy { EntryAdapter(createEntryClick()) }

    private fun createEntryClick(): EntryAdapter.OnItemClickListener {
        return object : EntryAdapter.OnItemClickListener {


            override fun onPromocodeClick(promocode: Promocode?) {
                PromocodeConditionsDialog.newInstance(promocode?.text.orEmpty()).show(childFragmentManager)
            }

            override fun onItemClick(position: Int) {
                clickedPosition = position
                itemClick(position)
            }

            override fun onConnectClick(position: Int, view: View) {
                val contextThemeWrapper: Context =
                    ContextThemeWrapper(context, R.style.PopupMenuStyle)
                // Anchored to the tapped view at its end edge, with the themed wrapper supplying
                // the popup style.
                val popup = PopupMenu(contextThemeWrapper, view, Gravity.END)
                popup.inflate(R.menu.entry_contact_menu)
                // setForceShowIcon exists only from API 29, so older devices show the menu without
                // icons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) popup.setForceShowIcon(true)
                // Returns true for every item, so the click is consumed even for ids other than
                // chat and phone.
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.chat -> chatClick(position)
                        R.id.phone -> phoneClick(position)
                    }
                    true
                }
                popup.show()
            }


            override fun onMoveClick(position: Int) {
                clickedPosition = position
                // Entries with the rule flag show RuleDialog before moving; the others go straight
                // to runMove.
                if (entries[clickedPosition].rule) {
                    RuleDialog.newInstance(false, entries[clickedPosition])
                        .show(childFragmentManager)
                } else {
                    runMove()
                }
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

            override fun onConditionsClick(position: Int) {
                clickedPosition = position
                ConditionsBottomDialog.newInstance(entryId = entries[position].id)
                    .show(childFragmentManager)
            }

            override fun onRateClick(position: Int) {
                // A rating of 0 means no review exists yet, so the add-review dialog opens; any
                // other value opens the existing reviews list.
                entries[position].let { entry ->
                    if (entry.rating == 0) {
                        AddReviewDialog.newInstance(
                            AddReviewsResponse.Visit(
                                id = entry.id,
                                dateTime = entry.timeBegin,
                                type = entry.type,
                                company = AddReviewsResponse.Company(
                                    id = entry.company?.id ?: 0,
                                    name = entry.company?.name,
                                    imageUrl = entry.company?.images?.big
                                ),
                                avgCost = entry.services.sumOf { it.cost.toDouble() }.toFloat(),
                                totalTime = entry.services.sumOf { it.time },
                                services = entry.services.map {
                                    AddReviewsResponse.Service(
                                        id = it.id,
                                        name = it.name
                                    )
                                },
                                employee = AddReviewsResponse.Employee(
                                    id = entry.workerId,
                                    name = entry.workerName,
                                    imageUrl = entry.workerImage
                                )
                            )
                        ).show(childFragmentManager)
                    } else {
                        // Opened through two levels of parent; if either is null, nothing opens.
                        parent?.parent?.replaceFragment(ReviewsListFragment.newInstance(entry.id))
                    }
                }
            }
        }
    }


    protected abstract fun cancelEntry(entry: Entry?)

    /**
     * Handles each request code separately; a missing "entry" extra for INSERT ends the method
     * early.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AppConstants.INSERT) {
            data?.let { data ->
                val entry: Entry = data.getParcelableExtra("entry") ?: return
                addEntryToNeededPosition(entry)
            }
        }
        if (requestCode == AppConstants.DELETE_CODE) {
            // Ignores resultCode and data and deletes whatever row clickedPosition points at
            // through the parent fragment.
            runDeleting(entries[clickedPosition])
        }
        if (requestCode == AppConstants.UPDATE && data != null) {
            val entry: Entry? = data.getParcelableExtra("entry")
            if (entry != null) {
                // The old copy is removed first; otherwise the duplicate-id check in
                // addEntryToNeededPosition would drop the updated entry.
                removeEntry(entry.id)
                addEntryToNeededPosition(entry)
            }
        }
    }

    /**
     * Sorts the given list in place; a null list is left alone.
     */
    protected fun sortByDateOther(
        other: ArrayList<Entry>?,
        desc: Boolean,
    ) {
        other?.let {
            Collections.sort(it) { d1: Entry, d2: Entry ->
                return@sort if (desc) d1.millisStart.compareTo(d2.millisStart)
                else d2.millisStart.compareTo(d1.millisStart)
            }
        }
    }

    private fun removeEntry(entryID: Long) {
        // Removes only the first entry with that id; the adapter is refreshed even when nothing
        // matched.
        entries.firstOrNull { it.id == entryID }?.let {
            entries.remove(it)
        }
        adapter.setEntries(entries)
    }

    override fun onResume() {
        super.onResume()
        setNavigationIcon(null)
        (context as? BaseActivity)?.run {
            setCurrentTitle(Garnetix.getStr(R.string.my_entries))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBottomNavigationEnabled(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Not attached to the container; the fragment returns the root for the framework to
        // attach.
        binding = FragmentEntriesBinding.inflate(inflater, container, false)
        messageEmptyEntriesBinding = binding?.noEntries
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageEmptyEntriesBinding?.catalogButton?.setOnClickListener(this)
        setResultListeners()
    }

    private fun setResultListeners() {
        // Registered on the activity's fragment manager with this fragment as lifecycle owner, so
        // results from dialogs shown elsewhere in the activity reach it while it is active.
        requireActivity()
            .supportFragmentManager
            .setFragmentResultListener(
                "DELETE_RESULT",
                this
            ) { _, bundle ->
                entries.firstOrNull { it.id == bundle.getLong("entry_id") }
                    ?.let {
                        // Resetting the rating makes the rate button open the add-review dialog
                        // again for that entry.
                        it.rating = 0
                    }
                // Refreshes every row, even when no entry matched the id.
                adapter.notifyDataSetChanged()
            }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.catalog_button -> {
                (activity as? GarnetixActivity)?.fromPush(
                    AppConstants.NAVIG_RC_OPEN_CATALOG,
                    Bundle()
                )
            }
        }
    }

    protected abstract fun itemClick(position: Int)

    fun runDeleting(entry: Entry) {
        // Does nothing without a parent fragment; a parent of another type makes the cast in
        // entriesParent throw.
        entriesParent?.delete(entry.id)
    }


    fun runRepeat() {
        // Clearing both times makes the repeat start without the old slot while keeping company,
        // services and worker.
        startRetryEntry(entries[clickedPosition].copy(timeBegin = null, timeEnd = null))
    }

    fun runMove() {
        startMoveEntry(entries[clickedPosition])
    }

    private fun startRetryEntry(entry: Entry) {
        // Group entries go to time selection using the first service id, which needs a non-empty
        // service list; other entries first ask the server whether prices changed.
        if (entry.isGroup) {
            parent?.parent?.replaceFragment(
                GroupServiceEntryTimeFragment.newInstance(
                    entry.company,
                    entry.services.first().id.toString()
                )
            )
        } else {
            viewModel.safeApiCall(
                call = {
                    viewModel.repository
                        .apiCheckPrices(
                            appointmentId = entry.id,
                            company = entry.company?.id ?: 0
                        )
                },
                onSuccess = { checkServicesResponse ->
                    val isServiceChangePrice = checkServicesResponse.data.services?.any {
                        // Any difference in cost, floating flag or time counts as a change, so
                        // cost 1000 against oldCost 900 opens MatchBottomDialog; a null service
                        // list counts as unchanged.
                        it.cost != it.oldCost || it.floating != it.oldFloating || it.oldTime != it.time
                    } == true

                    if (isServiceChangePrice) {
                        MatchBottomDialog
                            .newInstance(
                                workerId = checkServicesResponse.data.employee?.id ?: 0,
                                services = checkServicesResponse.data.services,
                                company = entry.company,
                                type = entry.type
                            )
                            .show(childFragmentManager)
                    } else {
                        val bundle = Bundle()
                        bundle.run {
                            putInt("master_id", checkServicesResponse.data.employee?.id ?: 0)
                            putParcelable("beauty_shop", entry.company)
                            // Copies names from the entry's services onto response services with
                            // the same id; unmatched response services keep their own names.
                            checkServicesResponse.data.services?.forEach { serviceResponse ->
                                entry.services.forEach {
                                    if (it.id == serviceResponse.id) {
                                        serviceResponse.name = it.name
                                    }
                                }
                            }
                            putParcelableArrayList("services", checkServicesResponse.data.services)
                        }
                        (context as? BaseActivity)?.onSignalReceived(
                            "RETRY_ENTRY_SIGNAL",
                            bundle
                        )
                    }
                },
                onError = {
                    OneButtonDialog.Builder()
                        .description(viewModel.getApiError(it).message)
                        .btnText(Garnetix.getStr(R.string.ok))
                        .build()
                        .show(childFragmentManager, OneButtonDialog::class.java.simpleName)
                }
            )
        }
    }

    private fun startMoveEntry(entry: Entry) {
        val idMaster = entry.workerId
        // Started from the activity, so the ENTRY_UPDATED result is delivered to the activity's
        // onActivityResult rather than this fragment's.
        Intent(context, EntryActivity::class.java).let { intent ->
            intent.putExtra("entry_id", entry.id)
            intent.putExtra("master_id", idMaster)
            intent.putExtra("services", entry.services as Serializable)
            intent.putExtra("beauty_shop", entry.company)
            intent.putExtra(
                "create_mode",
                EntryActivity.MOVE_MODE
            )
            activity?.startActivityForResult(intent, Garnetix.ENTRY_UPDATED)
        }
    }

    fun clear() {
        // Empties the list only; the adapter is not told, so it keeps showing old rows until the
        // next setEntries.
        entries.clear()
    }

    val entriesParent: EntriesFragment?
        get() {
            // The cast throws if the parent fragment exists but is not an EntriesFragment.
            return parentFragment as EntriesFragment?
        }

    protected abstract fun openCompanyFragment(entry: Entry?)

    abstract fun update()


    override fun onDestroyView() {
        // Bindings are dropped before the view is destroyed, so the fragment does not keep the old
        // view hierarchy alive.
        binding = null
        messageEmptyEntriesBinding = null
        super.onDestroyView()
    }
}
