/*
 * Shows the app's home dashboard: it requests home data through the fragment's view model, turns
 * the response into widgets off the main thread, and lists them in a RecyclerView. Clicks on those
 * widgets come back through a fixed set of listener objects, and each one replaces the current
 * screen through parent or starts a booking flow. The init and update flags decide whether a new
 * view reloads; onActivityResult sets update, and update() checks it in onViewCreated. onResume
 * sets up the collapsing header, city label, search field and app bar listener, and onPause
 * removes the listener and the toolbar content view.
 */
package ru.garnetix.module.navigation.dashboard

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout

import io.reactivex.functions.Consumer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.LocationFragment
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.base.getParcelable
import ru.garnetix.common.base.recycler.LayoutMarginDecoration
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.City
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Deal
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.common.entity.retrofit.request.HomeRequest
import ru.garnetix.common.entity.retrofit.response.CompanyShort
import ru.garnetix.common.entity.retrofit.response.HomeResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.common.utils.GoogleTabsUtils
import ru.garnetix.databinding.FragmentDashboardBinding
import ru.garnetix.legacy.fragment.certificates.certificates.CertificatesWrapper
import ru.garnetix.legacy.listener.company.ItemClickListener
import ru.garnetix.legacy.listener.company.MoreClickListener
import ru.garnetix.legacy.listener.dashboard.AwardsClickListener
import ru.garnetix.legacy.listener.dashboard.BannerClickListener
import ru.garnetix.legacy.listener.dashboard.CategoryClickListener
import ru.garnetix.legacy.listener.dashboard.CertificatesClickListener
import ru.garnetix.legacy.listener.dashboard.CompanyClickListener
import ru.garnetix.legacy.listener.dashboard.DashboardEvent
import ru.garnetix.legacy.listener.dashboard.EntryClickListener
import ru.garnetix.legacy.listener.dashboard.ExamplesClickListener
import ru.garnetix.module.auth.city.ChooseCityFragment
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.company.CreateAppointmentDialog
import ru.garnetix.module.navigation.catalog.CatalogFragment
import ru.garnetix.module.navigation.catalog.map.MapCatalogFragment
import ru.garnetix.module.navigation.dashboard.adapter.DashboardAdapter
import ru.garnetix.module.navigation.deal.DealFragment
import ru.garnetix.module.navigation.deal.DealsWrapper

class DashboardFragment : LocationFragment(), View.OnClickListener, ErrorView.ErrorListener {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lasts across view recreation.
     */
    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this)[BlankViewModel::class.java] }

    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses ?. so calls made without
     * a view do nothing.
     */
    private var binding: FragmentDashboardBinding? = null
    /**
     * A fragment field rather than view state, so the same adapter is reattached when the view is
     * recreated.
     */
    private val adapter by lazy { DashboardAdapter() }
    /**
     * Built on first use with the listeners from initCallbacks; that one list serves every later
     * load.
     */
    private val factory by lazy { DashboardWidgetFactory(initCallbacks()) }

    /**
     * Sent as the position in HomeRequest; while it is null, the request carries no position.
     */
    private var latLng: LatLng? = null
    /**
     * Set by onActivityResult so that the next update() reloads even after the first load.
     */
    private var update: Boolean = false
    /**
     * False until load() has been called once; while false, update() always loads.
     */
    private var init: Boolean = false
    /** Set once the loaded widgets have been handed to the list. */
    private var isShown: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so both settings are in place before the view is built.
        setBottomNavigationEnabled(true)
        isCollapsible = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsHelper.sendView("Главный экран", this)
        // The binding is kept in a field so onViewCreated can configure the list and onDestroyView
        // can drop it.
        binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.setCollapsingHeight(Garnetix.getDimen(R.dimen.toolbar_dashboard_height_144dp), false)
        binding?.widgets?.isNestedScrollingEnabled = true
        binding?.widgets?.addItemDecoration(LayoutMarginDecoration(1, Garnetix.getDimen(R.dimen.margin_16dp)))
        binding?.widgets?.setHasFixedSize(false)
        binding?.widgets?.adapter = adapter
        // Whether this view actually loads is left to update() and its flags.
        update()
    }

    /**
     * Each entry implements DashboardEvent, and the widget factory receives them all as one list.
     */
    private fun initCallbacks(): ArrayList<DashboardEvent> {
        val list = arrayListOf<DashboardEvent>()
        list.add(companyClick())
        list.add(object : CategoryClickListener {
            override fun onCategoryClicked(category: Category) {
                parent?.replaceFragment(CatalogFragment.newInstance(category))
            }
        })
        list.add(examplesClick())
        list.add(object : EntryClickListener {
            override fun onEntryClicked(item: CompanyShort) {
                startRecord(item)
            }
        })
        list.add(discountListener())
        list.add(moreClick())
        list.add(object : BannerClickListener {
            override fun onBannerClicked(url: String) {
                context?.let { GoogleTabsUtils.openGoogleTabs(it as Activity, url) }
            }
        })

        list.add(object : CertificatesClickListener {
            override fun onCertificatesClick() {
                parent?.replaceFragment(CertificatesWrapper.newInstance())
            }
        })
        list.add(object : AwardsClickListener {
            override fun onAwardsClick() {
                parent?.replaceFragment(CatalogFragment.newInstance(null, null, true))
            }
        })

        return list
    }

    private fun moreClick(): MoreClickListener {
        return object : MoreClickListener {
            override fun onMoreClick(classTag: String) {
                // Only the "DealsWidget" tag opens the deals list; any other tag is ignored.
                if (classTag == "DealsWidget") {
                    parent?.replaceFragment(DealsWrapper.newInstance())
                }
            }
        }
    }


    private fun discountListener(): ItemClickListener {
        return object : ItemClickListener {
            override fun onItemClicked(itemId: Int, classTag: String?) {
                // Same tag rule as moreClick: item clicks from other widgets do nothing.
                if (classTag == "DealsWidget") {
                    parent?.replaceFragment(DealFragment.newInstance(itemId))
                }
            }

            override fun onBookClick(deal: Deal) {
                startEntryFromDeal(deal)
            }

        }
    }

    private fun startEntryFromDeal(deal: Deal) {
        // Stops the booking when checkAuth returns false, before the deal or an intent is touched.
        if (!(context as MainInterface).checkAuth(childFragmentManager)) {
            return
        }

        // Gives the deal a company built from its company id, so the intent below always has one
        // to read.
        if (deal.company == null) {
            deal.company = Company(deal.getCompanyId())
        }
        val fragmentActivity = context
        // Started with request code ENTRY_CREATED; 0 is passed as the worker id when none can be
        // read.
        fragmentActivity?.startActivityForResult(
            EntryActivity.getDiscountIntent(
                fragmentActivity, deal,
                deal.company?.workerID ?: 0, EntryActivity.FROM_SERVICE, arrayListOf()
            ), Garnetix.ENTRY_CREATED
        )
    }

    private fun startRecord(item: CompanyShort) {
        if (!(context as MainInterface).checkAuth(childFragmentManager)) {
            return
        }

        // Built from the short list item, with only id, name, image and categories filled in.
        val company = Company(item.id, name = item.name, image = item.image, categories = item.categories)
        // Workers open EntryActivity directly; other companies get a CreateAppointmentDialog,
        // whose CompanyInfo carries only the id and name.
        if (company.isWorker) {
            context?.let {
                it.startActivityForResult(
                    EntryActivity.getIntent(it, company), Garnetix.ENTRY_CREATED
                )
            }
        } else {
            val companyInfo = CompanyInfo()
            companyInfo.id = item.id
            companyInfo.name = item.name
            val createAppointment = CreateAppointmentDialog.newInstance(companyInfo)
            createAppointment.show(childFragmentManager)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request CITY_CODE changes the city only when the result carries a "city" extra.
        if (requestCode == ChooseCityFragment.CITY_CODE) {
            // A missing or null intent gives a null city, which leaves the repository unchanged.
            val city: City? = data?.getParcelable("city", City::class.java)
            city?.let { viewModel.repository.city = it }
            update = true
        }

        // Each branch is chosen by requestCode alone; favourite results are passed on to the
        // adapter unchanged.
        if (requestCode == FAVORITE_CODE)
            adapter.performActivityResult(requestCode, data)
        // Request UPDATE_CODE also only marks the screen for reload on the next update().
        if (requestCode == AppConstants.UPDATE_CODE)
            update = true
    }

    override fun onResume() {
        super.onResume()
        setNavigationIcon(null)
        // Pushes the dashboard title down by the status bar height, so it sits below the status
        // bar in the collapsing header.
        context?.findViewById<View>(R.id.titleDashboard)
            ?.apply {
                val params = layoutParams as RelativeLayout.LayoutParams?
                params?.setMargins(Garnetix.getDimen(R.dimen.margin_16dp), Garnetix.statusBarHeight, 0, 0)
                layoutParams = params
            }

        // Added on every resume and removed in onPause, so only one registration is active at a
        // time.
        context?.appBarLayout?.apply {
            addOnOffsetChangedListener(iconChanger)
        }
        context?.findViewById<View>(R.id.menuMapCatalog)?.setOnClickListener(this)
        // Refreshed on each resume from the RepositoryImpl singleton, so a city picked on another
        // screen shows up when this one returns.
        context?.findViewById<TextView>(R.id.tvCity)?.text = RepositoryImpl.getInstance().city.name
        context?.findViewById<View>(R.id.rlCity)?.setOnClickListener(this)

        context?.findViewById<EditText>(R.id.etCatalogSearch)?.apply {
            // A search action opens the catalog with the typed text as its query; other editor
            // actions only fall through.
            setOnEditorActionListener { textView, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    this@DashboardFragment.parent?.replaceFragment(
                        CatalogFragment.newInstance(
                            null,
                            textView.text.toString(),
                            false
                        )
                    )
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                false
            }
        }
        context?.let { Garnetix.hideKeyboard(it as Activity) }
    }

    /**
     * Only onViewCreated calls this, so a flag set in onActivityResult takes effect when the view
     * is next created.
     */
    private fun update() {
        if (update || !init) {
            load()
        }
    }

    // Shows the toolbar title and background only when the app bar is fully collapsed
    private val iconChanger = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

        appBarLayout.post(Runnable {

            // Zero means fully collapsed: with a scroll range of 400 and an offset of -400 the sum
            // is 0, so the solid title applies; at an offset of -399 it stays transparent.
            if (appBarLayout.totalScrollRange + verticalOffset == 0) {
                (activity as BaseActivity?)?.currentTitle = Garnetix.getStr(R.string.main)
                (activity as BaseActivity?)?.setToolbarBackground(R.color.color_toolbar)
                (activity as BaseActivity?)?.setStatusBarColor(Garnetix.getClr(R.color.color_toolbar))

            } else {
                (activity as BaseActivity?)?.currentTitle = ""
                (activity as BaseActivity?)?.setToolbarBackground(R.color.transparent)
                (activity as BaseActivity?)?.setStatusBarColor(Garnetix.getClr(R.color.transparent))
            }
        })
    }

    /**
     * Opens the company screen only when a parent host exists.
     */
    private fun companyClick(): CompanyClickListener {
        return CompanyClickListener { id, name ->
            if (parent != null) {
                parent?.replaceFragment(CompanyContainer.newInstance(id, name))
            }
        }
    }

    private fun examplesClick(): ExamplesClickListener {
        return ExamplesClickListener {
            if (parent != null) {
                parent?.replaceFragment(ExamplesFragment.newInstance())
            }
        }
    }

    /**
     * One handler serves the retry button, the city row and the map button, and acts on the view
     * id.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.retry_button) {
            load()
        }
        if (v.id == R.id.rlCity) {
            parent?.replaceFragment(ChooseCityFragment())
        }
        if (v.id == R.id.menuMapCatalog) {
            parent?.replaceFragment(MapCatalogFragment.newInstance())
        }
    }

    /**
     * Fetches home data and rebuilds the list; onClick, onReloadView and update() all call it.
     */
    private fun load() {
        // Clears the old widgets first, so only the progress bar shows while the request runs.
        adapter.clear()
        showProgressBar()
        viewModel.executeQuery(viewModel.repository.apiLoadHome(HomeRequest(latLng)),
            Consumer<HomeResponse> { result: HomeResponse ->
                if (result.isError) {
                    viewModel.onGlobalError(result.error)
                    return@Consumer
                }
                init = true
                update = false
                isShown = true
                context?.let {
                    // The context is captured before the switch to the IO dispatcher, so widget
                    // building uses the one that was present when the result arrived.
                    CoroutineScope(Dispatchers.IO).launch {
                        val widgets = factory.createWidget(result.data, it)

                        // Adapter and progress changes run on the main dispatcher, because views
                        // may only be touched there.
                        CoroutineScope(Dispatchers.Main).launch {
                            adapter.setItems(widgets)
                            hideProgressBar()
                            hideErrorView()
                        }
                    }
                }
            }) { error: Throwable -> viewModel.onGlobalError(error) }
        // Both flags are reset as soon as the request has been handed to executeQuery, whatever
        // its outcome.
        update = false
        init = true
    }

    override fun onLocationChanged(location: Address) {
    }

    override fun onPause() {
        super.onPause()
        removeCustomToolbar()
        // Pairs with the registration in onResume.
        context?.appBarLayout?.removeOnOffsetChangedListener(iconChanger)
    }

    /**
     * Removes the view with id viewDashboardContent from the toolbar when one is present; without
     * one this does nothing.
     */
    private fun removeCustomToolbar() {
        val toolbar =
            context?.toolbar

        val view =
            context?.toolbar?.findViewById<View>(R.id.viewDashboardContent)
        view?.let {
            toolbar?.removeView(
                context?.toolbar?.findViewById(R.id.viewDashboardContent)
            )
        }
    }

    /**
     * The layout that the base class puts into the collapsing area for this screen.
     */
    override fun getInsertCollapsingLayout(): Int = R.layout.collapsing_image


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        binding = null
    }

    /**
     * Reloads through load(), the same path as the retry button.
     */
    override fun onReloadView() {
        load()
    }

    companion object {
        /**
         * The request code that onActivityResult checks before passing a result on to the adapter.
         */
        const val FAVORITE_CODE = 2222
    }
}
