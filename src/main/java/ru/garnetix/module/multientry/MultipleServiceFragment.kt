/*
 * Lets the user pick services for each of several entries that the parent CreateEntryContainer
 * holds, since the parent owns the entry list and the step flow. The entries from wrapper.sources
 * are shown through WorkersServicesAdapter. Tapping a worker's row opens ServicesFragment in the
 * host EntryActivity and records which entry was opened in entryPos, so the services returned
 * through onActivityResult are stored back at that position. The toolbar's next item asks the
 * parent to validate services and workers before it moves to the next step.
 */
package ru.garnetix.module.multientry

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Service
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentWorkersServicesBinding
import ru.garnetix.module.multientry.adapter.WorkersServicesAdapter
import ru.garnetix.module.service.ServicesFragment

class MultipleServiceFragment : BaseAppFragment() {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * Holds the view binding only between onCreateView and onDestroyView, where it is cleared so
     * the destroyed view isn't kept alive.
     */
    private var binding: FragmentWorkersServicesBinding? = null
    /**
     * Index of the entry whose services were opened last: onServicesClick writes it and
     * onActivityResult reads it, so a result is stored on the entry that was tapped most recently.
     */
    private var entryPos: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AnalyticsHelper.sendView("Выбор услуг: несколько записей", this)
        binding =
            FragmentWorkersServicesBinding.inflate(inflater, container, false).also {
                binding = it
            }

        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        context.setCurrentTitle(Garnetix.getStr(R.string.choose_services))
    }

    interface ServicesClickListener {
        fun onServicesClick(workerID: Int, position: Int)
        fun onServiceChangeClick(service: Service, position: Int, entryPos: Int)
        fun onMove()
    }

    /**
     * Builds the callbacks the adapter calls for row events: service changes are ignored here, and
     * moving rows clears the parent's state.
     */
    private fun createServiceClick(): ServicesClickListener = object : ServicesClickListener {
        override fun onServicesClick(workerID: Int, position: Int) {
            this@MultipleServiceFragment.entryPos = position
            val bundle = Bundle()
            val fragment = ServicesFragment()
            bundle.putParcelable("beauty_shop", context.company)
            // Falls back to 0 when the activity has no company.
            bundle.putInt("bsID", context.company?.id ?: 0)
            bundle.putParcelableArrayList("services", wrapper?.getServicesAt(position))
            bundle.putInt("master_id", workerID)
            bundle.putInt("discount_id", context.discountID)
            bundle.putParcelableArrayList("worker_list", context.workerList)
            bundle.putBoolean("visible", false)
            fragment.arguments = bundle
            context.replaceFragment(fragment)
        }

        override fun onServiceChangeClick(service: Service, position: Int, entryPos: Int) = Unit

        override fun onMove() {
            wrapper?.clearState()
        }
    }


    /**
     * Looks up the parent fragment on each access; it is null when there is no parent, and a
     * parent of another type makes the cast throw.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val wrapper: CreateEntryContainer?
        get() = parentFragment as CreateEntryContainer?

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The listener goes on the activity's shared toolbar, so it replaces any listener set
        // earlier. It moves on only when the parent's validateServicesAndWorkers returns true and
        // shows a message otherwise, returning false in both cases.
        context?.toolbar?.setOnMenuItemClickListener { item ->
            if (wrapper?.validateServicesAndWorkers() == true) {
                wrapper?.nextStep()
            } else {
                showMessage(R.string.services_not_checked)
            }
            false
        }
        inflater.inflate(R.menu.next_menu, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = binding?.workersList?.let {
            WorkersServicesAdapter(
                context.workerList,
                createServiceClick(),
                it,
                context.company?.currency
            )
        }
        // Without a parent the adapter gets an empty list, so no entries are shown.
        adapter?.entries = wrapper?.sources ?: ArrayList()
        binding?.workersList?.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Services picked for the entry opened last in onServicesClick
        if (requestCode == ServicesFragment.SERVICES_CODE) {
            // A result with no data or without the services extra stores an empty list for the
            // entry.
            val services = data?.getParcelableArrayListExtra<Service>("services") ?: ArrayList()
            wrapper?.setServicesAt(entryPos, services)
        }
    }


    /**
     * Valid only while attached to an EntryActivity; otherwise the cast throws.
     */
    override fun getContext(): EntryActivity {
        return activity as EntryActivity
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

}
