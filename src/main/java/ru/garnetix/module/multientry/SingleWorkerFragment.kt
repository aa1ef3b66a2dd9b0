/*
 * Lets the user pick one worker for a single service passed in the arguments, and stores the
 * choice in slot 0 of the parent CreateEntryContainer. On first view creation it requests service
 * info and turns the first response entry into two parallel lists, workers and their per-worker
 * services, which go to the adapter. If the lists already hold data, they are reused without a
 * request. Item clicks write the worker ID to the container and read it back into the adapter. The
 * toolbar item advances only when the container validates the selection, and the cached data is
 * dropped in onPause on removal.
 */
package ru.garnetix.module.multientry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import io.reactivex.functions.Consumer

import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.request.ServiceInfoRequest
import ru.garnetix.common.entity.retrofit.response.ServiceInfoResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.GarnetixUtils
import ru.garnetix.databinding.FragmentServicesWorkerChooseBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.module.multientry.adapter.ServiceWorkersAdapter

class SingleWorkerFragment :
    BaseAppFragment(),
    Toolbar.OnMenuItemClickListener,
    ErrorView.ErrorListener {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }
    private val adapter: ServiceWorkersAdapter by lazy { ServiceWorkersAdapter(createItemClick()) }

    private var binding: FragmentServicesWorkerChooseBinding? = null

    /**
     * Если false, то при удалении фрагмента выбранные данные сбрасываются в onPause.
     */
    private var isChooseData: Boolean = false

    private var service: Service? = null
    private var checkedWorkers = arrayListOf<Worker>()
    private var workerServices = arrayListOf<Service>()

    private var workersList = arrayListOf<Worker>()

    /**
     * Resolved from the parent fragment on each access; when there is no parent it is null, and
     * every container call below is skipped.
     */
    val wrapper: CreateEntryContainer?
        get() = parentFragment as CreateEntryContainer?

    override fun getContext(): EntryActivity {
        return (activity as EntryActivity)
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.choose_worker))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Routes toolbar clicks to this fragment so that onMenuItemClick handles the next item.
        context?.apply { toolbar?.setOnMenuItemClickListener(this@SingleWorkerFragment) }
        inflater.inflate(R.menu.next_menu, menu)
    }

    /**
     * Any toolbar item triggers the check; the container decides whether the chosen services and
     * workers are complete, and otherwise a toast is shown.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (wrapper?.validateServicesAndWorkers() == true) {
            wrapper?.nextStep()
        } else {
            Garnetix.showToast(Garnetix.getStr(R.string.worker_is_not_checked))
        }
        return false
    }

    private fun createItemClick(): SimpleItemClickListener {
        return SimpleItemClickListener { _, position -> singleClick(position) }
    }

    /**
     * position indexes checkedWorkers, which stays aligned with workerServices as given to the
     * adapter; the adapter mark is read back from the container and falls back to 0 when there is
     * no container.
     */
    private fun singleClick(position: Int) {
        wrapper?.setWorker(0, checkedWorkers[position].id)
        adapter.checkedWorkerID = wrapper?.getWorkerIDAt(0) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsHelper.sendView("Выбор мастера", this)
        binding = FragmentServicesWorkerChooseBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared on each view creation so that onPause treats a later removal as discarding the
        // loaded data.
        isChooseData = false

        workersList = context.workerList

        service = arguments?.getParcelable("service")

        adapter.checkedWorkerID = wrapper?.getWorkerIDAt(0) ?: 0
        binding?.workersServices?.adapter = adapter

        // Fields outlive the view, so a recreated view reuses the loaded lists instead of
        // repeating the request.
        if (workerServices.isEmpty()) query() else {
            setupService()
            adapter.setModels(checkedWorkers, workerServices)
        }
    }

    private fun query() {
        showProgressBar()
        // The request carries only this fragment's service, so service must already be set from
        // the arguments.
        viewModel.executeQuery(
            viewModel.repository.apiLoadServiceInfo(
                ServiceInfoRequest(
                    context.companyId,
                    context.discountID,
                    arrayListOf(service!!),
                )
            ),
            Consumer<ServiceInfoResponse> {
                if (it.isError) {
                    viewModel.onGlobalError(it.error)
                } else {
                    hideProgressBar()
                    hideErrorView()

                    setupService()
                    // Only the first value of the response map is read; its keys are worker IDs
                    // and its values the service as offered by that worker.
                    it.data.values.elementAt(0).let { aboutServices ->
                        service?.workerIDs = ArrayList(aboutServices.keys.toMutableList())

                        service?.workerIDs?.let { workerIDs ->
                            if (workerIDs.size == 1) {
                                val workerID = service?.workerIDs!![0]
                                wrapper?.setWorker(0, workerID)
                                adapter.checkedWorkerID = workerID
                            }
                        }

                        // Each entry appends one service and its matching worker at the same
                        // index, which keeps click positions valid for both lists.
                        aboutServices.entries.forEach { entry ->
                            val workerID = entry.key
                            val hashMapService = entry.value
                            workerServices.add(hashMapService)
                            checkedWorkers.add(GarnetixUtils.findWorkerByID(workerID, workersList))
                        }
                        adapter.setModels(checkedWorkers, workerServices)
                    }
                }
            },
            Consumer<Throwable> { viewModel.onGlobalError(it) }
        )
    }

    private fun setupService() {
        binding?.serviceLabelArea?.visibility = View.VISIBLE
        binding?.tvName?.text = service?.name
    }

    override fun onPause() {
        // Runs only while the fragment is being removed, not on an ordinary pause.
        if (isRemoving && !isChooseData) {
            workerServices = arrayListOf()
            checkedWorkers = arrayListOf()
            service = null
            adapter.clear()
        }
        super.onPause()
    }

    /**
     * A retry from the error view repeats the full request.
     */
    override fun onReloadView() {
        query()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the binding does not keep the destroyed view hierarchy alive while the
        // fragment instance persists.
        binding = null
    }
}
