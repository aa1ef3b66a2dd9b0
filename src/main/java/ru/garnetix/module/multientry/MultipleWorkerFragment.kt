/*
 * Lets the user choose a worker for each entry that the parent CreateEntryContainer holds. The
 * first service of each entry that has services goes out in one request, and the reply, kept in
 * servicesModel, maps each service ID to the workers offering it. Services with a single worker
 * get that worker set on the parent at once. isNeedToUpdate compares the loaded service IDs with
 * the current entries, so the request repeats only when they differ; otherwise the list is rebuilt
 * from the kept data. The toolbar's next item checks with the parent before moving on, and the
 * error view's reload repeats the request.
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
import ru.garnetix.common.entity.retrofit.request.ServiceInfoRequest
import ru.garnetix.common.entity.retrofit.response.ServiceInfoResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentServicesWorkerBinding
import ru.garnetix.module.multientry.adapter.ServicesWorkerAdapter

class MultipleWorkerFragment : BaseAppFragment(),
    Toolbar.OnMenuItemClickListener,
    ErrorView.ErrorListener {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * Outer keys are service IDs, and inner keys are the worker IDs offering that service. The map
     * keeps insertion order, which isNeedToUpdate relies on when it compares by position, and it
     * lives on the fragment, so it outlasts a recreated view.
     */
    private var servicesModel = LinkedHashMap<Int, HashMap<Int, Service>>()

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.choose_workers))
    }


    private var binding: FragmentServicesWorkerBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentServicesWorkerBinding.inflate(inflater, container, false)
        AnalyticsHelper.sendView("Выбор мастеров: несколько записей", this)
        return binding!!.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called, which installs the toolbar listener and
        // the next item.
        setHasOptionsMenu(true)
    }

    interface ServiceWorkerClick {
        fun onServiceWorkerClick(position: Int, workerID: Int)
        fun onServiceChangeClick(service: Service, position: Int)
        fun onMove()
    }

    val wrapper: CreateEntryContainer?
        get() = parentFragment as CreateEntryContainer?

    private fun createItemClickListener(): ServiceWorkerClick = object : ServiceWorkerClick {
        // Stores the picked worker on the parent's entry at this position.
        override fun onServiceWorkerClick(position: Int, workerID: Int) {
            wrapper?.setWorker(position, workerID)
        }


        override fun onServiceChangeClick(service: Service, position: Int) = Unit

        override fun onMove() {
            wrapper?.clearState()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // This fragment handles the shared toolbar's item clicks itself, replacing any earlier
        // listener.
        context?.toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.next_menu, menu)
    }


    /**
     * Moves on only when the parent's validation passes and shows a toast otherwise; it returns
     * false in both cases.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (wrapper?.validateServicesAndWorkers() == true) {
            wrapper?.nextStep()
        } else {
            Garnetix.showToast(Garnetix.getStr(R.string.workers_is_not_checked))
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isNeedToUpdate()) {
            // Drops the old data before requesting, so the model stays empty until the reply
            // arrives.
            servicesModel.clear()
            query()
        } else {
            setupView()
        }
    }

    private fun query() {
        // Entries with no services add nothing, so this list can be shorter than the entry list.
        val services = ArrayList<Service>()
        val sources = wrapper?.sources
        sources?.forEach {
            if (it.services.isNotEmpty())
                services.add(it.services[0])
        }
        showProgressBar()
        viewModel.executeQuery(
            viewModel.repository.apiLoadServiceInfo(
                ServiceInfoRequest(
                    context.companyId,
                    context.discountID,
                    services
                )
            ),
            Consumer<ServiceInfoResponse> { response ->
                if (response.isError) {
                    // On an error reply the view is not rebuilt, and servicesModel keeps its
                    // earlier contents.
                    viewModel.onGlobalError(response.error)
                    return@Consumer
                }
                hideProgressBar()
                hideErrorView()
                servicesModel = response.data
                // A service that only one worker provides gets that worker preselected
                services.forEachIndexed { index, service ->
                    val servicesByWorker = servicesModel[service.id]
                    // The worker IDs are the inner map's keys; a service missing from the reply
                    // gets an empty list.
                    val workerIDs = servicesByWorker?.keys?.toMutableList() ?: ArrayList()
                    service.workerIDs = ArrayList(workerIDs)

                    // Example: if the reply for the service at index 0 lists only worker 4,
                    // setWorker(0, 4) preselects that worker; with two or more workers the user
                    // must choose.
                    if (service.workerIDs.size == 1) {
                        wrapper?.setWorker(index, service.workerIDs[0])
                    }
                }
                setupView()
            },
            Consumer { viewModel.onGlobalError(it) }
        )
    }

    // True when the loaded worker data doesn't match the first services of the current entries
    private fun isNeedToUpdate(): Boolean {
        // Example: loaded keys [5, 7] against first entry services [5, 9] differ at index 1, so
        // the request repeats; an empty model always triggers it.
        val myList = ArrayList<Int>()
        servicesModel.keys.forEach { myList.add(it) }
        if (myList.isEmpty()) return true
        val serviceIDs = ArrayList<Int>()
        wrapper?.sources?.forEach {
            // Reads services[0] without a check, so each entry is expected to have at least one
            // service.
            serviceIDs.add(it.services[0].id)
        }
        if (myList.size != serviceIDs.size) return true
        var flag = false
        myList.forEachIndexed { index, i ->
            if (i != serviceIDs[index]) flag = true
        }
        return flag
    }

    private fun setupView() {
        // Builds a new adapter on every call and feeds it the loaded worker map and the parent's
        // entries; without a parent the entries are left unset.
        val adapter = ServicesWorkerAdapter(
            context.workerList,
            binding?.servicesList,
            createItemClickListener(),
            context.company?.currency
        )
        adapter.setServicesWorkers(servicesModel)
        wrapper?.sources?.let { adapter.setEntries(it) }
        binding?.servicesList?.adapter = adapter
    }


    /**
     * Valid only while attached to an EntryActivity; otherwise the cast throws.
     */
    override fun getContext(): EntryActivity {
        return activity as EntryActivity
    }


    override fun onDestroyView() {
        // Cleared so the binding doesn't outlive the view.
        binding = null
        super.onDestroyView()
    }

    /**
     * Retries the same request when the error view asks for a reload.
     */
    override fun onReloadView() {
        query()
    }

}
