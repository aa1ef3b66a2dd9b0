/*
 * Shows a paged list of deals that the user can filter by category and order through a sort
 * spinner, with taps opening a deal or starting a booking. Paging calls query for each page. Query
 * sends the current limit, offset, city, company id, selected categories and sort, then appends
 * the results to both the discounts list and the adapter. Changing the category or the sort clears
 * both, resets paging and loads again. The discounts list, the adapter and paging outlive the
 * view, while binding is set only between onCreateView and onDestroyView.
 */
package ru.garnetix.module.navigation.deal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.base.Paging
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Deal
import ru.garnetix.common.entity.SimpleItem
import ru.garnetix.common.entity.retrofit.request.DealsRequest
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.view.recycler.BottomSpacer
import ru.garnetix.common.view.recycler.MarginDecoration
import ru.garnetix.databinding.FragmentDiscountsBinding
import ru.garnetix.module.navigation.deal.adapter.CategoriesAdapter
import ru.garnetix.module.navigation.deal.adapter.ChannelSpinnerAdapter
import ru.garnetix.module.navigation.deal.adapter.DealAdapter

class DealsFragment : BaseAppFragment(), ErrorView.ErrorListener {

    private var binding: FragmentDiscountsBinding? = null
    /**
     * On any category change the old results are dropped from both the backing list and the
     * adapter, so the two stay index-aligned before paging restarts from the beginning.
     */
    private val dealsCategories = CategoriesAdapter { _, _ -> // onCategorySelected
        discounts.clear()
        adapter.setDiscounts(arrayListOf())

        paging?.reset()
        paging?.load()
    }

    /**
     * Positions from both click callbacks index into discounts, which relies on the adapter
     * holding the same items in the same order.
     */
    private val adapter by lazy {
        DealAdapter(
            { position ->
                Bundle().putInt("discount_id", discounts[position].id)
                parent?.replaceFragment(DealFragment.newInstance(discounts[position].id))
            },
            { position -> // start booking for the deal
                startEntry(discounts[position])
            }
        )
    }

    var paging: Paging? = null

    private var companyId = 0
    private val discounts = ArrayList<Deal>()
    var sorting: List<SimpleItem>? = null
    var selectedSort: SimpleItem? = null

    private fun startEntry(deal: Deal) {

        // When checkAuth returns false, no booking is started.
        if (!(context as MainInterface).checkAuth(childFragmentManager)) {
            return
        }
        // A deal without a company gets one built from its company id; with no workerID the intent
        // receives 0.
        if (deal.company == null) {
            deal.company = Company(deal.getCompanyId())
        }
        (context as? BaseActivity)?.startActivityForResult(
            EntryActivity.getDiscountIntent(
                context as? BaseActivity ?: return, deal, deal.company?.workerID ?: 0, EntryActivity.FROM_SERVICE, ArrayList()
            ), Garnetix.ENTRY_CREATED
        )
    }

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        (context as? BaseActivity)?.setCurrentTitle(Garnetix.getStr(R.string.discounts))

        // Only when the grandparent's child back stack has no entries is the navigation icon
        // cleared.
        if (parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0) {
            setNavigationIcon(null)
        }

        AnalyticsHelper.sendView("Акции", this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The company id comes from the "bsID" argument and is 0 when there are no arguments.
        companyId = arguments?.getInt("bsID") ?: 0

        if (parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0) {
            setBottomNavigationEnabled(true)
        }

        // Each load request from paging runs query, which reads limit and offset from paging
        // itself and ignores the passed values.
        paging = object : Paging() {
            override fun onLoadMore(limit: Int, offset: Int) {
                query()
            }
        }
        // Pages hold 10 items; query falls back to 20 only if paging is null.
        paging?.limit = 10
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDiscountsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.rvCategories?.adapter = dealsCategories
        paging?.bindRecyclerView(binding?.discountList)
        binding?.discountList?.adapter = adapter
        binding?.sortSpinner?.run {
            // The new index picks the sort option, and getOrNull yields null for an index outside
            // sorting.
            setSpinnerAdapter(ChannelSpinnerAdapter(this) { _, _, newIndex: Int, _ ->
                selectedSort = sorting?.getOrNull(newIndex)
                // Storing the id in the repository makes it the fallback sort for later queries
                // and the default selection after a first page.
                RepositoryImpl.getInstance().selectedSort = selectedSort?.id

                discounts.clear()
                adapter.setDiscounts(arrayListOf())

                paging?.reset()
                paging?.load()
            })
        }
        binding?.sortSpinner?.setIsFocusable(true)
        binding?.sortSpinner?.setOnSpinnerOutsideTouchListener { _, _ ->
            binding?.sortSpinner?.dismiss()
        }
        binding?.sortSpinner?.setLifecycleOwner(this)

        // The decorations are added only while fewer than two are present, so they are not stacked
        // a second time on the same list.
        if ((binding?.discountList?.itemDecorationCount ?: 0) < 2) {
            binding?.discountList?.addItemDecoration(
                MarginDecoration(
                    context = requireContext(),
                    horizontalSpace = Garnetix.getDimen(R.dimen.margin_16dp),
                    verticalSpace = Garnetix.getDimen(R.dimen.margin_16dp)
                )
            )
            binding?.discountList?.addItemDecoration(BottomSpacer(16))
        }

        // Refills the adapter with a copy of the deals already loaded, so a recreated view shows
        // them without a new request.
        adapter.setDiscounts(ArrayList(discounts))

        setupViews()
    }

    private fun query() {
        // The progress bar appears only when nothing is loaded yet, so later pages load without
        // it.
        if (discounts.isEmpty()) {
            showProgressBar()
        }

        val query = viewModel.repository.apiLoadDeals(
            request = DealsRequest(
                limit = paging?.limit ?: 20,
                offset = paging?.offset ?: 0,
                city = viewModel.repository.getCity().id,
                companyId = companyId,
                categories = dealsCategories.readSelectedCategories(),
                selectedSort = selectedSort?.id ?: RepositoryImpl.getInstance().selectedSort
            )
        )

        viewModel.executeQuery(
            query,
            { response ->
                if (response.isError) {
                    // The flag tells the view model whether the list is still empty when the error
                    // occurs.
                    viewModel.onPagingError(response.error, discounts.isEmpty())
                    return@executeQuery
                }

                response.data.categories?.apply {
                    if (isNotEmpty()) {
                        // Sorting and categories are replaced only when the paging offset is 0 and
                        // the response has categories.
                        if (paging?.offset == 0) {
                            sorting = response.data.sorting
                            response.data.categories?.let { dealsCategories.items = it }
                        }
                    }
                }

                // Picks the default sort: with stored id 3 and sorting ids [1, 3], the item with
                // id 3; with no stored id, the first item; with a stored id not in the list, null.
                if (selectedSort == null) {
                    val default = RepositoryImpl.getInstance().selectedSort
                    selectedSort = if (default == null) response.data.sorting?.getOrNull(0)
                    else response.data.sorting?.firstOrNull { it.id == default }
                }

                hideProgressBar()
                hideErrorView()
                val requestResult = response.data.list
                discounts.addAll(requestResult)
                adapter.addDiscounts(requestResult)
                // The number of items received is passed so paging can update its state.
                paging?.updateState(requestResult.size)
                setupViews()
            },
            { error ->
                viewModel.onPagingError(error, discounts.isEmpty())
            }
        )
    }

    private fun setupViews() {
        binding?.sortSpinner?.visibility = if (sorting.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding?.sortSpinner?.text = selectedSort?.value
        binding?.sortSpinner?.setItems(sorting?.map { it.value }.orEmpty())

        // While selectedSort is null, the empty message stays hidden and the list stays visible.
        binding?.message?.visibility = if (discounts.isEmpty() && selectedSort != null) View.VISIBLE else View.GONE
        binding?.discountList?.visibility = if (discounts.isEmpty() && selectedSort != null) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the view binding is cleared; the loaded deals, the adapter and paging are kept for
        // the next view.
        binding = null
    }

    /**
     * Called from the error view to restart paging from the beginning.
     */
    override fun onReloadView() {
        paging?.reset()
        paging?.load()
    }

    companion object {

        /**
         * The company id travels as the "bsID" argument read in onCreate.
         */
        fun newInstance(companyId: Int = 0): DealsFragment {
            val args = Bundle().also {
                it.putInt("bsID", companyId)
            }

            val fragment = DealsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
