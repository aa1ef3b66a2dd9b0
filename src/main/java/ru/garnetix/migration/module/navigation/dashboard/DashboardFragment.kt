/*
 * Shows the home dashboard: it posts the chosen city and a location to the dashboard query, turns
 * each returned block into a widget through DashboardWidgetFactory, and hands the list to
 * DashboardAdapter in the widgets RecyclerView. The listeners from initCallbacks go into the
 * factory, so taps inside widgets become fragment replacements, custom-tab launches or the
 * appointment flow. The init and update flags decide whether update() reloads: it loads on first
 * use or after onActivityResult marks data stale. Retry, error reload and a location move beyond
 * the range threshold always requery. onResume attaches listeners to the host activity's toolbar
 * views, and onPause must detach the app bar listener again.
 */
package ru.garnetix.migration.module.navigation.dashboard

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
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout

import okhttp3.FormBody
import okhttp3.RequestBody

import org.json.JSONObject

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.adapter.dashboard.DashboardAdapter
import ru.garnetix.factory.DashboardWidgetFactory
import ru.garnetix.fragment.CreateAppointmentBottomSheetFragment
import ru.garnetix.fragment.dashboard.ExamplesFragment
import ru.garnetix.fragment.dashboard.MapCatalogFragment
import ru.garnetix.fragment.discount.DiscountFragment
import ru.garnetix.fragment.wrapper.CompanyWrapper
import ru.garnetix.fragment.wrapper.DiscountWrapper
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.listener.company.ItemClickListener
import ru.garnetix.listener.company.MoreClickListener
import ru.garnetix.listener.dashboard.BannerClickListener
import ru.garnetix.listener.dashboard.CategoryClickListener
import ru.garnetix.listener.dashboard.CertificatesClickListener
import ru.garnetix.listener.dashboard.CompanyClickListener
import ru.garnetix.listener.dashboard.DashboardEvent
import ru.garnetix.listener.dashboard.EntryClickListener
import ru.garnetix.listener.dashboard.ExamplesClickListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.ErrorView
import ru.garnetix.migration.common.LocationFragment
import ru.garnetix.migration.common.recycler.LayoutMarginDecoration
import ru.garnetix.migration.entity.Company
import ru.garnetix.migration.module.auth.city.ChooseCityFragment
import ru.garnetix.migration.module.navigation.catalog.CatalogFragment
import ru.garnetix.model.SimpleItem
import ru.garnetix.model.dashboard.Category
import ru.garnetix.preferences.Preferences
import ru.garnetix.ui.certificates.certificates.CertificatesWrapper
import ru.garnetix.ui.groupService.groupServices.GroupServicesFragment
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.GarnetixUtils
import ru.garnetix.util.GoogleTabsUtils
import ru.garnetix.view.company.DiscountsWidget
import ru.garnetix.view.dashboard.BannerWidget
import ru.garnetix.view.dashboard.CertificatesWidget
import ru.garnetix.view.dashboard.DashboardWidget
import ru.garnetix.view.dashboard.ExamplesWidget

/**
 * Also serves as click handler for its own toolbar views and as the reload listener of the error
 * view.
 */
class DashboardFragment : LocationFragment(), View.OnClickListener, ErrorView.ErrorListener {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * False until the first query starts; while false, update() always loads.
     */
    private var init = false
    /**
     * Set when a returned result means the data is stale, such as a new city or UPDATE_CODE. Each
     * query clears it.
     */
    private var update = false

    /**
     * Lives as long as the fragment, not its view, so items survive view recreation and update()
     * can skip reloading.
     */
    private val adapter: DashboardAdapter by lazy { DashboardAdapter() }
    /**
     * The callbacks are built once, on first use, which is when the first answer is parsed.
     */
    private val factory: DashboardWidgetFactory by lazy { DashboardWidgetFactory(initCallbacks()) }

    /**
     * Null until the first location fix; until then createEntity falls back to the stored last geo
     * point.
     */
    private var latLng: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBottomNavigationEnabled(true)
        setCollapsible(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AnalyticsHelper.sendView("Главный экран", this)
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context.setCollapsingHeight(Garnetix.getDimen(R.dimen.toolbar_dashboard_height), false)
        requireView().findViewById<RecyclerView>(R.id.widgets).isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.widgets)?.addItemDecoration(
            LayoutMarginDecoration(1, Garnetix.getDimen(R.dimen.spacing_normal))
        )
        requireView().findViewById<RecyclerView>(R.id.widgets)?.adapter = adapter

        // On a recreated view with neither flag calling for a reload, the adapter's existing items
        // are shown without a request.
        update()
    }

    /**
     * Builds one listener per dashboard event. Most replace the current fragment through parent;
     * the entry listener goes to startRecord and the banner listener opens its URL in a custom
     * tab.
     */
    private fun initCallbacks(): ArrayList<DashboardEvent> {
        val list = ArrayList<DashboardEvent>()
        list.add(companyClick())
        list.add(object : CategoryClickListener {
            override fun onCategoryClicked(category: Category) {
                parent.replaceFragment(CatalogFragment.newInstance(category))
            }
        })
        list.add(examplesClick())
        list.add(EntryClickListener { company -> startRecord(company) })
        list.add(discountListener())
        list.add(moreClick())
        list.add(BannerClickListener { url -> GoogleTabsUtils.openGoogleTabs(context as Activity, url) })
        list.add(object : CertificatesClickListener {
            override fun onCertificatesClick() {
                parent.replaceFragment(CertificatesWrapper.newInstance())
            }
        })
        return list
    }

    /**
     * Reacts only to the "DiscountsWidget" tag; any other tag does nothing.
     */
    private fun moreClick(): MoreClickListener {
        return MoreClickListener { classTag ->
            if (classTag == "DiscountsWidget") {
                parent.replaceFragment(DiscountWrapper.newInstance())
            }
        }
    }

    /**
     * Opens the tapped discount by id, again only for the "DiscountsWidget" tag.
     */
    private fun discountListener(): ItemClickListener {
        return ItemClickListener { id, classTag ->
            if (classTag == "DiscountsWidget") {
                parent.replaceFragment(DiscountFragment.newInstance(id))
            }
        }
    }

    /**
     * Stops silently when checkAuth fails. A worker company opens EntryActivity directly.
     * Otherwise a bottom sheet offers three ways: services (extra 33), specialists (extra 22) or
     * the group services screen. Every activity launch uses request code 2002 on the host
     * activity.
     */
    private fun startRecord(company: Company) {
        if (!GarnetixUtils.checkAuth(childFragmentManager)) return

        if (company.isWorker) {
            context.startActivityForResult(EntryActivity.getIntent(context, company), 2002)
        } else {
            val sheetFragment = CreateAppointmentBottomSheetFragment.newInstance(company)
            sheetFragment.setListener(object :
                CreateAppointmentBottomSheetFragment.AppointmentWaysSelectedListener {
                override fun onServicesWaySelected() {
                    context.startActivityForResult(
                        EntryActivity.getIntent(context, company, 33), 2002
                    )
                }

                override fun onSpecialistsWaySelected() {
                    context.startActivityForResult(
                        EntryActivity.getIntent(context, company, 22), 2002
                    )
                }

                override fun onGroupServicesWaySelected() {
                    parent.replaceFragment(GroupServicesFragment.newInstance(company))
                }
            })
            sheetFragment.show(childFragmentManager, "CreateAppointmentBottomSheetFragment")
        }
    }

    private fun companyClick(): CompanyClickListener {
        return CompanyClickListener { id, name ->
            parent.replaceFragment(
                CompanyWrapper.newInstance(
                    id,
                    name
                )
            )
        }
    }


    private fun examplesClick(): ExamplesClickListener {
        return ExamplesClickListener {
            parent.replaceFragment(ExamplesFragment.newInstance())
        }
    }

    /**
     * Positions the title below the status bar, wires toolbar views owned by the activity and
     * shows the city from preferences. A city chosen while away therefore appears on return.
     */
    override fun onResume() {
        super.onResume()
        setNavigationIcon(null)
        val title = context.findViewById<View>(R.id.titleDashboard)
        val layoutParams = title.layoutParams
        (layoutParams as RelativeLayout.LayoutParams).setMargins(
            Garnetix.getDimen(R.dimen.spacing_normal),
            Garnetix.getStatusBarHeight(), 0, 0
        )
        title.layoutParams = layoutParams

        // Paired with the removal in onPause; without it each resume would add another copy of the
        // listener.
        context.findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(iconChanger)
        context.findViewById<View>(R.id.menuMapCatalog).setOnClickListener(this)

        context.findViewById<TextView>(R.id.tvCity).text =
            Preferences.getInstance().city.value
        context.findViewById<View>(R.id.rlCity).setOnClickListener(this)

        // The search action opens the catalog with the typed query. Returning false leaves the
        // editor's default handling in place.
        context.findViewById<EditText>(R.id.edQuery)
            .setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    parent.replaceFragment(CatalogFragment.newInstance(query = v.text.toString()))
                }
                false
            }

        Garnetix.hideKeyboard(context as Activity)
    }

    /**
     * The offset is 0 when the bar is expanded and minus totalScrollRange when it is fully
     * collapsed. With a range of 300, offset -300 sums to 0 and shows the main title, while offset
     * -150 clears it.
     */
    private val iconChanger = AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
        if (appBarLayout.totalScrollRange + i == 0) {
            context.setCurrentTitle(Garnetix.getStr(R.string.main))
        } else {
            context.setCurrentTitle("")
        }
    }

    /**
     * Code 11 stores the returned city, if any, and marks data stale even when data is null. The
     * flags only take effect on the next update() call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 11) {
            (data?.getParcelableExtra("city") as SimpleItem?)?.let { Preferences.getInstance().setCity(it) }
            update = true
        }

        if (requestCode == FAVORITE_CODE) {
            adapter.performActivityResult(requestCode, data)
        }

        if (requestCode == UPDATE_CODE) {
            update = true
        }
    }

    private fun update() {
        // Loads only on first use or when flagged stale.
        if (update || !init) {
            executeQuery()
        }
    }

    /**
     * Clears the list and shows progress before sending. The flags are set at once, so another
     * update() before the answer does not resend.
     */
    private fun executeQuery() {
        adapter.clear()
        showProgressBar()
        OkHttpQuery(
            Queries.dashboard(),
            createDashboardListener(),
            createEntity(),
            view
        ).execute()
        init = true
        update = false
    }

    /**
     * Sends city_id, lat and lng as form fields. The !! throws when there is neither a fix nor a
     * stored geo point.
     */
    private fun createEntity(): RequestBody {
        return FormBody.Builder().let {
            val loc =
                latLng ?: Preferences.getInstance().lastGeoPoint
            it.add("city_id", Preferences.getInstance().city.id.toString())
            it.add("lat", loc!!.latitude.toString())
            it.add("lng", loc.longitude.toString())
            return@let it.build()
        }
    }

    private fun createDashboardListener(): HttpResponseListener {
        return object : HttpResponseListener {

            /**
             * Walks the block keys in the JSON object's iteration order and asks the factory for a
             * widget per key, skipping keys with no widget or a detached fragment. The examples
             * widget takes its image from the "examples2" key. The discounts widget reads the
             * "shares" object's list and count. Other widgets need a non-empty array under their
             * own key, except certificates, which is kept even when empty.
             */
            override fun onAnswerReceived(jsonObject: JSONObject) {
                hideProgressBar()

                val blocks =
                    JSON(jsonObject.getJSONObject("data")).getJSONObject("blocks")
                val widgets = ArrayList<DashboardWidget>()
                val it = blocks.keys()
                for (id in it) {
                    // Skips keys whose value the JSON wrapper reports as null.
                    if (blocks.getString(id) == null) {
                        continue
                    }
                    val clazz = activity?.let { factory.createWidget(id, it) } ?: continue

                    if (clazz is ExamplesWidget) {
                        clazz.setImage(blocks.getString("examples2"))
                    } else if (clazz is DiscountsWidget) {
                        val model =
                            blocks.getJSONObject("shares") ?: continue
                        clazz.setGlobal()
                        clazz.setModel(model.getArray("list"))
                        clazz.setCount(model.getInt("count"))
                    } else {
                        val model = blocks.getArray(id) ?: continue
                        // Example: an empty array for a banner key drops that widget, while an
                        // empty array for certificates still adds it.
                        if (model.size != 0 || clazz is CertificatesWidget) {
                            clazz.setModel(blocks.getArray(id))
                        } else {
                            continue
                        }
                    }
                    val widget = if (clazz is BannerWidget) clazz else null
                    widget?.setModel(blocks.getArray(id))
                    widgets.add(clazz)
                }

                // Restates the flags that executeQuery already set, then publishes the built list
                // in one call.
                init = true
                update = false
                isShown = true
                adapter.setItems(widgets)
            }

            /**
             * Shows the error view and a toast with the message. Error code 666 additionally logs
             * the user out through the host activity.
             */
            override fun onError(s: String, errorCode: Int) {
                showErrorView()
                hideProgressBar()
                Garnetix.showToast(s)
                if (errorCode == 666) {
                    context.logout()
                }
            }
        }
    }

    /**
     * Undoes what onResume attached to the shared app bar and toolbar.
     */
    override fun onPause() {
        super.onPause()
        removeCustomToolbar()
        context.findViewById<AppBarLayout>(R.id.app_bar)
            .removeOnOffsetChangedListener(iconChanger)
    }

    /**
     * Removes the dashboard content view only when it is present, so calling this again does
     * nothing.
     */
    private fun removeCustomToolbar() {
        if (context.toolbar.findViewById<View>(R.id.viewDashboardContent) != null) {
            context.toolbar.removeView(context.toolbar.findViewById(R.id.viewDashboardContent))
        }
    }

    /**
     * Measures from the stored point to the new fix and then overwrites the stored point either
     * way. If calculateRange returns 1200 the dashboard reloads; at 800 only the stored point
     * moves. Small steps therefore never add up to a reload.
     */
    override fun onLocationChanged(address: Address) {
        latLng = LatLng(address.latitude, address.longitude)
        val moved = GarnetixUtils.calculateRange(
            Preferences.getInstance().lastGeoPoint,
            this.latLng
        ) > 1000.0
        Preferences.getInstance().setLastLat(latLng!!.latitude)
        Preferences.getInstance().setLastLng(latLng!!.longitude)
        if (moved) {
            executeQuery()
        }
    }

    /**
     * Called from the error view; always requeries, ignoring the flags.
     */
    override fun onReloadView() {
        executeQuery()
    }

    /**
     * Handles the retry button, the city selector and the map catalog button; other ids are
     * ignored.
     */
    override fun onClick(publisher: View) {
        when (publisher.id) {
            R.id.retry_button -> {
                executeQuery()
            }
            R.id.rlCity -> {
                parent.replaceFragment(ChooseCityFragment())
            }
            R.id.menuMapCatalog -> {
                parent.replaceFragment(MapCatalogFragment.newInstance())
            }
            else -> {
            }
        }
    }

    /**
     * Layout the host inserts into the collapsing toolbar area for this screen.
     */
    override fun getInsertCollapsingLayout(): Int {
        return R.layout.collapsing_image
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Request codes matched in onActivityResult: FAVORITE_CODE is forwarded to the adapter,
         * and UPDATE_CODE marks the dashboard stale.
         */
        const val FAVORITE_CODE = 2222
        const val UPDATE_CODE = 30332
    }
}
