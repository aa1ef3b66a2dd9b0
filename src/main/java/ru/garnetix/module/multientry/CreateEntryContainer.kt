/*
 * Hosts a multi-step flow for building a booking, where the user picks services, workers and times
 * and then sees a summary. Lifecycle methods read the launch arguments into one shared MultiEntry
 * and build a StepSequence from them. nextStep or a tap on the progress bar shows the child
 * fragment for a step. Child fragments report back through onActivityResult request codes and the
 * public setters, which edit the shared MultiEntry. Most edits first call clearState, which
 * cancels server reservations and drops time choices made after that step.
 */
package ru.garnetix.module.multientry

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.MultiEntry
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.request.ReservationCancelRequest
import ru.garnetix.common.entity.retrofit.response.ErrorResponse
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.GarnetixUtils
import ru.garnetix.databinding.FragmentWrapperCreateServiceBinding
import ru.garnetix.legacy.listener.StepClickListener
import ru.garnetix.module.multientry.adapter.ProgressEntryAdapter
import ru.garnetix.module.multientry.factory.StepFactory
import ru.garnetix.module.multientry.sequence.EmptyServiceSequence
import ru.garnetix.module.multientry.sequence.EmptySeveralServiceSequence
import ru.garnetix.module.multientry.sequence.Step
import ru.garnetix.module.multientry.sequence.StepSequence
import ru.garnetix.module.multientry.summary.SuperEntrySummary
import ru.garnetix.module.service.ServicesFragment

class CreateEntryContainer : BaseAppFragment() {
    /**
     * Read from the "master_id" argument in onCreate, with 0 when it is absent.
     */
    var workerId: Int = 0
    var reservation: ReservationResponse.Data? = null
    private var binding: FragmentWrapperCreateServiceBinding? = null
    private var company: Company? = null
    private var worker: Worker? = null
    private var stepSequence: StepSequence? = null
    /**
     * Services passed in the "services" argument; read by initEntryFromBundle and handed to
     * StepFactory in onCreate.
     */
    private var checkedServices: ArrayList<Service> =
        arrayListOf()
    /**
     * Index 0 always holds multiEntry, added in onCreate; later items are copies from
     * addMultiCopy, and clearState trims the list back to that one item.
     */
    val multiEntries: ArrayList<MultiEntry> =
        arrayListOf()
    /**
     * selectedStep is the step on screen and currentStep is the furthest step reached; both start
     * at -1 so the first nextStep lands on step 0.
     */
    private var selectedStep = -1
    private var currentStep = -1
    /**
     * Set once the summary has replaced this fragment; onDestroy then keeps reservations, because
     * the summary still needs them.
     */
    private var isDeep = false
    private val multiEntry = MultiEntry()

    private val adapter by lazy { ProgressEntryAdapter(createItemClick()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These modes only carry one existing entry through, so the progress bar would have
        // nothing to show.
        isDeep = false
        // В этих режимах пошаговый прогресс не показывается
        if (context?.createMode == EntryActivity.MOVE_MODE || context?.createMode == EntryActivity.RETRY_MODE)
            binding?.stepArea?.visibility = View.GONE
        stepSequence?.apply {
            adapter.setSequence(this)
        }
        binding?.progressView?.adapter = adapter

        // initStep stays true across view recreation, so the first step opens only once and later
        // views keep the step the user was on.
        if (!initStep) {
            nextStep()
            initStep = true
        }
    }

    override fun onResume() {
        super.onResume()
        context?.toolbar?.navigationIcon = Garnetix.getImage(R.drawable.ic_close)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWrapperCreateServiceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        workerId = arguments?.getInt("master_id", 0) ?: 0
        company = arguments?.getParcelable("beauty_shop")
        val factory = StepFactory()

        // The base entry must get its company and join multiEntries before initEntryFromBundle,
        // because the add methods there call clearState, which walks multiEntries.
        multiEntry.company = company
        multiEntries.add(multiEntry)
        multiEntry.discountId = context?.discountID ?: 0
        if (!initStep)
            initEntryFromBundle()
        if (context?.createMode == 0) {
            multiEntry.mode = 2
        }
        // Built last, because it depends on the worker and checkedServices that
        // initEntryFromBundle fills in.
        stepSequence = factory.createSequence(
            checkedServices,
            worker,
            context?.createMode ?: EntryActivity.FROM_SERVICE,
            company?.titles
        )
    }

    private var initStep = false
    /**
     * Worker plus services gives one entry for that worker holding all the services. A worker
     * alone gives one empty entry for that worker. Services alone give one entry per service. With
     * neither, nothing is added and setupID is skipped.
     */
    private fun initEntryFromBundle() {
        worker = GarnetixUtils.findWorkerByID(arguments?.getInt("master_id") ?: 0, context?.workerList)
        checkedServices = arguments?.getParcelableArrayList("services") ?: arrayListOf()

        when {
            worker != null && checkedServices.isNotEmpty() -> {
                addEntryByWorker(worker!!.id)
                multiEntry.setServicesAt(0, checkedServices)
                setupID(arguments)
            }
            worker != null -> {
                addEntryByWorker(worker!!.id)
                setupID(arguments)
            }
            checkedServices.isNotEmpty() -> {
                checkedServices.forEach { service ->
                    addEntryByService(service)
                }
                setupID(arguments)
            }
        }
    }

    /**
     * In MOVE_MODE, entry 0 takes the existing "entry_id" (0 if missing) and its worker is reset
     * to 0 via setWorker(0, 0).
     */
    private fun setupID(bundle: Bundle?) {
        if (context?.createMode == EntryActivity.MOVE_MODE) {
            val id = bundle?.getLong("entry_id", 0L) ?: 0L
            multiEntry.setIDat(0, id)
            multiEntry.setWorker(0,0)
        }
    }

    /**
     * A tap on the step already shown is ignored. Any other tap changes only the selection and
     * screen; currentStep stays, so nextStep can rewind from there.
     */
    private fun createItemClick(): StepClickListener = StepClickListener { position, stepID ->
        if (position != selectedStep) {
            selectedStep = position
            adapter.setSelectedStep(selectedStep)
            moveToStep(stepID)
        }
    }

    /**
     * The multiple-choice steps are swapped for single ones first, so only the swapped step's
     * start method runs. An ID matching no branch shows nothing.
     */
    fun moveToStep(fragmentID: Int) {
        var stepID = fragmentID
        // При одном источнике множественный выбор заменяется одиночным
        if (stepID == Step.SERVICES_MULTIPLE && multiEntry.sourceSize() == 1) {
            stepID = Step.CHOOSE_SERVICES
        }
        if (stepID == Step.WORKERS_MULTIPLE && multiEntry.sourceSize() == 1) {
            stepID = Step.WORKERS_SINGLE
        }
        if (stepID == Step.CHOOSE_SERVICES) startChooseServices()
        if (stepID == Step.CHOOSE_WORKERS) startChooseWorker()
        if (stepID == Step.TIME_MULTIPLE) startChooseTime()
        if (stepID == Step.WORKERS_MULTIPLE)
            startMultipleWorkersChoose()
        if (stepID == Step.SERVICES_MULTIPLE)
            startMultipleServicesChoose()
        if (stepID == Step.WORKERS_SINGLE) startChooseWorkers()
        if (stepID == Step.TIME_WORKER) startWorkersTime()
    }

    /**
     * Fragments are created once and reused across steps, so their arguments are overwritten on
     * each visit. Step.CHOOSE_WORKERS uses the fragment stored under Step.CHOOSE_WORKER, and
     * Step.CHOOSE_SERVICES builds a new ServicesFragment instead of this one.
     */
    private val fragments = SparseArray<Fragment>().apply {
        put(Step.CHOOSE_WORKER, WorkersFragment())
        put(Step.CHOOSE_SERVICES, ServicesFragment())
        put(Step.WORKERS_MULTIPLE, MultipleWorkerFragment())
        put(Step.SERVICES_MULTIPLE, MultipleServiceFragment())
        put(Step.WORKERS_SINGLE, SingleWorkerFragment())
        put(Step.TIME_MULTIPLE, TimeTypeFragment())
        put(Step.TIME_WORKER, ScheduleSliderFragment.newInstance())
    }

    private fun startWorkersTime() {
        val fragment = fragments[Step.TIME_WORKER]
        replaceFragmentWithoutStack(fragment)
    }

    private fun startMultipleServicesChoose() {
        val fragment = fragments[Step.SERVICES_MULTIPLE]
        replaceFragmentWithoutStack(fragment)
    }

    private fun startMultipleWorkersChoose() {
        val fragment = fragments[Step.WORKERS_MULTIPLE]
        replaceFragmentWithoutStack(fragment)
    }

    /**
     * If the user went back, currentStep first rewinds to the tapped step. Example: after reaching
     * step 2, the user taps step 0; currentStep becomes 0, then both counters become 1. Once past
     * the last step, the summary replaces this fragment with all multiEntries and the reservation.
     * Needs stepSequence built in onCreate.
     */
    fun nextStep() {
        if (selectedStep < currentStep){
            currentStep = selectedStep
            adapter.setStep(currentStep)
        }
        currentStep++
        selectedStep++
        if (currentStep < stepSequence!!.size()) {
            with(stepSequence!!) {
                moveToStep(steps[currentStep].fragmentID)
                adapter.setStep(currentStep)
                adapter.setSelectedStep(selectedStep)
            }
        } else {
            context?.replaceFragment(SuperEntrySummary.newInstance(multiEntries, reservation))
            isDeep = true
        }
    }

    /**
     * On the first step of a non-custom sequence, the list shows every service gathered from all
     * entries. Otherwise it edits only entry 0's services, with that entry's worker and "visible"
     * false. Currency, company, discount and company id go in either way.
     */
    private fun startChooseServices() {
        val bundle = Bundle()
        val fragment = ServicesFragment()
        if (selectedStep == 0 && stepSequence != null && !stepSequence!!.isCustom) {
            bundle.putParcelableArrayList("services", multiEntry.collectServices())
        } else {
            bundle.putBoolean("visible", false)
            bundle.putParcelableArrayList("services", multiEntry.getServicesAt(0))
            bundle.putInt("master_id", multiEntry.getWorkerIDAt(0))
        }
        bundle.putParcelable("currency", company?.currency)
        bundle.putParcelable("beauty_shop", company)
        bundle.putInt("discount_id", context?.discountID ?: 0)
        bundle.putInt("bsID", company?.id ?: 0)
        fragment.arguments = bundle
        replaceFragmentWithoutStack(fragment)
    }

    /**
     * The first step lets the user pick several workers from the full list. Later steps offer a
     * single choice among the workers that can perform entry 0's first service.
     */
    private fun startChooseWorker() {
        val bundle = Bundle()
        if (selectedStep == 0) {
            bundle.putInt("mode", WorkersFragment.MULTIPLE)
            bundle.putParcelableArrayList("worker_list", context?.workerList)
        } else {
            bundle.putInt("mode", WorkersFragment.SINGLE)
            bundle.putParcelableArrayList("worker_list", createServiceWorkers(multiEntry.getService(0, 0)))
        }
        val fragment = fragments[Step.CHOOSE_WORKER]
        fragment.arguments = bundle
        replaceFragmentWithoutStack(fragment)
    }

    private fun startChooseWorkers() {
        val bundle = Bundle()
        // Requires entry 0 to have at least one service, or this lookup throws.
        bundle.putParcelable("service", entries[0].services[0])
        val fragment = fragments[Step.WORKERS_SINGLE]
        fragment.arguments = bundle
        replaceFragmentWithoutStack(fragment)
    }

    /**
     * Resolves each worker ID of the service against the activity's worker list, keeping the order
     * and count of workerIDs.
     */
    private fun createServiceWorkers(service: Service): ArrayList<Worker> {
        val workers = arrayListOf<Worker>()
        service.workerIDs.forEach { wId ->
            workers.add(GarnetixUtils.findWorkerByID(wId, context?.workerList))
        }
        return workers
    }

    private fun startChooseTime() {
        val fragment = fragments[Step.TIME_MULTIPLE]
        replaceFragmentWithoutStack(fragment)
    }

    /**
     * Codes come from the companion object. REMOVE_ALL_ENTRIES clears everything only on the first
     * step of a non-custom sequence. ADD_SERVICE and REMOVE_SERVICE go to processServiceTaps.
     * NEXT_CODE stores an optional returned currency on the company and advances.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REMOVE_ALL_ENTRIES) {
            if (selectedStep == 0) {
                stepSequence?.apply {
                    if (!isCustom){
                        removeAllEntries()
                    }
                }
            }
            if (context?.createMode == EntryActivity.FROM_SERVICE) {
                if ((requestCode == REMOVE_SERVICE || requestCode == ADD_SERVICE) && stepSequence != null
                    && !stepSequence!!.isCustom && currentStep == 0
                ) {
                    stepSequence = EmptyServiceSequence()
                    stepSequence!!.titles = company?.titles
                    adapter.setSequence(stepSequence as StepSequence)
                }
            }
        }
        processServiceTaps(requestCode, data)
        if (requestCode == NEXT_CODE) {
            if (data != null) {
                val currency = data.getParcelableExtra<Currency>("currency")
                multiEntry.company?.currency = currency
            }
            nextStep()
        }
    }

    /**
     * Edits entry 0 in place on step 1, in a custom sequence, or when the company is a worker;
     * otherwise each service is its own entry. Then, in FROM_SERVICE mode on the first step of a
     * non-custom sequence, the progress bar switches between the several-service and
     * single-service sequences. Example: adding a second service leaves two entries, so
     * EmptySeveralServiceSequence is used.
     */
    private fun processServiceTaps(requestCode: Int, data: Intent?) {
        if (requestCode == ADD_SERVICE) {
            val addService = data?.getParcelableExtra<Service>("service")
            addService?.also {
                if (selectedStep == 1 || stepSequence != null && stepSequence!!.isCustom || company != null && company!!.isWorker) {
                    addServiceToEntry(it)
                } else {
                    addEntryByService(it)
                }
            }
        }
        if (requestCode == REMOVE_SERVICE) {
            val removeService = data?.getParcelableExtra<Service>("service")
            removeService?.also {
                if (selectedStep == 1 || stepSequence != null && stepSequence!!.isCustom || company != null && company!!.isWorker) {
                    removeServiceFromEntry(it)
                } else {
                    removeEntryByService(it)
                }
            }
        }
        // This runs for any request code, but only ADD_SERVICE and REMOVE_SERVICE pass the inner
        // check.
        if (context?.createMode == EntryActivity.FROM_SERVICE) {
            if ((requestCode == REMOVE_SERVICE || requestCode == ADD_SERVICE) && stepSequence != null
                && !stepSequence!!.isCustom && selectedStep == 0
            ) {
                stepSequence = if (multiEntry.getEntries().size > 1) {
                    EmptySeveralServiceSequence()
                } else EmptyServiceSequence()
                stepSequence!!.titles = company?.titles
                stepSequence?.let { adapter.setSequence(it) }
            }
        }
    }

    /**
     * Narrows the host to EntryActivity, whose createMode, workerList, discountID and companyId
     * this class reads; null only when detached.
     */
    override fun getContext(): EntryActivity? {
        return activity as EntryActivity?
    }

    val entries: ArrayList<Entry>
        get() = multiEntry.getEntries()


    fun getServicesAt(entryPos: Int): ArrayList<Service> {
        return multiEntry.getServicesAt(entryPos)
    }

    fun getWorkerIDAt(position: Int): Int {
        return multiEntry.getWorkerIDAt(position)
    }

    private fun removeEntryByService(clickedService: Service) {
        clearState()
        multiEntry.removeEntryByService(clickedService)
    }

    val sources: ArrayList<Entry>
        get() = multiEntry.sources


    fun setServicesAt(entryPosition: Int, services: ArrayList<Service>) {
        clearState()
        multiEntry.setServicesAt(entryPosition, services)
    }

    fun addEntryByService(service: Service) {
        clearState()
        multiEntry.addEntryByService(service)
    }

    fun setWorker(position: Int, workerID: Int) {
        clearState()
        multiEntry.setWorker(position, workerID)
    }

    fun validateServicesAndWorkers(): Boolean {
        return multiEntry.validateServicesAndWorkers()
    }

    /**
     * True only if every multiEntry has a time; the list always holds at least the base entry.
     */
    fun validateMultiEntryTimes(): Boolean {
        multiEntries.forEach {
            if (it.time == null)
                return false
        }
        return true
    }

    fun validateEntriesTimes(): Boolean {
        return multiEntry.validateEntriesTimes()
    }

    fun addEntryByWorker(workerID: Int) {
        clearState()
        multiEntry.addEntryByWorker(workerID)
    }

    fun removeEntryByWorker(workerID: Int) {
        clearState()
        multiEntry.removeEntryByWorker(workerID)
    }

    fun setMode(mode: Int) {
        multiEntry.mode = mode
    }

    private fun addServiceToEntry(service: Service) {
        multiEntry.addServiceToEntryAt(0, service)
    }

    private fun removeServiceFromEntry(service: Service) {
        multiEntry.removeServiceFromEntry(0, service)
    }

    /**
     * The shared reset before structural edits: it cancels reservations held by any multiEntry,
     * shows the base entry, removes its copies and times, and keeps only index 0 in multiEntries.
     * The progress bar's reached step is pulled back to the selected one, so later steps must be
     * done again.
     */
    fun clearState() {
        cancelAllReservations()
        multiEntry.isVisible = true
        multiEntry.clearCopies()
        multiEntry.clearTime()
        while (multiEntries.size > 1) {
            multiEntries.removeAt(1)
        }
        adapter.setStep(selectedStep)
        adapter.setSelectedStep(selectedStep)
    }

    /**
     * Stores the time string and, for timeBegin, the milliseconds parsed from the "$date $time"
     * text.
     */
    fun setMultiEntryTime(date: String, time: String, position: Int) {
        multiEntries[position].also {
            it.time = time
            it.timeBegin = DateUtil.getMillisWithTime("$date $time")
        }
    }

    fun setEntryTime(date: String, time: String, position: Int) {
        multiEntry.setTimeAt(position, date, time)
    }

    fun addMultiCopy() {
        // The copy is built from the base entry as it is now; later edits to the base go through
        // clearState, which drops such copies.
        val entry = MultiEntry(multiEntry)
        multiEntries.add(entry)
    }

    fun addCopy(entriesForCopy: ArrayList<Entry>) {
        entriesForCopy.forEach { entryForCopy ->
            multiEntry.addEntryCopy(entryForCopy)
        }
    }

    /**
     * Toggles the tapped item. Every other item that already has a start time (timeBegin not 0)
     * collapses; untimed items keep their state.
     */
    fun setupVisibilities(adapterPosition: Int) {
        repeat(multiEntries.size) { entryPosition ->
            val entry = multiEntries[entryPosition]
            if (entryPosition == adapterPosition) {
                entry.isVisible = !entry.isVisible
            }
            else if (entry.timeBegin != 0L) {
                entry.isVisible = false
            }
        }
    }

    fun removeMultiEntry(position: Int) {
        multiEntries.removeAt(position)
    }

    fun removeEntry(position: Int) {
        multiEntry.removeEntryAt(position)
    }

    fun setReservedIDs(reservedIDs: ArrayList<Long>, position: Int) {
        multiEntries[position].setIDsForOneTime(reservedIDs)
    }

    /**
     * clearState must run before the wipe, so it can still collect the reserved IDs to cancel.
     */
    fun removeAllEntries() {
        clearState()
        multiEntry.clear()
    }

    override val viewModel: BlankViewModel get() {
        return viewModelDelegate.value
    }

    private val viewModelDelegate: Lazy<BlankViewModel> = lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * Gathers every nonzero reserved ID across all multiEntries and sends one cancel request with
     * the company id. Only a non-error reply resets the stored IDs, and only on the base
     * multiEntry; failures are ignored.
     */
    private fun cancelAllReservations() {
        val entryIDs = ArrayList<Long>()
        multiEntries.forEach { entry ->
            entry.getEntries().forEach {
                if (it.id != 0L) entryIDs.add(it.id)
            }
        }
        viewModel.executeQuery(
            viewModel
                .repository
                .apiReservationCancel(ReservationCancelRequest(entryIDs, context?.companyId ?: 0)),
            { errorResponse: ErrorResponse ->
            if (!errorResponse.isError) {
                multiEntry.resetIDS()
            }
        }
        ) { throwable: Throwable? -> }
    }

    fun setReserveID(reserveID: Long, position: Int) {
        multiEntry.setIDat(position, reserveID)
    }

    override fun onPause() {
        super.onPause()
        context?.apply {
            toolbar?.navigationIcon = Garnetix.getImage(R.drawable.ic_close_white)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the flow is left without reaching the summary and the fragment is not being
        // removed, held reservations are released and the cached step fragments are dropped.
        if (!isDeep && !isRemoving){
            cancelAllReservations()
            fragments.clear()
        }
    }

    /**
     * The first reservation, or a call with appointmentId 0, replaces the stored data. Later calls
     * append the appointment id to record and the condition to conditions, creating that list if
     * it is null.
     */
    fun setReservationData(reservation: ReservationResponse.Data?, appointmentId: Long = 0L, condition: ReservationResponse.Condition? = null) {
        if (appointmentId == 0L || this.reservation == null) {
            this.reservation = reservation
        } else {
            this.reservation?.record?.also { it.add(appointmentId) }
            condition?.also { c ->
                if (this.reservation?.conditions == null) {
                    this.reservation?.conditions = arrayListOf()
                }
                this.reservation?.also { r ->
                    r.conditions?.add(c)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before super so no view reference outlives the view.
        binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmField
        val TAG: String = "CreateEntryWrapper"
        /**
         * Request codes that child fragments send back through onActivityResult.
         */
        const val REMOVE_ALL_ENTRIES = 555
        const val ADD_SERVICE = 666
        const val REMOVE_SERVICE = 444
        const val NEXT_CODE = 888

        fun newInstance(createCreateBundle: Bundle?): CreateEntryContainer {
            val instance = CreateEntryContainer().apply {
                arguments = createCreateBundle
            }
            return instance
        }
    }
}
