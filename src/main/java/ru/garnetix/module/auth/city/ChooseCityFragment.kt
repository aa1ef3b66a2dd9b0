/*
 * Lets the user pick a city for the country currently checked in the repository: it resolves that
 * country from the repository's mobile codes (fetched from the server, with a bundled asset as
 * fallback), loads its cities from the API and filters them locally as the user types in a
 * SearchView. Choosing a row geocodes the city, stores its coordinates and the city, then hands
 * the city back to the GarnetixActivity fragment stack or starts GarnetixActivity from other
 * hosts. Location updates inherited from LocationFragment can open a one-time SpecifyCityDialog,
 * whose result reaches the same closeFragment path through onActivityResult. `cities` holds the
 * full loaded list and `searchCities` the filtered list shown by the adapter; item clicks index
 * into `searchCities`.
 */
package ru.garnetix.module.auth.city

import android.app.Activity
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import io.reactivex.functions.Consumer

import java.io.IOException
import java.util.concurrent.TimeUnit

import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.Garnetix.Companion.getStr
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.LocationFragment
import ru.garnetix.common.base.getClr
import ru.garnetix.common.base.getParcelable
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.City
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.common.entity.retrofit.request.CitiesRequest
import ru.garnetix.common.entity.retrofit.response.CitiesResponse
import ru.garnetix.common.entity.retrofit.response.MobileCodeResponse
import ru.garnetix.databinding.FragmentChooseCityBinding
import ru.garnetix.legacy.adapter.CityAdapter
import ru.garnetix.legacy.dialog.SpecifyCityDialog
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.migration.module.auth.country.ChooseCountryFragment

class ChooseCityFragment : LocationFragment(), View.OnClickListener, ErrorView.ErrorListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every access uses safe calls, so
     * callbacks that arrive after the view is gone change nothing.
     */
    private var binding: FragmentChooseCityBinding? = null
    /**
     * Set by setupCountries to the entry whose iso equals the repository's checked country code;
     * its iso is the city request key, with an empty string sent while it is null.
     */
    private var checkedCountry: MobileCode? = null
    /**
     * Full result of the last successful city load, with a brand-only placeholder entry at index
     * 0.
     */
    private var cities = arrayListOf<City>()
    /**
     * The list the adapter currently shows; click positions are looked up here, so it must stay
     * the same list that was last passed to setCities.
     */
    private var searchCities = arrayListOf<City>()
    /**
     * Guards showLocationDialog so location detection is acted on at most once per fragment
     * instance.
     */
    private var specifiedLocation = false
    /**
     * Filled from the repository cache, then the server, then the bundled asset; supportCountry
     * checks detected countries against it.
     */
    private var countriesList = emptyList<MobileCode>()

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)
            .get(BlankViewModel::class.java)
    }

    /**
     * Null if first read while detached; setupCityList reads it in onViewCreated, so it is
     * normally created with a context.
     */
    val adapter: CityAdapter? by lazy {
        context?.let { CityAdapter(createItemClickListener(), it) }
    }

    /**
     * Returning false leaves the SearchView's default close handling in place.
     */
    private val closeListener = SearchView.OnCloseListener {
        false
    }

    /**
     * Submit and typing both run the same filter; returning true marks the event as handled.
     */
    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            onTextChange(query.replace("ё", "е"))
            return true
        }

        override fun onQueryTextChange(query: String): Boolean {
            onTextChange(query.replace("ё", "е"))
            return true
        }
    }

    /**
     * Matches case-insensitively by substring on clearCity in the app locale, folding ё to е on
     * both sides. Example: "  Орёл " trims to "Орёл", lowercases to "орёл", folds to "орел" and
     * matches a city whose clearCity is "Орел" or "Орёл".
     */
    fun onTextChange(query: String) {
        // The predicate strips spaces and control characters, so a query of only spaces counts as
        // empty.
        val filter = query.trim { it <= ' ' }

        // A new list is built on every keystroke; an empty filter matches every city, since every
        // string contains "".
        searchCities = arrayListOf()

        cities.forEach {
            if (it.clearCity.lowercase(RepositoryImpl.getInstance().appLocale)
                    .replace("ё", "е").contains(
                        filter.lowercase(RepositoryImpl.getInstance().appLocale).replace("ё", "е"), false
                    )
            ) {
                searchCities.add(it)
            }
        }

        // All three views follow one condition: a non-empty query with no match shows the "not
        // found" message and hides the list and the inline no-city row; otherwise the list and
        // that row are shown.
        binding?.messageNoCity?.root?.visibility = if (searchCities.isEmpty() && filter.isNotEmpty()){
            View.VISIBLE
        } else {
            View.GONE
        }
        binding?.itemNoCity?.root?.visibility = if (searchCities.isEmpty() && filter.isNotEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding?.cityLayout?.visibility = if (searchCities.isEmpty() && filter.isNotEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        adapter?.setCities(searchCities)
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(getStr(R.string.choose_city))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The position refers to searchCities, so after filtering the click returns the filtered
     * entry, not the one at that index in cities.
     */
    private fun createItemClickListener(): SimpleItemClickListener =
        SimpleItemClickListener { _, position ->
            closeFragment(searchCities[position])
        }

    /**
     * Accepts null from the dialog result; then the repository city is left as it was.
     */
    private fun closeFragment(city: City?) {
        if (city != null) {
            viewModel.repository.city = city
        }
        val country = RepositoryImpl.getInstance().checkedCountryCode
        // Null when the fragment has no context; the query then yields no matches and navigation
        // still runs.
        val geocoder = context?.let { Geocoder(it, RepositoryImpl.getInstance().appLocale) }
        // The query has the form "<code>, <city>, <code>" and asks for a single match. A failure
        // leaves the list empty, so the last geo point is not updated. The lookup may use the
        // network, so it runs off the UI thread and the rest comes back to it.
        val query = country + ", " + (city?.name) + ", " + RepositoryImpl.getInstance().checkedCountryCode
        // Called from the geocoder callback or a worker thread; it switches to the UI thread and
        // stops if the fragment is no longer added.
        val onMatches = { geocodeMatches: List<Address> -> activity?.runOnUiThread {
        if (!isAdded) return@runOnUiThread
        if (geocodeMatches.isNotEmpty()) {
            // At most one result is requested, so the first entry is the only candidate.
            val geo = geocodeMatches[0]
            viewModel.repository.setLastGeoPoint(LatLng(geo.latitude, geo.longitude))
        }

        // Inside GarnetixActivity the city goes to the "CITY" fragment result listener and to the
        // parent under CITY_CODE, then the screen pops. In any other host it ends the flow by
        // opening GarnetixActivity and finishing the current one.
        if (context is GarnetixActivity) {
            // The city is sent twice: as an Intent extra for the parent's children and as a bundle
            // for the "CITY" fragment result.
            val intent = Intent()
            intent.putExtra("city", city)
            val bundle = bundleOf("city" to city)
            requireActivity().supportFragmentManager.setFragmentResult("CITY", bundle)
            parent?.sendResultToChilds(CITY_CODE, Activity.RESULT_OK, intent)
            parent?.popBackStack()
        } else {
            viewModel.repository.setCity(city!!)

            context?.startActivity(GarnetixActivity.getStartIntent(context!!))
            context?.finish()
        }
        } }
        // On API 33 and later the listener overload runs the lookup asynchronously; an error maps
        // to an empty list so navigation still happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && geocoder != null) {
            geocoder.getFromLocationName(query, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) { onMatches(addresses) }
                override fun onError(errorMessage: String?) { onMatches(ArrayList()) }
            })
        } else Thread {
            var geocodeMatches: List<Address> = ArrayList()
            try {
                geocodeMatches = geocoder?.getFromLocationName(query, 1) ?: ArrayList()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            onMatches(geocodeMatches)
        }.start()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChooseCityBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * On success both lists are rebuilt from scratch, so reloads after a retry or a country change
     * do not pile up entries.
     */
    private fun loadCities() {
        showProgressDialog()

        viewModel.executeQuery(
                RepositoryImpl.getInstance().apiLoadCities(CitiesRequest(checkedCountry?.iso ?: "")),
                Consumer<CitiesResponse> { response ->
                    if (response.isError) {
                        viewModel.onGlobalError(response.error)
                        return@Consumer
                    }

                    hideProgressDialog()
                    hideErrorView()

                    cities = arrayListOf()

                    // Brand builds prepend a placeholder row labelled with the without_city string
                    // ahead of the server cities.
                    if (Garnetix.isBrand()) {
                        cities.add(0, City(0, getStr(R.string.without_city)))
                    }

                    cities.addAll(response.data)
                    searchCities = arrayListOf()
                    searchCities.addAll(cities)

                    adapter?.setCities(searchCities)
                    // Unlike onTextChange, this checks the whole list: an empty country shows the
                    // "not found" message even with no query.
                    binding?.messageNoCity?.root?.visibility =
                            if (cities.isEmpty()) View.VISIBLE else View.GONE
                    binding?.cityLayout?.visibility =
                            if (cities.isEmpty()) View.GONE else View.VISIBLE
                    binding?.itemNoCity?.root?.visibility =
                            if (cities.isEmpty()) View.GONE else View.VISIBLE

                },
                Consumer {
                    viewModel.onGlobalError(it)
                }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Brand builds hide the country picker and its label.
        binding?.countryLabel?.visibility = if (!Garnetix.isBrand()) View.VISIBLE else View.GONE
        binding?.countryLayout?.visibility = if (Garnetix.isBrand()) View.GONE else View.VISIBLE

        // Views and the adapter are wired before detectCheckedCountry, which may call loadCities
        // at once and write into them.
        initContentViews()
        setupCityList()
        detectCheckedCountry()

        binding?.messageNoCity?.root?.visibility = View.GONE

        val searchManager = context?.getSystemService(Context.SEARCH_SERVICE) as SearchManager

        val searchView = view.findViewById<SearchView>(R.id.search)
        val et = searchView.findViewById<EditText>(R.id.search_src_text)
        context?.let { et.setTextColor(it.getClr(R.color.color_text)) }
        context?.let { et.setBackgroundColor(it.getClr(R.color.transparent)) }
        // Search settings come from the host activity's component; the view starts collapsed to
        // its icon.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(context?.componentName))
        searchView.setOnQueryTextListener(queryListener)
        searchView.setOnCloseListener(closeListener)
        searchView.isIconified = true
    }

    /**
     * With cached codes the country is set up at once and the server refresh does not repeat the
     * setup; with none cached, setup waits for the response.
     */
    private fun detectCheckedCountry() {
        countriesList = RepositoryImpl.getInstance().mobileCodes

        if (countriesList.isEmpty()) {
            queryCountries(true)
        } else {
            setupCountries()
            queryCountries(false)
        }
    }

    private fun setupCountries() {
        // If several entries share the iso the last one wins; with no match checkedCountry keeps
        // its previous value.
        for (code in countriesList) {
            if (code.iso == RepositoryImpl.getInstance().checkedCountryCode) {
                checkedCountry = code
            }
        }

        // Cities load only once a country has been resolved.
        if (checkedCountry != null) {
            binding?.countryName?.text = checkedCountry?.name
            loadCities()
        }
    }

    private fun queryCountries(setupCountries: Boolean) {
        viewModel.executeQuery(
            RepositoryImpl.getInstance().seedPreferencesCodes(),
            Consumer<MobileCodeResponse> {
                // Replaces the list whatever the cache held; setupCountries runs only when the
                // caller asked for it.
                countriesList = it.data.mobileCodes

                // Fall back to the bundled country list
                if (countriesList.isEmpty()) {
                    val mobileCodesJson = resources.assets.open("countries.json")
                    countriesList =
                            Gson().fromJson(
                                mobileCodesJson.bufferedReader().use { reader -> reader.readText() },
                                object : TypeToken<List<MobileCode>>() {}.type
                            )
                }

                if (setupCountries) {
                    setupCountries()
                }
            },
            Consumer {
                // Only a JSON parse failure falls back to the asset; other errors leave
                // countriesList as it was.
                if (it is JsonSyntaxException) {
                    val mobileCodesJson = resources.assets.open("countries.json")
                    countriesList =
                            Gson().fromJson(
                                mobileCodesJson.bufferedReader().use { reader -> reader.readText() },
                                object : TypeToken<List<MobileCode>>() {}.type
                            )
                    if (setupCountries) {
                        setupCountries()
                    }
                }
            }
        )
    }

    private fun initContentViews() {
        binding?.messageNoCity?.noCityMessage?.text = getStr(R.string.city_error, getStr(R.string.not_found_your_city))
        binding?.countryLayout?.setOnClickListener(this)
        binding?.itemNoCity?.message?.text = getStr(R.string.city_error, getStr(R.string.not_found_your_city))
        binding?.itemNoCity?.listItemNoCityWriteButton?.setOnClickListener(this)
        binding?.messageNoCity?.messageNoCityWriteButton?.setOnClickListener(this)
    }

    private fun setupCityList() {
        binding?.rvCities?.layoutManager = LinearLayoutManager(context)
        binding?.rvCities?.itemAnimator = DefaultItemAnimator()
        binding?.rvCities?.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {

            // TURN_ON comes back OK, and then the system location settings screen opens.
            if (requestCode == TURN_ON) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }

            if (requestCode == SpecifyCityDialog.CITY_CODE) {
                // The country code falls back to "RU" when the result carries none. The city may
                // be null, which closeFragment accepts only inside GarnetixActivity.
                RepositoryImpl.getInstance().setCheckedCountry(data?.getStringExtra("country_code") ?: "RU")

                closeFragment(data?.getParcelable("city", City::class.java))
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request code 1 is consumed with no action; other codes go to the base class.
        when (requestCode) {
            1 -> {
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onLocationChanged(location: Address) {
        // Delayed three seconds; showLocationDialog checks isAdded, since the fragment may be gone
        // by then.
        binding?.root?.postDelayed({
            showLocationDialog(location)
        }, TimeUnit.SECONDS.toMillis(3))
    }

    /**
     * Runs its work synchronously, so the progress dialog is shown and hidden within this call.
     */
    private fun showLocationDialog(address: Address) {
        if (!isAdded) return
        if (specifiedLocation) return
        specifiedLocation = true

        viewModel.showProgressDialog()

        val countryCode = address.countryCode
        val countryName = address.countryName
        val city = address.locality

        // Without a locality or country code the location is not used, and a snackbar reports it.
        if (city != null && countryCode != null) {
            processAddress(countryCode, countryName!!, city)
        } else {
            context?.let {
                Garnetix.showSnack(
                    it,
                    getStr(R.string.unfortunately_location_not_specified)
                )
            }
        }

        viewModel.hideProgressDialog()
    }

    /**
     * Countries missing from countriesList are ignored. Otherwise the detected country becomes the
     * checked one, is resolved again, its cities load, and a dialog pre-filled with the detected
     * values opens; the result is handled in onActivityResult under SpecifyCityDialog.CITY_CODE.
     */
    private fun processAddress(countryCode: String, countryName: String, city: String) {
        if (supportCountry(countryCode)) {
            RepositoryImpl.getInstance().setCheckedCountry(countryCode)
            detectCheckedCountry()

            loadCities()

            val dialog = SpecifyCityDialog()
            dialog.arguments = bundleOf(
                "country_code" to countryCode,
                "country" to countryName,
                "city" to city
            )
            // Shown through the child fragment manager, so the dialog is tied to this fragment.
            dialog.show(childFragmentManager, SpecifyCityDialog::class.java.simpleName)
        }
    }

    private fun supportCountry(countryCode: String): Boolean {
        for (code in countriesList) {
            if (code.iso == countryCode) return true
        }
        return false
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.country_layout -> {
                // Inside LoginActivity the country screen replaces this one at activity level;
                // elsewhere the parent swaps it.
                if (activity is LoginActivity) {
                    context?.replaceFragment(ChooseCountryFragment())
                } else {
                    parent?.replaceFragment(ChooseCountryFragment())
                }
            }
            // Both "write to us" buttons open the generated email URI; with no app to handle it a
            // toast appears instead of a crash.
            R.id.list_item_no_city_write_button, R.id.message_no_city_write_button -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Garnetix.generateEmailUri()
                try {
                    context?.startActivity(intent)
                } catch (ignored: ActivityNotFoundException) {
                    Garnetix.showToast(getStr(R.string.no_email_apps_found))
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Closes the keyboard the search field may have opened before another screen takes over.
        context?.let { Garnetix.hideKeyboard(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view hierarchy can be released while the fragment lives on.
        binding = null
    }

    override fun onReloadView() {
        // ErrorView retry reloads only the cities; the country list is not fetched again.
        loadCities()
    }

    companion object {

        /**
         * Request code whose OK result opens location settings in onActivityResult.
         */
        const val TURN_ON = 2222

        /**
         * Result code sent to the parent's children together with the chosen city.
         */
        const val CITY_CODE = 11

        /**
         * Creates the fragment with an empty argument bundle, as no arguments are read.
         */
        fun newInstance(): ChooseCityFragment {
            val args = Bundle()
            val fragment = ChooseCityFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
