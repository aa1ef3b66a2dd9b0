/*
 * Shows a summary of one or more booked time slots before they are confirmed, and finishes the
 * entry flow by creating, moving or paying for those bookings. The multi-entry list and
 * reservation data come in through the fragment arguments, and the entry mode picks one of two
 * list adapters that share one delete/comment/conditions listener. Button visibility is set first
 * by setupButtons and then by later code in onViewCreated, so the order of those calls matters.
 * The confirm, move and payment paths all end by handing a result to the hosting EntryActivity and
 * finishing it. Paths that report code "333" instead clear the chosen times and pop back.
 */
package ru.garnetix.module.multientry.summary

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.applyNavigationBarInset
import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.Master
import ru.garnetix.common.entity.MultiEntry
import ru.garnetix.common.entity.Promocode
import ru.garnetix.common.entity.retrofit.request.MoveAppointmentRequest
import ru.garnetix.common.entity.retrofit.request.RemovePromocodeRequest
import ru.garnetix.common.entity.retrofit.request.ReservationCancelRequest
import ru.garnetix.common.entity.retrofit.request.ReservationConfirmRequest
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.common.utils.AmPmUtils
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentSuperEntrySummaryBinding
import ru.garnetix.legacy.dialog.entry.DescriptionDialog
import ru.garnetix.module.multientry.prepayment.PaymentFragment
import ru.garnetix.module.multientry.summary.promocode.PromocodeDialog
import ru.garnetix.module.multientry.summary.promocode.conditions.PromocodeConditionsDialog
import ru.garnetix.module.navigation.entry.conditions.ConditionsBottomDialog

/**
 * Implements PaymentFragment.Callback so that the payment screen opened by startPayment can report
 * back through onSuccessPay or onFailurePay.
 */
class SuperEntrySummary : BaseAppFragment(), PaymentFragment.Callback {

    /**
     * The view model is only used to run repository calls and route their errors through onError;
     * it holds no screen state.
     */
    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }

    /**
     * The first element is read without a size check in onViewCreated, cancelDiff, setupAdapter
     * and moveRecordApiCall, so the arguments must carry at least one MultiEntry.
     */
    var multiEntries: ArrayList<MultiEntry> = ArrayList()
    private var binding: FragmentSuperEntrySummaryBinding? = null

    /**
     * Both adapters are built lazily with the same kind of listener, but only the one chosen by
     * isOneTime is attached to the list.
     */
    private val multiOneAdapter: MultiOneTimeAdapter by lazy { MultiOneTimeAdapter(createDeleteListener()) }
    private val multiDiffTimeAdapter: MultiDiffTimeAdapter by lazy { MultiDiffTimeAdapter(createDeleteListener()) }

    /**
     * Besides feeding the adapters, this decides the screen's flow: conditions control the accept
     * checkbox, and acquiringV2 switches between the direct record path and the payment web flow.
     */
    var reservation: ReservationResponse.Data? = null

    /**
     * clickedEntry and clickedMultiEntry are set together in onCommentClicked and read later in
     * onDescriptionReceived, so they carry the target entry across the description dialog round
     * trip.
     */
    private var clickedEntry: Int = 0
    private var clickedMultiEntry: Int = 0
    /**
     * Set in onViewCreated from mode == 1; it must be set before setupAdapter runs and before any
     * delete or description callback, or the wrong adapter and removal logic would be used.
     */
    private var isOneTime: Boolean = false
    /**
     * Stays null until the promocode dialog posts a result, and goes back to null after a
     * successful removal; setupPromocode reads it to toggle the promocode views.
     */
    private var promocode: Promocode? = null

    /**
     * The cast assumes the host is always an EntryActivity, and it returns null once the fragment
     * is detached, which is why every caller goes through ?.
     */
    override fun getContext(): EntryActivity? = activity as EntryActivity?

    override fun onResume() {
        super.onResume()
        getContext()?.setCurrentTitle(R.string.entry_saving)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Подтверждение записи", this)
        // Reads the keys written by newInstance and falls back to an empty list, although later
        // code still expects at least one element.
        multiEntries = arguments?.getParcelableArrayListExtra("super_entry", MultiEntry::class.java) ?: arrayListOf()
        reservation = arguments?.getParcelableExtra("RESERVATION", ReservationResponse.Data::class.java)

        // The adapters get the reservation and currency here, before any view exists, so they
        // already have them when setupAdapter attaches one in onViewCreated.
        multiOneAdapter.apply {
            reservation = this@SuperEntrySummary.reservation
            currency = getContext()?.company?.currency
        }
        multiDiffTimeAdapter.apply {
            reservation = this@SuperEntrySummary.reservation
            currency = getContext()?.company?.currency
        }
    }

    /**
     * One listener is shared by both adapters. Positions mean different things per mode: in
     * one-time mode a position indexes multiEntries, and otherwise it indexes entries inside
     * multiEntries[0].
     */
    private fun createDeleteListener(): ChangeEntryListener {
        return object : ChangeEntryListener {
            override fun onDelete(position: Int) {
                if (isOneTime) {
                    // The cancel request runs before the removal because cancelOne reads the
                    // source ids at this same position; swapping the order would cancel the wrong
                    // item's records.
                    cancelOne(position)
                    multiEntries.removeAt(position)
                    multiOneAdapter.notifyDataSetChanged()
                } else {
                    cancelDiff(position)
                    // Different-time mode keeps all entries inside the first MultiEntry, so
                    // deletion removes an entry from it instead of dropping a list element.
                    multiEntries[0].removeEntryAt(position)
                    multiDiffTimeAdapter.notifyDataSetChanged()
                }
            }

            override fun onCommentClicked(position: Int, multiEntryPosition: Int) {
                clickedEntry = position
                clickedMultiEntry = multiEntryPosition
                showDescription()
            }

            override fun onConditionsClicked(condition: ReservationResponse.Condition) {
                ConditionsBottomDialog.newInstance(condition).show(childFragmentManager)
            }
        }
    }

    private fun showDescription() {
        val bundle = Bundle()
        // Uses the indices stored by onCommentClicked; getEntryAt may return null, in which case
        // the dialog opens with a null description.
        val entry = multiEntries[clickedMultiEntry].getEntryAt(clickedEntry)
        bundle.putString("description", entry?.comment)

        val descriptionFragment = DescriptionDialog()
        descriptionFragment.apply {
            setCustomTitle(Garnetix.getStr(R.string.comment))
            setCustomMessage(Garnetix.getStr(R.string.leave_comment))
            arguments = bundle
        }
        // The edited text comes back through onActivityResult with DESCRIPTION_CODE and is applied
        // in onDescriptionReceived.
        descriptionFragment.show(childFragmentManager, DescriptionDialog::class.java.simpleName)
    }

    /**
     * Collects the non-zero source ids of one MultiEntry and cancels them in a single request. Ids
     * of 0 mean the record was never saved, so when all are zero no request is sent; for example,
     * sources with ids 5, 0 and 8 send records [5, 8].
     */
    fun cancelOne(position: Int) {
        val records = ArrayList<Long>()
        multiEntries[position].sources.forEach { if (it.id != 0L) records.add(it.id) }
        if (records.isEmpty()) {
            return
        }
        // The company id falls back to 0 when the activity is gone; a success response that is
        // flagged as an error and a thrown failure are both passed to onError.
        viewModel.executeQuery(
                viewModel.repository.apiReservationCancel(ReservationCancelRequest(records, getContext()?.companyId ?: 0)),
                { if (it.isError) viewModel.onError(it.error) },
                { viewModel.onError(it) }
        )

    }

    /**
     * The different-time counterpart of cancelOne: it cancels at most one record, the entry at the
     * given position in the first MultiEntry, and skips the request when that entry is missing or
     * has id 0.
     */
    fun cancelDiff(position: Int) {
        val records = ArrayList<Long>()
        multiEntries[0].getEntryAt(position)?.apply {
            if (id != 0L) records.add(id)
        }

        if (records.isEmpty()) {
            return
        }

        viewModel.executeQuery(
                viewModel.repository.apiReservationCancel(ReservationCancelRequest(records, getContext()?.companyId ?: 0)),
                { if (it.isError) viewModel.onError(it.error) },
                { viewModel.onError(it) }
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSuperEntrySummaryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    private fun setResultListeners() {
        // The listener sits on the activity's fragment manager, so it receives results from
        // dialogs posted there, and it is tied to this fragment's lifecycle, so it goes away when
        // the fragment is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
                "PROMOCODE_SIGNAL",
                this
        ) { _, bundle ->
            promocode = bundle.getParcelableExtra("PROMOCODE", Promocode::class.java)
            // The views are rebuilt right away so the applied code replaces the "add promocode"
            // button.
            setupPromocode()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setResultListeners()
        // The header always shows the first MultiEntry's company and mode, even when several
        // MultiEntries are present.
        val company = multiEntries[0].company
        val mode = multiEntries[0].mode
        isOneTime = mode == 1

        if (company?.images != null) {
            // When images exists but has no big image, an empty string is loaded, so Glide shows
            // no logo instead of a stale one.
            val logo = if (company.images?.big != null) company.images?.big else ""
            binding?.logo?.let {
                Glide.with(it)
                        .load(logo)
                        .apply(RequestOptions.circleCropTransform())
                        .into(it)
            }
        }

        binding?.companyName?.text = company?.name

        if (company?.address != null) {
            binding?.beautyShopAddress?.apply {
                text = company?.addressString
            }
        } else binding?.beautyShopAddress?.visibility = View.GONE

        // setupButtons runs here, but its record/payment button visibility is later overwritten by
        // the acquiringV2 checks below, while its checkbox and conditions-button choices stay
        // unless conditions are null.
        setupAdapter()
        setupButtons()
        setupPromocode()

        // Restyles the conditions button to show whether the user has accepted; the style is the
        // only thing that changes here, and the click gate is the isChecked check in the
        // btnPayment listener.
        binding?.cbAccept?.setOnCheckedChangeListener { _, bool ->
            if (bool) {
                binding?.btnConditions?.background = Garnetix.getDrwbl(R.drawable.green_gradient)
                binding?.btnConditions?.setTextColor(Garnetix.getClr(R.color.white))
            } else {
                binding?.btnConditions?.setBackgroundColor(Garnetix.getClr(R.color.gray_6))
                binding?.btnConditions?.setTextColor(Garnetix.getClr(R.color.gray_tertiary))
            }
        }

        if (reservation?.conditions == null) {
            // Inside this branch the expression is always true, so the box is pre-checked and
            // hidden, and any isChecked gate passes without user input when there are no
            // conditions.
            binding?.cbAccept?.isChecked = reservation?.conditions == null
            binding?.cbAccept?.visibility = View.GONE
            binding?.btnConditions?.visibility = View.GONE
            binding?.recordButton?.visibility = View.VISIBLE
        }

        // Submits only when the box is checked. Without acquiringV2 it moves or creates directly,
        // depending on the activity's create mode; with it, payment starts first and the record is
        // finished in onSuccessPay.
        binding?.btnPayment?.setOnClickListener {
            if (binding?.cbAccept?.isChecked == true) {
                if (reservation?.acquiringV2 == null) {
                    if (getContext()?.createMode == EntryActivity.MOVE_MODE) {
                        moveRecordApiCall()
                    } else {
                        createRecordApiCall()
                    }
                } else {
                    startPayment(company)
                }
            }
        }
        // These two assignments replace whatever setupButtons chose: acquiringV2 alone decides
        // between the record button and the payment button, so setupButtons' check of acquiring
        // does not decide the final state.
        binding?.recordButton?.visibility = if (reservation?.acquiringV2 == null) {
            View.VISIBLE
        } else View.GONE
        binding?.paymentButton?.visibility = if (reservation?.acquiringV2 == null) {
            View.GONE
        } else View.VISIBLE

        binding?.recordButton?.setOnClickListener {
            // Create mode 32 moves an existing appointment instead of creating a new one
            if (getContext()?.createMode == EntryActivity.MOVE_MODE) {
                moveRecordApiCall()
            } else {
                createRecordApiCall()
            }
        }

        binding?.paymentButton?.setOnClickListener {
            startPayment(company)
        }

        binding?.llConditionsAccept?.applyNavigationBarInset()
    }

    /**
     * Builds the payment page address from reservation.acquiringV2 by adding every saved record
     * id, the company, the session token and the theme. For example, sources with ids 5 and 0 and
     * a copy with id 7 add records[0]=5 and records[1]=7.
     */
    private fun startPayment(company: Company?) {
        val uri = Uri.parse(reservation?.acquiringV2).buildUpon()

        // Sources are listed first and copies after them, and the index keeps counting across both
        // lists, so the parameters form one zero-based array.
        multiEntries.flatMap { multiEntry -> multiEntry.sources }.filter { e -> e.id != 0L }
            .plus(
                multiEntries.flatMap { multiEntry -> multiEntry.copies }.filter { e -> e.id != 0L }
            ).forEachIndexed { index, entry ->
                uri.appendQueryParameter("records[$index]", entry.id.toString())
            }

        uri.appendQueryParameter("company", company?.id.toString())
        uri.appendQueryParameter("token", RepositoryImpl.instance.token)
        uri.appendQueryParameter("theme", if (RepositoryImpl.instance.isDarkTheme) "dark" else "light")

        // Passes this fragment as the callback, so the payment screen's outcome comes back to
        // onSuccessPay or onFailurePay.
        getContext()?.replaceFragment(PaymentFragment.newInstance(uri.build().toString(), this))
    }

    /**
     * Can be called many times, from onViewCreated and from each promocode result. Each call
     * resets visibility, text and click listeners from the current promocode value, so the views
     * always follow that field.
     */
    private fun setupPromocode() {
        binding?.llPromocode?.visibility = if (promocode != null) {
            View.VISIBLE
        } else View.GONE

        binding?.btnPromocode?.visibility = if (promocode != null) {
            View.GONE
        } else View.VISIBLE

        promocode?.let { binding?.tvPromocode?.text = it.code?.uppercase() }

        binding?.btnPromocode?.setOnClickListener {
            // Sends the current promocode and the ids of every entry in all MultiEntries, so the
            // code is applied to the whole booking.
            PromocodeDialog.newInstance(promocode, multiEntries.flatMap { multiEntry -> multiEntry.getEntries() }.map { it.id })
                .show(childFragmentManager)
        }

        binding?.btnDeletePromocode?.setOnClickListener {
            // Removal also covers every entry id. The local promocode is cleared only after the
            // server call succeeds, so a failed call leaves the code shown.
            viewModel.safeApiCall(
                    {
                        viewModel.repository.apiRemovePromocode(
                                RemovePromocodeRequest(
                                        multiEntries.flatMap { it.getEntries() }.map { it.id }
                                )
                        )
                    },
                    {
                        promocode = null
                        setupPromocode()
                    },
                    {
                        viewModel.onError(it)
                    }
            )
        }

        binding?.btnDetails?.setOnClickListener {
            // Shows the applied code's condition text; before any code is applied, the button's
            // container is hidden and the dialog would get null.
            PromocodeConditionsDialog.newInstance(promocode?.text).show(childFragmentManager)
        }
    }

    /**
     * Picks the initial bottom controls. With no conditions (null or empty) and at most one entry
     * in total, it shows a single record or payment button and returns early. In every other case
     * it shows the accept checkbox together with the conditions button.
     */
    private fun setupButtons() {
        if (reservation?.conditions == null || reservation?.conditions?.isEmpty() == true) {
            var entriesSize = 0
            multiEntries.forEach {
                // allSize counts each MultiEntry's size, so for example two MultiEntries of sizes
                // 1 and 0 total 1 and take the single-button path, while sizes 1 and 1 total 2 and
                // need the checkbox.
                entriesSize += it.allSize()
            }
            if (entriesSize <= 1) {
                binding?.cbAccept?.visibility = View.GONE
                binding?.btnConditions?.visibility = View.GONE
                if (reservation?.acquiring != null) {
                    binding?.paymentButton?.visibility = View.VISIBLE
                    binding?.recordButton?.visibility = View.GONE
                } else {
                    binding?.recordButton?.visibility = View.VISIBLE
                    binding?.paymentButton?.visibility = View.GONE
                    if (getContext()?.createMode == EntryActivity.MOVE_MODE) {
                        binding?.recordButton?.setText(R.string.move)
                    } else binding?.recordButton?.setText(R.string.entry)
                }
                return
            }
        }
        binding?.recordButton?.visibility = View.GONE
        binding?.cbAccept?.visibility = View.VISIBLE
        binding?.btnConditions?.visibility = View.VISIBLE
        if (reservation?.acquiringV2 != null) {
            // With online payment the conditions button is labelled as payment; otherwise its
            // label follows move or create mode, just like the record button above.
            binding?.btnConditions?.text = Garnetix.getStr(R.string.title_payment_button)
        } else {
            if (getContext()?.createMode == EntryActivity.MOVE_MODE) {
                binding?.btnConditions?.setText(R.string.move)
            } else binding?.btnConditions?.setText(R.string.entry)
        }
    }

    /**
     * One-time mode shows the whole list of MultiEntries, and different-time mode shows only the
     * first MultiEntry's entries. Either way the activity's worker list is given so the rows can
     * look up workers.
     */
    private fun setupAdapter() {
        if (isOneTime) {
            multiOneAdapter.setMultiEntries(multiEntries)
            multiOneAdapter.workers = getContext()?.workerList ?: arrayListOf()
            binding?.multiEntryList?.adapter = multiOneAdapter
        } else {
            multiDiffTimeAdapter.setModel(multiEntries[0])
            multiDiffTimeAdapter.workers = getContext()?.workerList ?: arrayListOf()
            binding?.multiEntryList?.adapter = multiDiffTimeAdapter
        }
    }

    /**
     * Callbacks the adapters fire for row actions; positions follow the mode rules described in
     * createDeleteListener.
     */
    interface ChangeEntryListener {
        fun onDelete(position: Int)
        fun onCommentClicked(position: Int, multiEntryPosition: Int)
        fun onConditionsClicked(condition: ReservationResponse.Condition)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the description dialog's result is handled; any other request code is ignored.
        if (requestCode == DESCRIPTION_CODE) {
            onDescriptionReceived(data)
        }
    }

    private fun onDescriptionReceived(data: Intent?) {
        val description = data?.getStringExtra("description")
        // Writes the comment into the entry chosen by the last onCommentClicked and refreshes
        // whichever adapter is active; a null description clears the comment.
        multiEntries[clickedMultiEntry].getEntryAt(clickedEntry)?.comment = description
        if (isOneTime) multiOneAdapter.notifyDataSetChanged()
        else multiDiffTimeAdapter.notifyDataSetChanged()
    }

    /**
     * Clears each MultiEntry's time and resets every entry id to 0, so the entries count as
     * unsaved again: the cancel paths and the payment url all skip id 0. It then pops back so the
     * user can choose a new time.
     */
    private fun returnToTime() {
        multiEntries.forEach {
            it.clearTime()
            it.getEntries().forEach { entry ->
                entry.id = 0L
            }
        }
        popBackStack()
    }

    /**
     * Moves an existing appointment using the activity's moveRecordId, date, time and worker. The
     * first entry of the first MultiEntry supplies the new record id, or 0 when it is missing.
     */
    private fun moveRecordApiCall() {
        val recordId = multiEntries[0].getEntryAt(0)?.id ?: 0L
        // The activity keeps moveTime in AM/PM form, and it is converted here before being sent.
        val time = AmPmUtils.convertFromAmPm(getContext()?.moveTime)
        showProgressDialog()
        viewModel.executeQuery(
                viewModel.repository.apiMoveAppointment(
                        MoveAppointmentRequest(
                                getContext()?.moveRecordId ?: 0L, recordId,
                                getContext()?.moveDate, time!!, getContext()?.moveWorkerId ?: 0
                        )
                ),
                {
                    if (it.isError) {
                        viewModel.onError(it.error)
                    } else {
                        hideProgressDialog()
                        // The moved entry from the response and the company are returned to the
                        // caller.
                        val returnIntent = Intent().apply {
                            putExtra("entry", it.data)
                            putExtra("beauty_shop", getContext()?.company)
                        }
                        // A move finishes with RESULT_OK and "entry"/"beauty_shop". A creation
                        // finishes with result code 221 (see sendEntriesToGarnetix).
                        getContext()?.setResult(Activity.RESULT_OK, returnIntent)
                        getContext()?.finish()
                    }
                },
                { viewModel.onError(it) }
        )
    }

    /**
     * Confirms every MultiEntry in one request. On success it returns the enriched entries to the
     * caller; on failure it reports the error, and for code "333" it also sends the user back to
     * pick a time.
     */
    private fun createRecordApiCall() {
        showProgressDialog()

        viewModel.executeQuery(
                viewModel.repository.apiReservationConfirm(ReservationConfirmRequest(multiEntries, getContext()?.companyId ?: 0)),
                {
                    if (it.isError) {
                        viewModel.onError(it.error)
                        if (it.error?.code == "333") {
                            returnToTime()
                        }
                        // The return skips hideProgressDialog and the result handoff, so a failed
                        // confirmation never finishes the activity.
                        return@executeQuery
                    }
                    hideProgressDialog()
                    sendEntriesToGarnetix()
                    showMessage(it.data?.message ?: "")
                },
                {
                    viewModel.onError(it)
                    // Thrown failures are turned into an API error so the same "333" check can run
                    // as in the success-with-error branch.
                    if (viewModel.getApiError(it).code == "333") {
                        returnToTime()
                    }
                }
        )
    }

    /**
     * Fills in each confirmed entry's company, worker data, master and currency from the activity,
     * in place, and collects them into one list. It then returns them, with the reservation extras
     * and the worker list, as the activity result.
     */
    private fun sendEntriesToGarnetix() {
        val entryBundle = Bundle()
        val entries = ArrayList<Entry>()
        multiEntries.forEach { multi ->
            multi.getEntries().forEach { entry ->
                entry.apply {
                    company = getContext()?.company
                    // When no worker in the activity's list matches the entry's workerId, the
                    // entry's workerId is set to 0 and the worker name and image fields become
                    // null.
                    val worker = getContext()?.workerList?.firstOrNull { it.id == entry.workerId }
                    workerImage = worker?.image
                    workerId = worker?.id ?: 0
                    workerName = worker?.username
                    master = Master(worker?.id ?: 0, worker?.username,
                            Image(
                                    worker?.imageId?.toLong() ?: 0L,
                                    worker?.imageId ?: 0,
                                    worker?.image, null, null, null, 0
                            )
                    )
                    currency = getContext()?.company?.currency
                    entries.add(this)
                }
            }
        }
        // Analytics are sent before the activity finishes, while getContext still returns the
        // activity.
        sendEvent(entries)

        entryBundle.apply {
            putParcelable("FLOCKTORY", reservation?.flocktory)
            putParcelableArrayList("super", entries)
            putParcelable("beauty_shop", getContext()?.company)
            putParcelableArrayList("WARNINGS", reservation?.warnings)
            putParcelableArrayList("worker_list", getContext()?.workerList)
        }

        val returnIntent = Intent()
        returnIntent.putExtras(entryBundle)
        getContext()?.setResult(221, returnIntent)
        getContext()?.finish()
    }

    /**
     * Sends up to three analytics events: one with the entry count when there is more than one
     * entry, one for bookings made from a worker, and one with the number of distinct workers when
     * it is above one. For example, entries with workers 4, 4 and 9 send the count "3" and a
     * workers event for 2 workers.
     */
    private fun sendEvent(entries: ArrayList<Entry>) {
        if (entries.size > 1) {
            AnalyticsHelper.sendEvent(
                "создание",
                "запись",
                entries.size.toString()
            )
        }
        if (getContext()?.createMode == EntryActivity.FROM_WORKER) {
            AnalyticsHelper.sendEvent(
                "создание",
                "запись",
                "через сотрудника"
            )
        }
        // Distinct worker ids are collected from multiEntries and not from the entries argument;
        // at this point both hold the same Entry objects.
        val workerIds = ArrayList<Int>()
        multiEntries.forEach { multiOne ->
            multiOne.getEntries().forEach { entry ->
                if (!workerIds.contains(entry.workerId))
                    workerIds.add(entry.workerId)
            }
        }
        if (workerIds.size > 1) {
            AnalyticsHelper.sendEvent(
                "создание",
                "запись",
                "несколько сотрудников: ${workerIds.size}"
            )
        }
    }

    companion object {
        /**
         * The bundle keys written here must match the ones read in onCreate.
         */
        fun newInstance(
            multiEntries: ArrayList<MultiEntry>,
            reservation: ReservationResponse.Data?
        ): SuperEntrySummary {
            val fragment = SuperEntrySummary()
            val arg = Bundle()
            arg.putParcelableArrayList("super_entry", multiEntries)
            arg.putParcelable(RESERVATION, reservation)
            fragment.arguments = arg
            return fragment
        }

        const val RESERVATION = "RESERVATION"
        const val DESCRIPTION_CODE = 21312
    }

    /**
     * After a successful payment the move path still calls the move API, while creation skips
     * createRecordApiCall and finishes right away with the entries.
     */
    override fun onSuccessPay() {
        getContext()?.setCurrentTitle(getString(R.string.entry_saving))
        if (getContext()?.createMode == EntryActivity.MOVE_MODE) {
            moveRecordApiCall()
        } else {
            showMessage(R.string.entry_prepayment_succes)
            sendEntriesToGarnetix()
        }
    }

    override fun onFailurePay() {
        getContext()?.setCurrentTitle(getString(R.string.entry_saving))
        // When the activity is already gone, no dialog is shown; the user stays on this screen and
        // can try paying again.
        AlertDialog.Builder(getContext() ?: return)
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
        // Dropping the binding avoids holding the destroyed view; because all binding access uses
        // ?., later callbacks such as network results simply skip their UI updates.
        binding = null
    }
}
