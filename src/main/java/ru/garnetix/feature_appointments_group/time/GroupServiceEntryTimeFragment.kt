/*
 * Shows the bookings of one group service for a shop, narrowed by month, date, day parts and a
 * weekend flag read from the arguments. Three lazily made adapters serve the date row, the paged
 * bookings list and the day-part list, and every load goes through
 * getPresenter().loadServiceBookings. onViewCreated wires adapters and listeners and makes the
 * first load, onRefresh repeats it with the current fields, and resetState clears the filters and
 * loads with nulls. A day-part choice returns through onActivityResult for request 904. Loads pass
 * dayParts, while selectedDayParts only drives the day-part adapter and tvDelete.
 */
package ru.garnetix.feature_appointments_group.time

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.common.AppResources
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Currency
import unnamed.AdapterFactory
import unnamed.BundleUtils
import unnamed.DateClickListener
import unnamed.DayPartClickListener
import unnamed.DayPartsAdapter
import unnamed.EntryTimeClickListener
import unnamed.FragmentGroupServiceEntryTimeBinding
import unnamed.GroupServiceEntryTimeLazyFactory
import unnamed.GroupServiceEntryTimeView
import unnamed.InstanceFactory
import unnamed.PagedAdapter
import unnamed.RefreshListener
import unnamed.SelectableAdapter
import unnamed.ThrowHelper
import unnamed.ViewLookup
import unnamed.ViewUtils

class GroupServiceEntryTimeFragment : BaseAppFragment(), GroupServiceEntryTimeView, RefreshListener {

    /**
     * Present only between onCreateView, once all six required children are found, and b0, which
     * clears it before super.
     */
    private var binding: FragmentGroupServiceEntryTimeBinding? = null

    private val viewModel = lazy(GroupServiceEntryTimeLazyFactory(this, 1))
    private val bookingsAdapter = lazy(GroupServiceEntryTimeLazyFactory(this, 0))
    private val dateAdapter = lazy(AdapterFactory(0))
    /**
     * Each lazy makes its adapter or view model once, on first access; mDateAdapter and
     * mBookingsAdapter cast it on every read.
     */
    private val dayPartAdapter = lazy(InstanceFactory(29))

    override fun getPresenter(): GroupServiceEntryTimeViewModel =
        viewModel.value as GroupServiceEntryTimeViewModel

    val mDateAdapter: SelectableAdapter get() = dateAdapter.value as SelectableAdapter
    val mBookingsAdapter: PagedAdapter get() = bookingsAdapter.value as PagedAdapter


    /**
     * Filter fields are read each time a load runs, so a change made between loads applies to the
     * next one.
     */
    var beautyShopId: Int = 0
    var groupServiceId: String? = null
    var currency: Currency? = null
    var month: String? = null
    var date: String? = null
    var dayParts = arrayListOf<String>()
    var weekend: Boolean = false
    var company: Company? = null
    var seasonTicketId: String? = null
    /**
     * Filled from the 904 result; kept apart from dayParts and left untouched by resetState.
     */
    var selectedDayParts: ArrayList<String> = arrayListOf()
    var needsReload: Boolean = false

    fun resetState() {
        month = null
        dayParts = arrayListOf()
        date = null
        weekend = false
        // The old date position is redrawn after selection drops to -1, and the bookings adapter
        // is emptied and its loading reset before the reload.
        with(mDateAdapter) {
            val position = selectedPosition
            selectedPosition = -1
            notifyItemChanged(position)
        }
        mBookingsAdapter.clearItems()
        mBookingsAdapter.resetLoading()
        needsReload = true
        // Month, date and day parts reach the presenter as null literals, not from the fields, and
        // weekend as the field just set to false; e.g. onRefresh after this would pass the emptied
        // dayParts list where this call passes null.
        getPresenter().loadServiceBookings(
            beautyShopId,
            null,
            null,
            null,
            weekend,
            groupServiceId,
            seasonTicketId
        )
    }


    /**
     * Acts only on request 904 with RESULT_OK; a missing extra becomes an empty list, which hides
     * tvDelete.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 904) {
            if (resultCode == Activity.RESULT_OK) {
                selectedDayParts = data?.getStringArrayListExtra("day_part") ?: arrayListOf()
                // While the view exists, the new list reaches it as onViewCreated would hand it on;
                // otherwise onViewCreated does so when it runs again.
                if (binding != null) {
                    (dayPartAdapter.value as DayPartsAdapter).selectedItems = selectedDayParts
                    // Setting the adapter again makes the list bind its items anew with the new
                    // selection.
                    binding?.recyclerViewDayParts?.adapter = dayPartAdapter.value as DayPartsAdapter
                    binding?.tvDelete?.visibility = if (selectedDayParts.isEmpty()) View.GONE else View.VISIBLE
                    // The reload uses the current fields; dayParts is not changed by the new
                    // selection.
                    onRefresh()
                }
            }
        }
    }

    /**
     * The arguments block runs only when arguments exist, otherwise every field keeps its default;
     * the day-part and date adapters then get click listeners bound to this fragment.
     */
    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)
        arguments?.let {
            company = BundleUtils.getParcelableCompat(it, Company::class.java, "beauty_shop") as Company?
            beautyShopId = arguments?.getInt("bsID") ?: 0
            groupServiceId = arguments?.getString("group_service_id")
            month = arguments?.getString("month")
            date = arguments?.getString("date")
            dayParts = arguments?.getStringArrayList("day_part") ?: arrayListOf()
            weekend = arguments?.getBoolean("weekend") ?: false
            seasonTicketId = arguments?.getString("season_ticket_id")
        }
        x0()

        with(dayPartAdapter.value as DayPartsAdapter) {
            onDayPartClickListener = DayPartClickListener(this@GroupServiceEntryTimeFragment)
        }

        with(mDateAdapter) {
            onItemClickListener = DateClickListener(this@GroupServiceEntryTimeFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131558531, container, false)
        // Every required child is looked up in turn; the first missing one is reported by its resource name
        var missingId = 2131361966
        val textView = ViewLookup.findChildViewById(view, 2131361966) as TextView?
        if (textView != null) {
            missingId = 2131362271
            val linearLayout = ViewLookup.findChildViewById(view, 2131362271) as LinearLayout?
            if (linearLayout != null) {
                missingId = 2131362850
                val secondTextView = ViewLookup.findChildViewById(view, 2131362850) as TextView?
                if (secondTextView != null) {
                    missingId = 2131362880
                    val firstRecycler = ViewLookup.findChildViewById(view, 2131362880) as RecyclerView?
                    if (firstRecycler != null) {
                        missingId = 2131362886
                        val secondRecycler = ViewLookup.findChildViewById(view, 2131362886) as RecyclerView?
                        if (secondRecycler != null) {
                            missingId = 2131362890
                            val thirdRecycler = ViewLookup.findChildViewById(view, 2131362890) as RecyclerView?
                            if (thirdRecycler != null) {
                                // The binding is built only after all six children were found, and
                                // the root must be a ConstraintLayout for this cast.
                                val root = view as ConstraintLayout
                                binding = FragmentGroupServiceEntryTimeBinding(
                                    root, textView, linearLayout, secondTextView,
                                    firstRecycler, secondRecycler, thirdRecycler
                                )
                                return root
                            }
                        }
                    }
                }
            }
        }
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun b0() {
        binding = null
        super.b0()
    }

    /**
     * The toolbar title is set from a fixed string resource, and only when the cast result is
     * non-null.
     */
    override fun j0() {
        super.j0()
        (B() as BaseActivity?)?.setToolbarTitleRes(
            2131951768
        )
    }

    override fun onRefresh() {
        getPresenter().loadServiceBookings(
            beautyShopId,
            month,
            date,
            dayParts,
            weekend,
            groupServiceId,
            seasonTicketId
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mDateAdapter.selectionEnabled = true
        binding?.recyclerViewDayParts?.let {
            // Spacing is the sum of two dimensions, e.g. 8 px plus 4 px gives 12 px.
            ViewUtils.addItemSpacing(
                it,
                AppResources.getDimensionPixelSize(2131166095) + AppResources.getDimensionPixelSize(2131166085),
                2
            )
        }
        binding?.tvDelete?.let {
            ViewUtils.applyMargins(
                it,
                AppResources.getDimensionPixelSize(2131166085),
                AppResources.getDimensionPixelSize(2131166085)
            )
        }

        binding?.rvDays?.adapter = mDateAdapter
        binding?.rvList?.adapter = mBookingsAdapter
        // The first load runs once both adapters are attached, using the current fields and
        // dayParts.
        getPresenter().loadServiceBookings(
            beautyShopId,
            month,
            date,
            dayParts,
            weekend,
            groupServiceId,
            seasonTicketId
        )

        // selectedDayParts is pushed into the adapter at each view creation, so a choice that
        // arrived while there was no view shows now.
        with(dayPartAdapter.value as DayPartsAdapter) {
            selectedItems = selectedDayParts
        }
        binding?.recyclerViewDayParts?.adapter = dayPartAdapter.value as DayPartsAdapter

        binding?.tvDelete?.setOnClickListener(EntryTimeClickListener(this, 0))

        binding?.tvDayParts?.setOnClickListener(EntryTimeClickListener(this, 1))

        // An empty selection gives GONE, while one or more entries give VISIBLE.
        binding?.tvDelete?.visibility = if (selectedDayParts.isEmpty()) View.GONE else View.VISIBLE
    }



}
