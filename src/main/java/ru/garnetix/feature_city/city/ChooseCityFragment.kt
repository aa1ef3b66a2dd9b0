/*
 * Lets the user pick a city in the saved country, with a country card that opens a country picker
 * and a search box that narrows the list. onCreateView checks the required views and packs them
 * into binding, and onViewCreated then wires that binding up before it loads the country list from
 * prefs and the network. Cities for selectedCode are fetched into allCities, and filterCities
 * builds filteredCities from them and hands that list to the adapter. Picking a city saves it and
 * geocodes it on a worker thread. Back on the UI thread it stores the coordinates, then either
 * goes back with a bundle holding the city or moves the login activity to its next screen.
 */
package ru.garnetix.feature_city.city

import android.app.Activity
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.App
import ru.garnetix.common.base.LocationFragment
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.City
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.common.entity.retrofit.request.CitiesRequest
import ru.garnetix.feature_city.R
import ru.garnetix.feature_city.country.ChooseCountryFragment
import ru.garnetix.mobile_services.api.geo.GeoPoint

import unnamed.AddressListener
import unnamed.AddressTask
import unnamed.Analytics
import unnamed.CityAdapter
import unnamed.CityBinding
import unnamed.CityItemAnimator
import unnamed.IncludeBinding
import unnamed.IntentExtras
import unnamed.LocaleHelper
import unnamed.LoginHost
import unnamed.RecyclerUtils
import unnamed.RequestRepository
import unnamed.ViewFinder

/**
 * Serves as the click listener for the country card and both include rows, and as the
 * AddressListener for resolved addresses.
 */
class ChooseCityFragment : LocationFragment(), View.OnClickListener, AddressListener {

   private var selectedCode: MobileCode? = null
   private val dataSource by lazy { RequestRepository() }

   private val locale = LocaleHelper.getLocale()
   /**
    * Holds the full result of the last successful city fetch. Filtering reads it but never changes
    * it.
    */
   private var allCities = ArrayList<City>()
   /**
    * Each filterCities call replaces this list rather than mutating it, and then passes the new
    * list to the adapter.
    */
   private var filteredCities = ArrayList<City>()
   private var pendingAddressTask: AddressTask? = null
   /**
    * Built on first access, which happens in onViewCreated. It receives the filteredCities list of
    * that moment, and later lists reach it only through items in filterCities.
    */
   private val cityAdapter: CityAdapter? by lazy {
      CityAdapter(
         filteredCountry = filteredCities,
         onItemClicked = { _, item -> this@ChooseCityFragment.selectCity(item) }
      )
   }

   override fun getRepository(): RequestRepository = dataSource

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      val view = inflater.inflate(R.layout.fragment_choose_city, container, false)

      // Returns Nothing, so each elvis below types as non-null. It throws with the resource name
      // of the view that is not found.
      fun missing(parent: View, id: Int): Nothing =
         throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

      // The result is discarded, but the lookup still makes a layout that lacks this view fail
      // here rather than later.
      ViewFinder.findChildViewById(view, R.id.countryTitle) as TextView? ?: missing(view, R.id.countryTitle)
      val subtitle = ViewFinder.findChildViewById(view, R.id.subtitle) as TextView? ?: missing(view, R.id.subtitle)
      val countryCard = ViewFinder.findChildViewById(view, R.id.countryCard) as CardView? ?: missing(view, R.id.countryCard)
      val countryName = ViewFinder.findChildViewById(view, R.id.countryName) as TextView? ?: missing(view, R.id.countryName)

      val countryRowView = ViewFinder.findChildViewById(view, R.id.countryRow) ?: missing(view, R.id.countryRow)
      val row = ViewFinder.findChildViewById(countryRowView, R.id.row) as RelativeLayout?
         ?: missing(countryRowView, R.id.row)
      val label = ViewFinder.findChildViewById(countryRowView, R.id.label) as TextView?
         ?: missing(countryRowView, R.id.label)
      val countryRow = IncludeBinding(countryRowView as LinearLayout, row, label, 0)

      val cityRowView = ViewFinder.findChildViewById(view, R.id.cityRow) ?: missing(view, R.id.cityRow)
      val emptyStateBtn = ViewFinder.findChildViewById(cityRowView, R.id.emptyStateBtn) as RelativeLayout?
         ?: missing(cityRowView, R.id.emptyStateBtn)
      val cityRowLayout = cityRowView as LinearLayout
      val emptyStateText = ViewFinder.findChildViewById(cityRowView, R.id.emptyStateText) as TextView?
         ?: missing(cityRowView, R.id.emptyStateText)
      val cityRow = IncludeBinding(cityRowLayout, emptyStateBtn, emptyStateText, 1)

      ViewFinder.findChildViewById(view, R.id.searchContainer) as LinearLayout? ?: missing(view, R.id.searchContainer)
      val citiesList = ViewFinder.findChildViewById(view, R.id.citiesList) as RecyclerView?
         ?: missing(view, R.id.citiesList)
      ViewFinder.findChildViewById(view, R.id.cityFilter) as SearchView? ?: missing(view, R.id.cityFilter)

      val root = view as RelativeLayout
      binding = CityBinding(root, subtitle, countryCard, countryName, countryRow, cityRow, citiesList)
      return root
   }

   override fun onDestroyView() {
      // Drops a still-pending AddressTask so the delayed post does not run after the view is gone.
      // Clearing the field lets onAddressResolved schedule a new task once a view exists again.
      pendingAddressTask?.let { binding?.root?.removeCallbacks(it) }
      pendingAddressTask = null
      super.onDestroyView()
      // Cleared after super. Every later access uses binding?., so callbacks that arrive
      // afterwards change nothing.
      binding = null
   }

   override fun onResume() {
      super.onResume()
      (activity as BaseActivity?)?.setToolbarTitle(App.getString(R.string.choose_city))
      Analytics.logScreen(this, "Выбор города")
   }

   /**
    * Refetches cities for selectedCode and resets the filter to an empty query so the whole list
    * shows. On failure it only hides loading, and the previous list stays.
    */
   override fun reload() {
      showLoading()
      getRepository().execute(
         action = {
            DataRepository.getInstance().fetchCities(CitiesRequest(selectedCode?.iso ?: ""))
         },
         onSuccess = { cities ->
            allCities = ArrayList(cities)
            filterCities("")
            hideLoading()
         },
         onFailure = {
            hideLoading()
         }
      )
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      // Both views are made visible only after App.ensureInitialized has run.
      binding?.subtitle?.let {
         App.ensureInitialized()
         it.visibility = View.VISIBLE
      }
      binding?.countryCard?.let {
         App.ensureInitialized()
         it.visibility = View.VISIBLE
      }

      binding?.citiesList?.let { RecyclerUtils.configure(it, null, 3) }
      binding?.cityRow?.label?.text = App.getString(R.string.personal_phone, App.getString(R.string.empty))
      binding?.countryCard?.setOnClickListener(this)
      binding?.countryRow?.label?.text = App.getString(R.string.personal_phone, App.getString(R.string.empty))

      binding?.countryRow?.row?.setOnClickListener(this)
      binding?.cityRow?.row?.setOnClickListener(this)

      binding?.citiesList?.isNestedScrollingEnabled = false
      binding?.citiesList?.layoutManager = LinearLayoutManager(activity as BaseActivity?)
      binding?.citiesList?.itemAnimator = CityItemAnimator()
      binding?.citiesList?.adapter = cityAdapter

      // With no cached countries it fetches them first, and onCountriesReceived(true) then
      // re-reads prefs and selects the country. With a cache it selects at once and refreshes in
      // the background, passing false so the selection is not repeated.
      mobileCodes = DataRepository.getInstance().prefs.countries()
      if (mobileCodes.isEmpty()) {
         getRepository()
            .execute(
               action = { DataRepository.getInstance().fetchCountries() },
               onSuccess = { onCountriesReceived(is_open = true) },
               onFailure = { hideLoading() }
            )
      } else {
         selectCurrentCountry()
         getRepository().execute(
            action = { DataRepository.getInstance().fetchCountries() },
            onSuccess = { onCountriesReceived(is_open = false) },
            onFailure = { hideLoading() }
         )
      }
      // The not-found row stays hidden until filterCities finds a non-blank query with no matches.
      binding?.cityRow?.layout?.visibility = View.GONE

      // Get the SearchView and set the searchable configuration
      val searchManager = (activity as BaseActivity?)?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
      val searchView = view.findViewById<SearchView>(R.id.cityFilter)
      // Styles the SearchView's inner text field: text colour and background.
      val txtSearch = searchView.findViewById<EditText>(R.id.search_src_text)
      (activity as BaseActivity?)?.getColor(R.color.textColorPrimary)?.let { txtSearch.setTextColor(it) }
      (activity as BaseActivity?)?.getColor(R.color.colorTextPlaceholder)?.let { txtSearch.setBackgroundColor(it) }

      searchView.setSearchableInfo(
         searchManager.getSearchableInfo(
            (activity as BaseActivity?)?.componentName
         )
      )
      searchView.setOnQueryTextListener(queryListener)
      searchView.setOnCloseListener(closeListener)
      // The search box starts collapsed to its icon.
      searchView.isIconified = true
   }

   /**
    * Scans every option, so the last option whose iso equals the saved country code wins. If none
    * match, selectedCode keeps its earlier value. The country name is shown and cities are fetched
    * only when a code is set.
    */
   fun selectCurrentCountry() {
      mobileCodes.forEach { option ->
         if (option.iso == DataRepository.getInstance().prefs.countryCode()) {
            selectedCode = option
         }
      }
      val code = selectedCode
      if (code != null) {
         binding?.countryName?.text = code.name
         showLoading()
         getRepository().execute(
            action = {
               DataRepository.getInstance().fetchCities(CitiesRequest(selectedCode?.iso ?: ""))
            },
            onSuccess = { cities ->
               allCities = ArrayList(cities)
               filterCities("")
               hideLoading()
            },
            onFailure = {
               hideLoading()
            }
         )
      }
   }

   /**
    * Re-reads the country list from prefs after the fetch. Only the first-load path (true) also
    * selects the country.
    */
   private fun onCountriesReceived(is_open: Boolean) {
      mobileCodes = DataRepository.getInstance().prefs.countries()
      if (is_open) {
         selectCurrentCountry()
      }
      hideLoading()
   }

   private val closeListener = CloseListener()

   private val queryListener = OuterQueryListener(this)

   /**
    * Returning false keeps SearchView's default close behaviour.
    */
   internal class CloseListener : SearchView.OnCloseListener {
      override fun onClose(): Boolean {
         return false
      }
   }

   internal class OuterQueryListener(private val outer: ChooseCityFragment) : SearchView.OnQueryTextListener {
      /**
       * Refilters on every text change, so the list follows each keystroke.
       */
      override fun onQueryTextChange(newText: String): Boolean {
         outer.filterCities(newText)
         return false
      }

      /**
       * Returning false leaves submission to SearchView's default handling.
       */
      override fun onQueryTextSubmit(term: String): Boolean {
         return false
      }
   }

   fun filterCities(query: String) {
      val queryStr = query.trim()
      filteredCities = ArrayList()
      for (City in allCities) {
         // City names are lowercased with the saved locale and ё is folded to е. The query is
         // trimmed, lowercased and folded the same way. A blank query matches every city, so ""
         // restores the full list.
         val text = City.clearCity.lowercase(locale).replace("ё", "е")
         if (text.contains(queryStr.lowercase(locale).replace("ё", "е"))) {
            filteredCities.add(City)
         }
      }
      // For example, a query with no match shows the not-found row and hides the country row and
      // the list. A blank query keeps the list visible even when allCities is empty.
      binding?.cityRow?.layout?.visibility = if (filteredCities.isEmpty() && queryStr.isNotEmpty()) View.VISIBLE else View.GONE
      binding?.countryRow?.layout?.visibility = if (filteredCities.isEmpty() && queryStr.isNotEmpty()) View.GONE else View.VISIBLE
      binding?.citiesList?.visibility = if (filteredCities.isEmpty() && queryStr.isNotEmpty()) View.GONE else View.VISIBLE
      // The adapter gets the new list, then refresh redraws it.
      cityAdapter?.let {
         it.items = filteredCities
         it.refresh()
      }
   }

   /**
    * Saves the city when one is given, then builds the geocoder query from country code, name and
    * country code again. For example, code RU and city Kazan give "RU, Kazan, RU". A Geocoder
    * exists only while an activity is attached.
    */
   fun selectCity(city: City?) {
      city?.let { getRepository().dataRepository.prefs.saveCity(it) }
      val stringBuilder = StringBuilder().apply {
         append(DataRepository.getInstance().prefs.countryCode())
         append(", ")
         append(city?.name)
         append(", ")
         append(DataRepository.getInstance().prefs.countryCode())
      }
      val geocoder = (activity as BaseActivity?)?.let {
         Geocoder(it, DataRepository.getInstance().prefs.locale())
      }
      // The lookup may use the network, so it runs off the UI thread and the rest comes back to it.
      Thread {
      var address: List<Address> = ArrayList()
      try {
         // Asks for at most one match. A missing geocoder or any exception leaves the list empty,
         // so no location is saved.
         address = geocoder?.getFromLocationName(stringBuilder.toString(), 1) ?: ArrayList()
      } catch (e: Exception) {
         e.printStackTrace()
      }
      activity?.runOnUiThread {
      // Stops here if the fragment was detached while the lookup ran.
      if (!isAdded) return@runOnUiThread
      if (address.isNotEmpty()) {
         // Only the first match's latitude and longitude are stored.
         getRepository().dataRepository.prefs.saveLocation(GeoPoint(address[0].latitude, address[0].longitude))
      }
      // With a LoginHost activity the city goes into a bundle keyed "city" and the parent fragment
      // goes back. Otherwise the city is saved again and LoginActivity opens its next screen.
      if ((activity as BaseActivity?) is LoginHost) {
         Intent().putExtra("city", city)
         val result = Bundle()
         result.putParcelable("city", city)
         requireActivity().supportFragmentManager.e0(result, "CITY")
         (parentFragment as BaseAppFragment?)?.goBack()
      } else {
         getRepository().dataRepository.prefs.saveCity(city!!)
         (activity as LoginActivity?)?.openNextScreen()
      }
      }
      }.start()
   }

   override fun onClick(view: View) {
      when (view.id) {
         R.id.countryCard -> {
            // Inside LoginActivity the country picker opens as an activity-level fragment.
            // Elsewhere it is pushed onto the parent BaseAppFragment.
            if (activity is LoginActivity) {
               (activity as BaseActivity?)?.openFragment(ChooseCountryFragment())
            } else {
               (parentFragment as BaseAppFragment?)?.pushFragment(ChooseCountryFragment())
            }
         }

         // row is the country row's clickable child and emptyStateBtn is the city row's. Both open
         // App.siteUri in a viewer activity, and a toast is shown if none can handle it.
         R.id.emptyStateBtn, R.id.row -> {
            val intent = Intent(Intent.ACTION_VIEW).apply { data = App.siteUri() }
            try {
               (activity as BaseActivity?)?.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
               App.showToast(App.getString(R.string.no_browser_apps))
            }
         }
      }
   }

   @Suppress("DEPRECATION")
   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      // Only RESULT_OK results are handled.
      if (resultCode == Activity.RESULT_OK) {
         if (requestCode == 2222) {
            startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
         }

         if (requestCode == 3123123) {
            // The country code extra falls back to "RU" when it is absent. The city extra is
            // passed on to selectCity, or null when there is no data.
            DataRepository.getInstance().prefs.saveCountryCode(data?.getStringExtra("country_code") ?: "RU")
            selectCity(if (data != null) IntentExtras.getParcelableExtra(data, "city", City::class.java) else null)
         }
      }
   }

   /**
    * Ignores addresses without a country code. It hides loading, then goes no further for
    * countries missing from mobileCodes.
    */
   override fun onAddressResolved(address: Address) {
      val selectedIso = address.countryCode ?: return
      val isKnownCountry = mobileCodes.any { option -> option.iso == selectedIso }

      hideLoading()
      if (!isKnownCountry) return

      // At most one AddressTask is pending at a time. The field is cleared only in onDestroyView,
      // so further addresses are ignored until then.
      if (pendingAddressTask == null) {
         binding?.root?.let { root ->
            pendingAddressTask = AddressTask(3, this, address).also {
               // The task runs 1000 ms later on the root view's handler.
               root.postDelayed(it, 1000)
            }
         }
      }
   }

   /**
    * Non-null only between onCreateView and onDestroyView.
    */
   private var binding: CityBinding? = null
   /**
    * Empty until prefs or a country fetch fill it. selectCurrentCountry and onAddressResolved both
    * match against it by iso.
    */
   private var mobileCodes = emptyList<MobileCode>()
}
