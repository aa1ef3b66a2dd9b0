/*
 * Displays a country list and asks the view model to load cities for whichever country is tapped.
 * onCreateView inflates the layout and creates the binding only when the RecyclerView, EditText
 * and CardView children all exist; otherwise it reports the missing id and returns no view.
 * onViewCreated then wires the adapter, decoration, LiveData observer and text watcher through
 * that binding, so it depends on onCreateView having run first. b0 sets the binding back to null.
 */
package ru.garnetix.feature_city.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.AppResources
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.feature_city.R

import unnamed.Analytics
import unnamed.ChooseCountryBinding
import unnamed.ChooseCountryViewModel
import unnamed.Country
import unnamed.CountryAdapter
import unnamed.ErrorReporter
import unnamed.RecyclerDecoration
import unnamed.RecyclerUtils
import unnamed.TextWatcherAdapter
import unnamed.ViewFinder

class ChooseCountryFragment : BaseAppFragment() {

    private var binding: ChooseCountryBinding? = null
    /**
     * Created on first access and scoped to this fragment by ViewModelProvider; getPresenter hands
     * the same instance to the base class.
     */
    private val viewModel: ChooseCountryViewModel by lazy {
        ViewModelProvider(this)[ChooseCountryViewModel::class.java]
    }
    /**
     * Built with the fragment rather than with its view, so the same adapter instance is
     * reattached each time the view is created; taps arrive in onItemClick.
     */
    private val adapter = CountryAdapter(::onItemClick)

    override fun getPresenter(): BasePresenter = viewModel

    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)
        x0()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Analytics.trackScreen(this, "Выбор города")

        val view = inflater.inflate(R.layout.fragment_choose_country, container, false)
        // Look up the required child views; report the first one that is missing
        var missingId = R.id.rv_countries
        val rvCountries = ViewFinder.findChildViewById(view, R.id.rv_countries) as RecyclerView?
        if (rvCountries != null) {
            missingId = R.id.et_country
            val etCountry = ViewFinder.findChildViewById(view, R.id.et_country) as EditText?
            if (etCountry != null) {
                // The layout root must be a ScrollView; it is passed twice to the binding, once as
                // the root and once as the view later read as svCountries.
                val root = view as ScrollView
                missingId = R.id.cv_country
                // The CardView is only checked for presence and is not kept in the binding.
                if ((ViewFinder.findChildViewById(view, R.id.cv_country) as CardView?) != null) {
                    binding = ChooseCountryBinding(root, rvCountries, etCountry, root, 4)
                    return root
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun b0() {
        super.b0()
        // After this, every binding?. call in the fragment does nothing until a new binding is
        // created.
        binding = null
    }

    override fun j0() {
        super.j0()
        (B() as BaseActivity?)?.setToolbarTitle(AppResources.getString(R.string.aycc_your_country))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.rvCountries?.adapter = adapter

        binding?.svCountries?.let {
            RecyclerUtils.setup(
                    it,
                    null,
                3)
        }

        binding?.rvCountries?.let { it.i(RecyclerDecoration(it.context)) }

        viewModel.countries.observe(L()) { countries -> adapter.setItems(countries) }

        binding?.etCountry?.addTextChangedListener(
                TextWatcherAdapter(
                    2,
                    this))
    }

    private fun onItemClick(country: Country) {
        viewModel.loadCities(country)
    }

}
