/*
 * Shows the chosen group bookings in a RecyclerView through InventoryAdapter, with a confirm
 * button below them. onCreate reads the shop id, booking ids, currency and company from the
 * arguments. onViewCreated gives the currency to the adapter and asks the view model to load
 * places for those ids. On back, the ids still held by the adapter are returned with request code
 * 904. They go either to each BaseAppFragment under the parent fragment or to the activity.
 */
package ru.garnetix.feature_appointments_group.confirm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.R
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Currency

import unnamed.AddressListener
import unnamed.BundleUtils
import unnamed.ErrorReporter
import unnamed.FragmentConfirmGroupServiceEntryBinding
import unnamed.InventoryAdapter
import unnamed.RecyclerUtils
import unnamed.ViewFinder

class ConfirmGroupServiceEntryFragment : BaseAppFragment(), AddressListener {

    /**
     * Set only between onCreateView and onDestroyView, so every use of it is null-safe.
     */
    private var binding: FragmentConfirmGroupServiceEntryBinding? = null

    private var bsId = 0
    private var company: Company? = null
    /**
     * Starts as the argument ids, but onBackPressed overwrites it with the adapter's current
     * items.
     */
    private var bookingIds = ArrayList<String>()
    private val adapter by lazy { InventoryAdapter() }
    private val presenter by lazy { ConfirmGroupServiceEntryViewModel(this) }
    private var currency: Currency? = null

    override fun getViewModel() = presenter

    override fun onBackPressed(): Boolean {
        // Hands the remaining booking ids back to the sibling fragments or the activity
        val intent = Intent()
        // Rebuilt from the adapter so that only rows still shown are returned. For example, 3 ids
        // passed in with 2 rows left yields 2 ids.
        bookingIds = ArrayList()
        for (booking in adapter.collection) {
            bookingIds.add(
                booking.id
            )
        }
        intent.putStringArrayListExtra("day_part",
            bookingIds
        )
        if (parentFragment != null) {
            // This fragment sits in its parent's child manager, so it also receives its own 904
            // result.
            for (fragment in parentFragment!!.childFragmentManager.fragments) {
                if (fragment is BaseAppFragment) {
                    fragment.onActivityResult(
                        904,
                        Activity.RESULT_OK,
                        intent
                    )
                }
            }
        } else {
            (activity as BaseActivity?)?.onActivityResult(
                904,
                Activity.RESULT_OK,
                intent
            )
        }

        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, the shop id falls back to 0 and the id list to empty, so the load
        // request still runs.
        bsId = arguments?.getInt("bsID") ?: 0
        bookingIds = arguments?.getStringArrayList("booking_ids") ?: ArrayList()
        currency = arguments?.getParcelable("currency")
        company = arguments?.let { BundleUtils.getParcelableCompat(it, Company::class.java, "beauty_shop") }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_confirm_group_service_entry, container, false)
        // The same variable holds whichever lookup is running, so the error message names the
        // first missing view.
        var id = R.id.btConfirm
        val button = ViewFinder.findChildViewById(view, id) as Button?
        if (button != null) {
            id = R.id.rvWorkTime
            val recyclerView = ViewFinder.findChildViewById(view, id) as RecyclerView?
            if (recyclerView != null) {
                val root = view as ConstraintLayout
                binding = FragmentConfirmGroupServiceEntryBinding(root, button, recyclerView, 4)
                return root
            }
        }
        // Returning null leaves the fragment without a view, so onViewCreated and its loading do
        // not run.
        ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.run {
            setToolbarTitle(getString(R.string.receiving_recording))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.currency = currency
        // Runs every time the view is recreated, such as on return from the back stack, so the
        // list is fetched again.
        presenter.loadPlaceList(bsId, bookingIds)

        (binding?.rvWorkTime as RecyclerView?)?.adapter = adapter
        (binding?.rvWorkTime as RecyclerView?)?.run {
            // The RecyclerView padding is the list padding plus the small cell margin, both
            // converted from dp.
            val recyclerViewPadding = App.dpToPx(R.dimen.recyclerViewPadding)
            val cellMargin = App.dpToPx(R.dimen.cellMarginSmall)
            RecyclerUtils.applyPadding(this, recyclerViewPadding + cellMargin, 2)
        }

        (binding?.btConfirm as Button?)?.run {
            run {
                val buttonPadding = App.dpToPx(R.dimen.recyclerViewPadding)
                RecyclerUtils.applyMargin(this, buttonPadding, buttonPadding)
            }
            setOnClickListener { onConfirm() }
        }
    }

    /**
     * Confirming repeats the place-list load with the current bookingIds; it does not call
     * confirmGroupBookingRequest here.
     */
    override fun onConfirm() {
        presenter.loadPlaceList(bsId, bookingIds)
    }
}
