/*
 * Shows a company's services grouped by category, loads them through the view model's repository
 * using company, discount and worker ids from the arguments, and lets the user pick up to five in
 * an action mode. The loaded categories are kept in categoriesList and a flat serviceList.
 * searchCategories holds the filtered copy shown by both the sticky-header list and the horizontal
 * category filter, whose highlight follows the list's scroll position. Preselected services from
 * the arguments are applied by readSelection only once data has loaded. Each selection change is
 * reported to a parent fragment through onActivityResult codes from CreateEntryContainer, and
 * onNextClick hands the final choice to a CreateEntryContainer parent, to the hosting BaseActivity
 * when there is no parent, or to a newly started EntryActivity otherwise.
 */
package ru.garnetix.module.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ActionModeSelection
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.base.recycler.sticky.StickyRecyclerHeadersDecoration
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.retrofit.response.ServicesResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentAllServicesBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.module.multientry.CreateEntryContainer
import ru.garnetix.module.service.adapter.CategoriesAdapter
import ru.garnetix.module.service.adapter.CategoriesFilterAdapter
import ru.garnetix.module.service.adapter.DropDownServicesAdapter

/**
 * listAdapter, dropDownAdapter, actionMode and toggleSelection come from the ActionModeSelection
 * base class; implementing ErrorView.ErrorListener makes a retry reload the services.
 */
class ServicesFragment : ActionModeSelection<CategoriesAdapter, DropDownServicesAdapter>(), ErrorView.ErrorListener {

    /**
     * Full categories from the last successful load; searching updates its categories through
     * setQuery but never replaces this list.
     */
    private var categoriesList: ArrayList<Category> = arrayListOf()
    private var binding: FragmentAllServicesBinding? = null
    private var currency: Currency? = null
    private var workerId = 0
    /**
     * Flat list of every loaded service, each stamped with its category id and name; the id
     * lookups in setupAdapter, itemsFromCategories and the drop-down listener search it.
     */
    private var serviceList: ArrayList<Service> = ArrayList()
    /**
     * Preselected services from the "services" argument; onNextClick replaces it with the current
     * selection, which startEntryActivity then sends.
     */
    private var selectedItems: ArrayList<Service>? = null
    /**
     * Categories currently shown: a copy of categoriesList after loading, or only those with
     * matching services after a search; empty until data arrives.
     */
    private var searchCategories: ArrayList<Category> = arrayListOf()
    private var discountId: Int = 0
    private var company: Company? = null
    private var companyID = 0

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * Tapping filter entry i scrolls the main list so position i sits at the top; together with
     * the scroll listener in setupRecyclerView, filter indices and main-list positions are treated
     * as the same index.
     */
    private val categoriesFilterAdapter by lazy {
        CategoriesFilterAdapter { _, i ->
            val layoutManager =
                binding?.allServicesList?.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(i, 0)
        }
    }

    /**
     * Inside a parent fragment the button reads as a step forward, while standalone it confirms.
     */
    override fun getActionButtonText(): String {
        return if (parentFragment != null) {
            Garnetix.getStr(R.string.next)
        } else {
            Garnetix.getStr(R.string.ok)
        }
    }

    override fun onResume() {
        super.onResume()
        // With data already loaded, for example when the fragment resumes with its fields intact,
        // the preselection is reapplied; before loading, queryServices calls readSelection itself.
        if (serviceList.isNotEmpty()) {
            readSelection()
        }
        // Inside GarnetixActivity a non-zero worker id wins over a discount id. A company-defined
        // services title overrides every default.
        if (context is GarnetixActivity) {
            if (workerId != 0) {
                context?.setCurrentTitle(
                    company?.titles?.services ?: Garnetix.getStr(R.string.worker_services)
                )
                AnalyticsHelper.sendView("Услуги мастера", this)
            } else {
                if (discountId != 0) {
                    context?.setCurrentTitle(
                        company?.titles?.services ?: Garnetix.getStr(R.string.discount_services)
                    )
                    AnalyticsHelper.sendView("Услуги акции", this)
                } else {
                    context?.setCurrentTitle(
                        company?.titles?.services ?: Garnetix.getStr(R.string.all_bs_services)
                    )
                    AnalyticsHelper.sendView("Все услуги", this)
                }
            }
        } else {
            context?.setCurrentTitle(
                company?.titles?.services ?: Garnetix.getStr(R.string.choose_services)
            )
            AnalyticsHelper.sendView("Выбор услуг", this)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Both are read before super.onCreate, so they are set before any base-class creation code
        // runs; currency is later replaced by the server's value.
        company = arguments?.getParcelableExtra("beauty_shop", Company::class.java)
        currency = arguments?.getParcelableExtra("currency", Currency::class.java)
        super.onCreate(bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentAllServicesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreateAdapter(): CategoriesAdapter {
        return CategoriesAdapter(object : OnServiceClickLister {

            override fun onServicesClicked(service: Service) {
                actionClicked = true
                // Action mode is started on the first tap and reused afterwards.
                if (actionMode == null) {
                    actionMode = context?.startSupportActionMode(this@ServicesFragment)
                }
                val id = service.id
                // At most five services: with five selected, tapping a new one is refused, but
                // tapping a selected one still deselects it, e.g. 5 selected and one tapped again
                // leaves 4. A missing adapter counts as zero selected.
                if (listAdapter?.selectedCount ?: 0 >= 5 && listAdapter?.isSelected(id) != true) {
                    showMessage(R.string.you_can_choose_only_five_services)
                } else {
                    toggleSelection(service.id)
                    // Must follow toggleSelection because it reads the new selected state to
                    // choose ADD_SERVICE or REMOVE_SERVICE.
                    sendActionsToWrapper(service)
                    listAdapter?.notifyDataSetChanged()
                }
            }

            override fun onInfoClicked(item: Service) {
                startServiceInfo(item)
            }
        }).also { it.currency = currency }
    }

    /**
     * With no parent fragment nothing happens; a non-null parent is cast to BaseAppFragment to
     * show the description.
     */
    private fun startServiceInfo(service: Service) {
        (parentFragment as BaseAppFragment?)?.replaceFragment(
            ServiceDescriptionFragment.newInstance(
                company,
                currency,
                service.id,
                service.icon,
            ),
        )
    }

    private fun sendActionsToWrapper(service: Service) {
        // Standalone use has no wrapper to notify, so per-tap updates are skipped.
        if (parentFragment == null) {
            return
        }
        val intent = Intent()
        intent.putExtra("service", service)
        if (listAdapter?.isSelected(service.id) == true) {
            parentFragment?.onActivityResult(CreateEntryContainer.ADD_SERVICE, Activity.RESULT_OK, intent)
        } else {
            parentFragment?.onActivityResult(CreateEntryContainer.REMOVE_SERVICE, Activity.RESULT_OK, intent)
        }
    }

    private fun readSelection() {
        // The local copy lets the null check smart-cast the mutable property.
        val selectedItems = this.selectedItems
        if (selectedItems == null) {
            return
        }
        // searchCategories is only non-empty once data has been loaded. Each preselected id is
        // toggled only when it is not already selected, so repeated calls keep it selected.
        if (searchCategories.isNotEmpty()) {
            selectedItems.forEach {
                if (listAdapter?.isSelected(it.id) != true) {
                    listAdapter?.toggleSelection(it.id)
                }
            }
            showActionMode()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt yields 0 for absent keys and the elvis covers null arguments, so 0 stands
        // for an absent id throughout this class, as onResume and startEntryActivity test against
        // it.
        discountId = arguments?.getInt("discount_id") ?: 0
        workerId = arguments?.getInt("master_id") ?: 0
        companyID = arguments?.getInt("bsID") ?: 0
        selectedItems = arguments?.getParcelableArrayListExtra("services", Service::class.java)
        // setupRecyclerView must attach the adapters before setupContent fills them or starts the
        // query.
        setupSearchView()
        setupRecyclerView()
        setupContent()
    }

    private fun setupContent() {
        // serviceList survives onDestroyView, so a recreated view reuses the loaded data instead
        // of querying again.
        if (serviceList.isNotEmpty()) {
            binding?.servicesArea?.visibility = View.VISIBLE
            // копия списка категорий
            searchCategories = ArrayList(categoriesList)
            listAdapter?.setAll(searchCategories)
        } else {
            queryServices()
        }
    }

    private fun queryServices() {
        // The progress bar appears only for the first load; reloads keep the current content on
        // screen.
        if (serviceList.isEmpty()) {
            viewModel.showProgressBar()
        }
        val single =
            viewModel.repository.apiLoadServices(companyID, discountId, workerId)
        viewModel.executeQuery(
            single,
            { categories: ServicesResponse ->
                viewModel.hideProgressBar()
                // An error response is reported, and the second argument tells whether nothing has
                // been shown yet.
                if (categories.isError) {
                    viewModel.onPagingError(
                        categories.error,
                        serviceList.isEmpty(),
                    )
                }
                categoriesList = categories.data.categories
                // Each service is stamped with its category id and name, and all services are
                // appended to the flat serviceList.
                for (category in categories.data.categories) {
                    category.services?.forEach { s ->
                        s.categoryId = category.categoryId
                        s.categoryName = category.name
                    }
                    category.services?.let { serviceList.addAll(it) }
                }
                binding?.servicesArea?.visibility = View.VISIBLE
                // копия списка категорий
                searchCategories = ArrayList(categoriesList)
                // The currency from the response replaces the argument value and is pushed to the
                // list adapter after setAll.
                currency = categories.data.currency
                listAdapter?.setAll(searchCategories)
                listAdapter?.currency = currency
                categoriesFilterAdapter.items = searchCategories
                // Preselection is applied only now, because readSelection does nothing while
                // searchCategories is empty.
                readSelection()
            },
            {
                // A failed request takes the same error path as an error response.
                viewModel.onPagingError(it, serviceList.isEmpty())
            },
        )
    }

    private fun setupSearchView() {
        // Clearing runs the filter with an empty query, then hides the keyboard and drops focus.
        binding?.btnClose?.setOnClickListener {
            binding?.etServicesSearch?.setText("")
            onTextChange("")
            context?.let { Garnetix.hideKeyboard(it) }
            binding?.etServicesSearch?.clearFocus()
        }
        binding?.etServicesSearch?.setOnEditorActionListener { textView: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onTextChange(textView.text.toString())
                context?.let { Garnetix.hideKeyboard(it) }
                binding?.etServicesSearch?.clearFocus()
            }
            // Returning false leaves the event unconsumed, so the default editor handling still
            // runs.
            false
        }
    }

    private fun onTextChange(s: String) {
        searchCategories = arrayListOf()
        // With nothing loaded, the search only clears searchCategories and leaves both adapters
        // untouched.
        if (categoriesList.isEmpty()) {
            return
        }
        // setQuery updates each category in place; the filter then keeps categories whose
        // getSearchServices is non-empty, e.g. three categories with matches in only one leave a
        // single entry in both adapters.
        categoriesList.forEach { c ->
            c.setQuery(s)
        }

        searchCategories = ArrayList(categoriesList.filter { c -> c.getSearchServices().isNotEmpty() })

        categoriesFilterAdapter.items = searchCategories
        listAdapter?.setAll(searchCategories)
    }

    private fun setupRecyclerView() {
        binding?.apply {
            rvCategoriesFilter.adapter = categoriesFilterAdapter
            allServicesList.adapter = listAdapter
            allServicesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // On every scroll, the filter highlight and its scroll position follow the first
                // visible main-list position.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager =
                        binding?.allServicesList?.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition =
                        layoutManager.findFirstVisibleItemPosition()
                    categoriesFilterAdapter.selection = firstVisibleItemPosition
                    val filterLayoutManager =
                        binding?.rvCategoriesFilter?.layoutManager as LinearLayoutManager
                    filterLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, 0)
                }
            })
        }

        listAdapter?.let {
            val decoration = StickyRecyclerHeadersDecoration(it)
            binding?.allServicesList?.addItemDecoration(decoration)
            it.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // onChanged fires on full-data notifications such as the notifyDataSetChanged in
                // the tap handler, and the cached sticky headers are rebuilt then.
                override fun onChanged() {
                    // заголовки пересчитываются при смене данных
                    decoration.invalidateHeaders()
                }
            })
        }
    }

    override fun onCreateDropDownAdapter(): DropDownServicesAdapter {
        return DropDownServicesAdapter(createSelectedItemsListener())
    }

    /**
     * Rebuilds the drop-down list in selection order; every selected id must exist in serviceList,
     * since first throws NoSuchElementException otherwise.
     */
    override fun setupAdapter(selectedCount: Int) {
        val serviceList = ArrayList<Service>()
        listAdapter?.selectedItems?.forEach {
            serviceList.add(this.serviceList.first { s -> s.id == it })
        }
        dropDownAdapter?.serviceList = serviceList
    }

    private fun createSelectedItemsListener(): SimpleItemClickListener {
        return SimpleItemClickListener { _, position ->
            val id = listAdapter?.selectedItems?.get(position) ?: 0

            toggleSelection(id)
            dropDownAdapter?.removeItem(position)
            if (parentFragment != null) {
                val intent = Intent()
                // firstOrNull is used here, so an unknown id sends a null service extra instead of
                // throwing.
                val service = serviceList.firstOrNull { s -> s.id == id }
                intent.putExtra("service", service)
                parentFragment?.onActivityResult(CreateEntryContainer.REMOVE_SERVICE, Activity.RESULT_OK, intent)
            }
        }
    }

    /**
     * The whole text is white, e.g. a count of 3 formats services_selected with "3".
     */
    override fun createActionText(count: Int): Spannable {
        val sb =
            SpannableString(Garnetix.getStr(R.string.services_selected, count.toString()))
        sb.setSpan(
            ForegroundColorSpan(Garnetix.getClr(R.color.white)),
            0,
            sb.length,
            0,
        )
        return sb
    }

    override fun onDestroyActionMode() {
        // Closing the action mode tells a parent to drop every chosen entry; with no parent the
        // safe call makes this a no-op.
        parentFragment?.onActivityResult(CreateEntryContainer.REMOVE_ALL_ENTRIES, Activity.RESULT_OK, null)
    }

    override fun onNextClick() {
        // Snapshot of the current selection in selection order, which startEntryActivity also
        // reads.
        selectedItems = itemsFromCategories
        val intent = Intent()
        intent.putExtra("currency", currency)
        intent.putExtra("discount_id", discountId)
        // A CreateEntryContainer parent receives only the currency and discount id, having already
        // got each service through ADD_SERVICE or REMOVE_SERVICE.
        when (parentFragment) {
            is CreateEntryContainer -> {
                parentFragment?.onActivityResult(CreateEntryContainer.NEXT_CODE, Activity.RESULT_OK, intent)
            }
            else -> {
                actionClicked = true
                intent.putExtra("services", selectedItems)
                // Standalone, the result goes straight to the hosting activity under
                // SERVICES_CODE, and then this screen is popped.
                if (parentFragment == null) {
                    (activity as BaseActivity?)?.onActivityResult(
                        SERVICES_CODE,
                        Activity.RESULT_OK,
                        intent,
                    )
                    (activity as BaseActivity?)?.popBackStack()
                } else {
                    // Activities implementing MainInterface must confirm authorization first; when
                    // checkAuth returns false, the flow stops here.
                    if (activity is MainInterface && !(activity as MainInterface?)?.checkAuth(
                            childFragmentManager,
                        )!!
                    ) {
                        return
                    }
                    startEntryActivity()
                    destroyManually(false)
                }
            }
        }
    }

    private fun startEntryActivity() {
        val intent = Intent(activity, EntryActivity::class.java)
        intent.putExtra("toolbar_color", context?.toolbarColor)
        intent.putExtra("beauty_shop", company)
        // A worker company supplies master_id first; a non-zero workerId overwrites it because the
        // later putExtra on the same key wins, e.g. workerID 7 and workerId 12 send 12.
        if (company != null && company!!.isWorker) {
            intent.putExtra(
                "master_id",
                company!!.workerID,
            )
        }
        intent.putExtra("discount_id", discountId)
        if (workerId != 0) {
            intent.putExtra("master_id", workerId)
        }
        // Sends the snapshot taken in onNextClick.
        intent.putParcelableArrayListExtra("services", this.selectedItems)
        // Launched from the activity, so the result for request 2002 is delivered to the
        // activity's onActivityResult.
        activity?.startActivityForResult(intent, 2002)
    }

    private val itemsFromCategories: ArrayList<Service>
        get() {
            val items = ArrayList<Service>()
            listAdapter?.selectedItems?.forEach {
                items.add(serviceList.first { s -> s.id == it })
            }
            return items
        }

    override fun onPause() {
        super.onPause()
        context?.let { Garnetix.hideKeyboard(it) }
        binding?.etServicesSearch?.clearFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding only; the loaded lists stay in fields for the next view, as
        // setupContent expects.
        binding = null
    }

    /**
     * Contract between CategoriesAdapter rows and this fragment for selection taps and info taps.
     */
    interface OnServiceClickLister {
        fun onServicesClicked(service: Service)
        fun onInfoClicked(item: Service)
    }

    override fun onReloadView() {
        // A retry from ErrorView reloads the services, and a successful load appends its results
        // to serviceList.
        queryServices()
    }

    companion object {

        /**
         * Request code for the standalone result delivered in onNextClick.
         */
        const val SERVICES_CODE = 231

        /**
         * Worker-scoped screen: master_id narrows both the query and the title.
         */
        fun newInstance(company: Company, workerID: Int, visible: Boolean): Fragment {
            val args = Bundle()
            args.putParcelable("beauty_shop", company)
            args.putInt("bsID", company.id)
            args.putInt("master_id", workerID)
            args.putBoolean("visible", visible)
            val fragment = ServicesFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * A null company yields bsID 0.
         */
        fun newInstance(company: Company?): ServicesFragment {
            val bundle = Bundle()
            bundle.putInt("bsID", company?.id ?: 0)
            bundle.putParcelable("beauty_shop", company)
            val fragment = ServicesFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Discount-scoped screen, where discount_id reaches the query, the title and onNextClick's
         * result.
         */
        fun newInstance(company: Company, discountId: Int): ServicesFragment {
            val bundle = Bundle()
            bundle.putInt("bsID", company.id)
            bundle.putParcelable("beauty_shop", company)
            bundle.putInt("discount_id", discountId)
            val fragment = ServicesFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
