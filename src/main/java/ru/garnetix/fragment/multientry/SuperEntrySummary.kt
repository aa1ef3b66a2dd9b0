/*
 * Shows a confirmation summary for the multi-entries handed in through the fragment arguments,
 * then lets the user remove items, edit comments and either confirm, move or prepay the booking.
 * newInstance packs the list and an optional acquiring URL, onCreate unpacks them, and
 * onViewCreated picks a one-time or different-time layout from the first multi-entry's mode and
 * binds the matching adapter. Deletes and comment edits change multiEntries in place, so the
 * server calls and the final result all see the edited list. On success the host EntryActivity
 * gets the enriched entries as a result and is finished.
 */
package ru.garnetix.fragment.multientry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import org.json.JSONObject

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.adapter.multientry.MultiDiffTimeAdapter
import ru.garnetix.adapter.multientry.MultiOneTimeAdapter
import ru.garnetix.dialog.entry.DescriptionDialog
import ru.garnetix.fragment.multientry.prepayment.PrepaymentFragment
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.POST
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.entity.Entry
import ru.garnetix.migration.entity.MultiEntry
import ru.garnetix.util.AmPmUtils
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.GarnetixUtils

class SuperEntrySummary : BaseAppFragment(), View.OnClickListener, PrepaymentFragment.Callback {
    /**
     * In one-time mode every element is a list row; otherwise only element 0 is shown and its
     * entries are the rows.
     */
    private var multiEntries: ArrayList<MultiEntry> = arrayListOf()

    /**
     * Both adapters get a listener of the same kind; its onDelete branches on isOneTime, which is
     * only correct once onViewCreated has set it.
     */
    private val multiOneAdapter: MultiOneTimeAdapter by lazy {
        MultiOneTimeAdapter(createDeleteListener())
    }

    private val multiDiffTimeAdapter: MultiDiffTimeAdapter by lazy {
        MultiDiffTimeAdapter(createDeleteListener())
    }

    /**
     * Indices of the entry whose comment dialog is open, kept until onDescriptionReceived writes
     * the result back.
     */
    private var clickedEntry = 0
    private var clickedMultiEntry = 0

    /**
     * True when the first multi-entry's mode is 1; it decides the adapter, the delete path and
     * which adapter is refreshed.
     */
    private var isOneTime = false

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * Null or empty shows the record button; any other value shows the payment button instead.
     */
    var acquiringUrl : String? = ""

    override fun onResume() {
        super.onResume()
        context.setCurrentTitle(R.string.entry_saving)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Подтверждение записи", this)

        setHasOptionsMenu(true)
        // A missing argument gives an empty list, but onViewCreated reads index 0, so callers must
        // pass at least one multi-entry.
        multiEntries = arguments?.getParcelableArrayList("super_entry") ?: arrayListOf()
        acquiringUrl = arguments?.getString("ARGUMENT_ACQUIRING")
    }

    private fun createDeleteListener(): ChangeEntryListener {
        return object : ChangeEntryListener {
            override fun onDelete(position: Int) {
                // The cancel request is built before removal because cancelOne and cancelDiff read
                // the item at position; swapping the order would cancel the next item's
                // reservation or go out of bounds.
                if (isOneTime) {
                    cancelOne(position)
                    multiEntries.removeAt(position)
                    multiOneAdapter.notifyDataSetChanged()
                } else {
                    cancelDiff(position)
                    multiEntries[0].removeEntryAt(position)
                    multiDiffTimeAdapter.notifyDataSetChanged()
                }
            }

            override fun onCommentClicked(position: Int, multiEntryPosition: Int) {
                clickedEntry = position
                clickedMultiEntry = multiEntryPosition
                showDescription()
            }

        }
    }

    interface ChangeEntryListener {
        fun onDelete(position: Int)
        fun onCommentClicked(position: Int, multiEntryPosition: Int)
    }

    private fun showDescription() {
        val bundle = Bundle()
        // getEntryAt may return null, in which case the dialog opens with a null description.
        val entry = multiEntries[clickedMultiEntry].getEntryAt(this.clickedEntry)
        bundle.putString("description", entry?.comment)
        DescriptionDialog().apply {
            this.customTitle = Garnetix.getStr(R.string.comment)
            this.customMessage = Garnetix.getStr(R.string.leave_comment)
            arguments = bundle
            show(childFragmentManager, "DescriptionDialog")
        }

    }

    /**
     * Sends the ids of every source of the multi-entry at position, skipping zero ids; sources
     * with ids 0, 15, 16 send [15, 16]. With no non-zero ids no request is made. Here
     * context.company must be non-null, unlike cancelDiff, which falls back to id 0.
     */
    fun cancelOne(position: Int) {
        val upIDs = arrayListOf<Long>()
        for (entry in multiEntries[position].sources) {
            if (entry.id != 0L) upIDs.add(entry.id)
        }
        if (upIDs.isEmpty()) return

        OkHttpQuery(Queries.megaCancelReservation(), context, createCancelListener(),
                POST.createCancelParams(upIDs, context.company!!.id)).execute()
    }

    /**
     * Cancels just the entry at position inside the first multi-entry, and only when it exists and
     * has a non-zero id.
     */
    fun cancelDiff(position: Int) {
        val upIDs = arrayListOf<Long>()
        val entry = multiEntries[0].getEntryAt(position)
        if (entry != null && entry.id != 0L) {
            upIDs.add(entry.id)
        }

        if (upIDs.isEmpty()) return
        OkHttpQuery(Queries.megaCancelReservation(), context, createCancelListener(),
                POST.createCancelParams(upIDs, context.company?.id ?: 0)).execute()
    }

    /**
     * Both callbacks are empty, so local removal goes ahead whatever the server answers.
     */
    private fun createCancelListener(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(json: JSONObject) {
            }

            override fun onError(error: String, errorCode: Int) {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_super_entry_summary, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header (logo, name, address) comes from the first multi-entry's company; an empty
        // list throws here.
        val company = multiEntries[0].company
        isOneTime = multiEntries[0].mode == 1
        if (company?.images != null) {
            // Glide loads "" when bigImage is null, so the logo stays without an image in that
            // case.
            Glide.with(context as FragmentActivity)
                    .load(company.images?.bigImage ?: "").apply(RequestOptions.circleCropTransform()).into(view.findViewById<ImageView>(R.id.logo))
        }
        view.findViewById<TextView>(R.id.company_name).text = company?.name
        if (company?.address != null) {
            view.findViewById<TextView>(R.id.beauty_shop_address).text = company.addressString
        } else {
            view.findViewById<TextView>(R.id.beauty_shop_address).visibility = View.GONE
        }
        setupAdapter()
        setupButtons(acquiringUrl)
    }

    private fun setupButtons(acquiringUrl: String?) {
        // TextUtils.isEmpty is true for both null and "". createMode 32 labels the record button
        // as a move.
        if (TextUtils.isEmpty(acquiringUrl)) {
            view!!.findViewById<TextView>(R.id.record_button).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.record_button).setOnClickListener(this)
            if (context.createMode == 32){
                view!!.findViewById<TextView>(R.id.record_button).setText(R.string.move)
            }else{
                view!!.findViewById<TextView>(R.id.record_button).setText(R.string.entry)
            }
        } else {
            view!!.findViewById<TextView>(R.id.payment_button).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.payment_button).setOnClickListener(this)

        }
    }

    private fun setupAdapter() {
        if (isOneTime) {
            multiOneAdapter.setMultiEntries(multiEntries)
            multiOneAdapter.setWorkers(context.workerList)
            view!!.findViewById<RecyclerView>(R.id.multi_entry_list).adapter = multiOneAdapter
        } else {
            multiDiffTimeAdapter.setModel(multiEntries[0])
            multiDiffTimeAdapter.setWorkers(context.workerList)
            view!!.findViewById<RecyclerView>(R.id.multi_entry_list).adapter = multiDiffTimeAdapter
        }
    }

    /**
     * Only DESCRIPTION_CODE is handled; other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            DESCRIPTION_CODE -> onDescriptionReceived(data)
        }
    }

    /**
     * Null data sets the comment to null, clearing any earlier text; the refresh goes to whichever
     * adapter is active.
     */
    private fun onDescriptionReceived(data: Intent?) {
        val description = data?.getStringExtra("description")
        val entry = multiEntries[clickedMultiEntry].getEntryAt(clickedEntry)
        entry?.apply {
            this.comment = description
        }

        if (isOneTime) {
            multiOneAdapter.notifyDataSetChanged()
        } else {
            multiDiffTimeAdapter.notifyDataSetChanged()
        }
    }


    /**
     * On success the message from data.message is shown, then the result is built and the activity
     * finishes. Error code 333 sends the user back to time selection.
     */
    private fun createSaveEntriesListener(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(json: JSONObject) {
                JSON(json.getJSONObject("data")).getString("message").let {
                    showMessage(it)
                }
                sendEntriesToGarnetix()
            }

            override fun onError(error: String, errorCode: Int) {
                showMessage(error)
                if (errorCode == 333) {
                    returnToTime()
                }
            }

        }
    }

    /**
     * Clears chosen times and resets every entry id to 0, so later deletes skip the cancel request
     * for them, then pops back.
     */
    private fun returnToTime() {
        multiEntries.forEach {
            it.clearTime()
            it.entries.forEach {
                it.id = 0
            }
        }
        popBackStack()
    }


    /**
     * Flattens all multi-entries into one list and fills each entry in place with the company,
     * worker thumb and name, and currency before returning it. Two multi-entries with 2 and 1
     * entries give a list of 3. The activity gets result code 221 with extras "super" and
     * "beauty_shop", then finishes.
     */
    private fun sendEntriesToGarnetix() {
        val bundle = Bundle()
        val result = arrayListOf<Entry>()
        multiEntries.forEach {
            it.entries.forEach { entry ->
                entry.company = context.company
                val worker = GarnetixUtils.findWorkerByID(entry.workerID, context.workerList)
                entry.workerImage = worker.thumb
                entry.workerName = worker.name
                entry.currency = context.company?.currency
                result.add(entry)
            }
        }

        sendEvent(result)
        bundle.putParcelableArrayList("super", result)
        bundle.putParcelable("beauty_shop", context.company)
        context.apply {
            setResult(221,
                    Intent().apply {
                        putExtras(bundle)
                    })
            finish()
        }

    }

    /**
     * Up to three analytics events: one with the entry count when above 1, one for createMode 22,
     * and one with the number of distinct workers when above 1. Entries with workers 5, 5 and 7
     * send count "3" and "несколько сотрудников: 2".
     */
    private fun sendEvent(result: ArrayList<Entry>) {
        if (result.size > 1) {
            AnalyticsHelper.sendEvent("создание", "запись", result.size.toString())
        }
        if (context.createMode == 22) {
            AnalyticsHelper.sendEvent("создание", "запись", "через сотрудника")
        }
        val workerIDs = mutableListOf<Int>()
        multiEntries.forEach {
            it.entries.forEach { entry ->
                if (!workerIDs.contains(entry.workerID)) {
                    workerIDs.add(entry.workerID)
                }
            }
        }
        if (workerIDs.size > 1) {
            AnalyticsHelper.sendEvent("создание", "запись", "несколько сотрудников: ${workerIDs.size}")
        }
    }

    /**
     * Casts the host activity, so this fragment only works inside EntryActivity; all context.*
     * members used here come from it.
     */
    override fun getContext(): EntryActivity {
        return activity as EntryActivity
    }

    companion object {
        const val DESCRIPTION_CODE = 21312
        /**
         * Keys here must match the ones read in onCreate and onClick.
         */
        fun newInstance(multiEntries: ArrayList<MultiEntry>, acquiringUrl: String?): SuperEntrySummary {
            val bundle = Bundle()
            bundle.putParcelableArrayList("super_entry", multiEntries)
            bundle.putString("ARGUMENT_ACQUIRING", acquiringUrl)
            val superEntry = SuperEntrySummary()
            superEntry.arguments = bundle
            return superEntry
        }
    }

    /**
     * The record button confirms or moves depending on createMode; the payment button opens
     * PrepaymentFragment, which reports back through onSuccessPay or onFailurePay.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.record_button -> {
                if (context.createMode == 32){
                    moveRecordApiCall()
                }else {
                    createRecordApiCall()
                }
            }
            R.id.payment_button -> {
                // Read again from arguments; it holds the same value stored in acquiringUrl in
                // onCreate.
                val acquiringUrl = arguments?.getString("ARGUMENT_ACQUIRING")
                val fragment = PrepaymentFragment.newInstance(acquiringUrl)
                context.replaceFragment(fragment)
            }
        }


    }


    /**
     * Moving uses the id of the first entry of the first multi-entry, or 0 if it is absent. The
     * time is converted from AM/PM form and the date and worker come from the activity.
     */
    private fun moveRecordApiCall() {
        val id = multiEntries[0].getEntryAt(0)?.id ?: 0L
        val timeApi = AmPmUtils.convertFromAmPm(context.moveTime)
        OkHttpQuery(Queries.updateEntry(context.moveRecordId, id, context.moveDate, timeApi,
                context.moveWorkerId), context, createMoveResponse(), null, Garnetix.getStr(R.string.moving_entry)).execute()
    }


    /**
     * Confirms every multi-entry at once with the company id; context.company must be non-null.
     */
    private fun createRecordApiCall() {
        OkHttpQuery(Queries.megaConfirmReservation(), context, createSaveEntriesListener(),
                POST.createConfirmParams(multiEntries, this.context.company!!.id), Garnetix.getStr(R.string.entry_creating)).execute()
    }

    /**
     * After prepayment no confirm request is sent here; the success message is shown and the
     * result is returned at once.
     */
    private fun createPrePaymentRecordApiCall() {
        showMessage(R.string.entry_prepayment_succes)
        sendEntriesToGarnetix()
    }

    /**
     * The answer's data object is parsed into one Entry and returned with RESULT_OK under "entry".
     */
    private fun createMoveResponse(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(jsonObject: JSONObject) {
                val json = JSON(jsonObject.getJSONObject("data"))
                val entry = Entry(json)
                context.apply {
                    val intent = Intent()
                    intent.putExtra("entry", entry)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

            override fun onError(error: String, errorCode: Int) {
                showMessage(error)
            }

        }
    }


    /**
     * Restores the title changed by the payment screen, then moves or finishes just as the record
     * button would.
     */
    override fun onSuccessPay() {
        context.setCurrentTitle(getString(R.string.entry_saving))
        if (context.createMode == 32){
            moveRecordApiCall()
        }else {
            createPrePaymentRecordApiCall()
        }
    }

    /**
     * On failed payment the user stays on this screen and only a dialog is shown; nothing is sent
     * or cancelled.
     */
    override fun onFailurePay() {
        context.setCurrentTitle(getString(R.string.entry_saving))
        AlertDialog.Builder(context)
                .setTitle(R.string.attention)
                .setMessage(R.string.entry_prepayment_failed)
                .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }

                .create()
                .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
