/*
 * Shows the group-service bookings the user picked so they can be confirmed, then sends the
 * confirmation. onCreate reads the company id, booking ids, currency and warning from arguments.
 * onViewCreated asks the view model for the place list, and the result comes back through
 * updateView into the adapter. The toolbar "next" item and the continue button both build an
 * id-to-place-count map from the adapter and submit it. On success the back stack is cleared and a
 * dialog opens; on back, the ids still listed are handed to the entry-time screen.
 */
package ru.garnetix.legacy.fragment.groupService.confirmGroupServiceEntry

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.groupservice.Booking
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentConfirmGroupServiceEntryBinding
import ru.garnetix.legacy.dialog.GoToEntryDialog
import ru.garnetix.legacy.fragment.groupService.adapter.GroupServiceConfirmEntryAdapter
import ru.garnetix.legacy.fragment.groupService.entryTime.GroupServiceEntryTimeFragment

class ConfirmGroupServiceEntryFragment : BaseAppFragment(), ConfirmGroupServiceEntryView,
    ErrorView.ErrorListener {

    private var binding: FragmentConfirmGroupServiceEntryBinding? = null

    /**
     * Defaults to 0 when the "bsID" argument is absent, and that value is still sent to both
     * server requests.
     */
    private var companyId = 0

    private var currency: Currency? = null

    private var warning: String? = null

    private val confirmEntryAdapter by lazy { GroupServiceConfirmEntryAdapter() }

    /**
     * Starts as the ids passed in; onBackPressed replaces it with the ids of the bookings the
     * adapter now holds.
     */
    private var bookingIds: ArrayList<String> = arrayListOf()

    override val viewModel: ConfirmGroupServiceEntryViewModel by lazy {
        ViewModelProvider(this).get(ConfirmGroupServiceEntryViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones written in newInstance.
        companyId = arguments?.getInt("bsID") ?: 0
        warning = arguments?.getString("message")
        bookingIds = arguments?.getStringArrayList("booking_ids") ?: arrayListOf()
        currency = arguments?.getParcelable("currency")
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(getString(R.string.confirm_selection))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only R.id.next triggers confirmation, the same path as btnContinue; returning false
        // leaves the click unconsumed.
        context?.toolbar?.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.next) {
                confirmGroupBooking()
            }
            false
        }
        inflater.inflate(R.menu.next_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentConfirmGroupServiceEntryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initConfirmEntriesList()
        setListeners()
        setWarning()
    }

    private fun setWarning() {
        // A null or empty warning keeps the card hidden.
        if (!warning.isNullOrEmpty()) {
            binding?.warning?.text = warning
            binding?.cardWarning?.visibility = View.VISIBLE
        }
    }

    private fun setListeners() {
        binding?.btnContinue?.setOnClickListener { confirmGroupBooking() }
    }

    override fun onBackPressed(): Boolean {
        // Rebuilt from the adapter, so it mirrors what the server returned: arguments [a, b, c]
        // with only a and b returned give ["a", "b"].
        bookingIds = arrayListOf()
        confirmEntryAdapter.items.forEach { booking ->
            bookingIds.add(booking.id)
        }
        // The ids go back under the "day_part" extra with RESULT_OK, keyed by the entry-time
        // screen's request code.
        context?.onActivityResult(
            GroupServiceEntryTimeFragment.DAY_PARTS_REQUEST_CODE,
            RESULT_OK,
            Intent().putStringArrayListExtra("day_part", bookingIds)
        )
        return super.onBackPressed()
    }

    /***
     * sets up the adapter and requests the place list for the selected bookings
     */
    private fun initConfirmEntriesList() {
        confirmEntryAdapter.setCurrency(currency)
        // The request starts before the adapter is attached; its result arrives later through
        // updateView.
        viewModel.getPlaceList(companyId, bookingIds)
        binding?.rvConfirmEntries?.adapter = confirmEntryAdapter
    }

    override fun updateView(bookings: List<Booking>) {
        // Replaces the adapter's whole list with the server's bookings.
        confirmEntryAdapter.items = bookings as MutableList<Booking>
    }

    private fun confirmGroupBooking() {
        // Maps booking id to placeCount, e.g. a booking "7" with 2 places gives {"7": 2}; a
        // repeated id keeps its last count.
        val bookedSpaces = hashMapOf<String, Int>()
        confirmEntryAdapter.items.forEach { booking ->
            bookedSpaces[booking.id] = booking.placeCount
        }
        viewModel.confirmGroupBooking(companyId, bookedSpaces)
    }

    override fun entrySuccessCreated() {
        // The back stack is cleared before the dialog is shown, so returning leaves this flow.
        parent?.clearBackStack()
        context?.supportFragmentManager?.let { GoToEntryDialog.newInstance().show(it) }
    }

    override fun onDestroyView() {
        // Every binding access uses a safe call, so callbacks that arrive after this point do
        // nothing to the view.
        binding = null
        super.onDestroyView()
    }

    override fun onReloadView() {
        // Retry from the error view repeats the place-list request with the stored company and
        // booking ids.
        viewModel.getPlaceList(companyId, bookingIds)
    }

    companion object {

        /***
         * @param company  - company object
         * @param selectedItemIds - bookings ids
         * @param currency - country currency
         * @param warning - warning for display
         * @return - new object of class ConfirmGroupServiceEntryFragment
         */
        fun newInstance(
            company: Company?,
            selectedItemIds: ArrayList<String>,
            currency: Currency?,
            warning: String?
        ): ConfirmGroupServiceEntryFragment {
            // A null company is stored as id 0.
            val args = Bundle().apply {
                putInt("bsID", company?.id ?: 0)
                putStringArrayList("booking_ids", selectedItemIds)
                putParcelable("currency", currency)
                putString("message", warning)
                putParcelable("beauty_shop", company)
            }
            val fragment = ConfirmGroupServiceEntryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
