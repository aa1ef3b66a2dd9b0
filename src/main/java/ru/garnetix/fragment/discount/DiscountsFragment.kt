/*
 * Shows a paged list of discounts, either for every company or for the single company whose id
 * arrives under "bsID". onCreate reads that id, and onViewCreated attaches the lazily built
 * adapter and a scroll listener, then requests the first page unless items are already kept. Each
 * time the user scrolls so that the last item is fully visible, the next page is requested, using
 * the current list size as its offset. Responses append to both the shared discounts list and the
 * adapter. The isLoading and isLoadingFinished flags keep the scroll listener from starting a
 * request while one is pending or after the final page.
 */
package ru.garnetix.fragment.discount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONObject

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.adapter.discount.DiscountAdapter
import ru.garnetix.adapter.discount.DiscountCompanyListAdapter
import ru.garnetix.adapter.discount.DiscountsAdapter
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.model.Discount
import ru.garnetix.preferences.Preferences
import ru.garnetix.util.AnalyticsHelper

class DiscountsFragment : BaseAppFragment() {


    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }

    companion object {
        /**
         * Page size sent with every request; a response with fewer items than this ends paging.
         */
        private const val LIMIT = 25

        /**
         * The default 0 selects the unfiltered list; the id is stored under "bsID", which onCreate
         * reads back into company.
         */
        fun newInstance(companyId: Int = 0): DiscountsFragment {
            val args = Bundle().apply {
                putInt("bsID", companyId)
            }
            return DiscountsFragment().apply {
                arguments = args
            }
        }
    }

    private var isLoading = false
    /**
     * 0 means no company filter; assigned in onCreate, before the lazy adapter is first touched in
     * onViewCreated.
     */
    private var company = 0
    private var isLoadingFinished = false
    /**
     * Outlives the view, so a recreated view can refill the adapter without a new request; its
     * size is the offset of the next page.
     */
    private var discounts: ArrayList<Discount> = arrayListOf()
    /**
     * Lazy so the choice uses company as read in onCreate; typed Any, so uses cast it to
     * RecyclerView.Adapter or DiscountsAdapter.
     */
    private val adapter: Any by lazy {
        if (company == 0) {
            DiscountAdapter(createItemClickListener())
        } else {
            DiscountCompanyListAdapter(createItemClickListener())
        }
    }

    /**
     * Positions index this fragment's discounts list, which stays aligned with the adapter because
     * both receive the same items in the same order; a click on position 2 opens DiscountFragment
     * for discounts[2].id.
     */
    private fun createItemClickListener(): SimpleItemClickListener {
        return SimpleItemClickListener { _, position ->
            val bundle = Bundle().apply {
                putInt("discount_id", discounts[position].id)
            }
            parent.replaceFragment(DiscountFragment.newInstance(discounts[position].id))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_discounts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.discount_list).addOnScrollListener(
            loadListener()
        )
        requireView().findViewById<RecyclerView>(R.id.discount_list).adapter = adapter as RecyclerView.Adapter<*>
        // An empty list means nothing has loaded yet, so page one is fetched; otherwise the kept
        // items are handed to the adapter.
        if (discounts.isEmpty()) {
            query()
        } else {
            (adapter as DiscountsAdapter).discounts = discounts
        }
    }

    override fun onResume() {
        super.onResume()
        context.currentTitle = Garnetix.getStr(R.string.discounts)
        if (parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0) {
            navigationIcon = null
        }
        AnalyticsHelper.sendView("Акции", this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0) {
            bottomNavigationEnabled = true
        }
        arguments?.run {
            company = getInt("bsID")
        }
        setHasOptionsMenu(true)
    }

    fun loadListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // While no data exists, the first request is pending or returned nothing, so
                // scrolling never starts paging.
                if (discounts.isEmpty()) {
                    return
                }
                val layout =
                    (requireView().findViewById<RecyclerView>(R.id.discount_list).layoutManager) as LinearLayoutManager

                // With 25 items loaded and item 24 fully visible, the condition holds and a
                // request for offset 25 starts.
                if (layout.findLastCompletelyVisibleItemPosition() >= discounts.size - 1
                    && !isLoading
                    && !isLoadingFinished
                ) {
                    isLoading = true
                    query()
                }
            }
        }
    }

    private fun query() {
        // The offset is discounts.size, so successive pages start at 0, 25, 50 and so on.
        OkHttpQuery(
            Queries.getCompaigns(LIMIT, discounts.size, company, Preferences.getInstance().city.id),
            discountsListener(),
            view
        ).execute()
    }

    private fun discountsListener(): HttpResponseListener {

        return object :HttpResponseListener(){
            override fun onAnswerReceived(jsonObject: JSONObject) {
                // Cleared before any early return so that a later scroll can request again.
                isLoading = false
                // Once the final page has been seen, any further response is dropped.
                if(isLoadingFinished){
                    return
                }
                val json = JSON(jsonObject.getJSONObject("data"))
                val array = json.getArray("list")
                val discounts = ArrayList<Discount>()
                val l = array.size()
                for (j in 0 until l) {
                    discounts.add(Discount(array.getJSONObject(j)))
                }
                // Appending the same items to the list and the adapter keeps click positions
                // matching.
                this@DiscountsFragment.discounts.addAll(discounts)
                (adapter as DiscountsAdapter).addDiscounts(discounts)
                // The empty-state message appears only when no page has produced any item.
                if (this@DiscountsFragment.discounts.isEmpty()) {
                    view?.findViewById<RelativeLayout>(R.id.message)?.visibility = View.VISIBLE
                }
                // Pages of 25 and then 12 items stop after the 12; a final page of exactly 25
                // needs one more request that returns fewer.
                if (discounts.size < LIMIT) {
                    isLoadingFinished = true
                }
            }

            /**
             * isLoadingFinished is untouched, so the next scroll to the end retries the same
             * offset.
             */
            override fun onError(error: String, code: Int) {
                isLoading = false
                Garnetix.showToast(error)
            }

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
