/*
 * Shows a searchable list of countries and records the one the user taps. Typing in the search
 * field sends the text to the view model, whose filteredCountries LiveData pushes the matching
 * list back into the adapter. Tapping a row stores the country's tag in the repository singleton
 * and then closes the screen. The view binding exists only between onCreateView and onDestroyView.
 */
package ru.garnetix.migration.module.auth.country

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration

import ru.garnetix.R
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentChooseCountryBinding
import ru.garnetix.module.auth.country.ChooseCountryViewModel
import ru.garnetix.module.auth.country.CountryAdapter

class ChooseCountryFragment : BaseAppFragment() {

    private var binding: FragmentChooseCountryBinding? = null
    override val viewModel: ChooseCountryViewModel by lazy {
        ViewModelProvider(this).get(ChooseCountryViewModel::class.java)
    }

    private val countryAdapter = CountryAdapter {
        val intent = Intent()
        intent.putExtra("country", it)

        // The tag is saved before the screen closes, so it is already stored when the previous
        // screen returns.
        RepositoryImpl.getInstance().setCheckedCountry(it.getTag())

        // Which back stack is popped depends on the host: the context's fragment manager under
        // LoginActivity, otherwise parent.
        if(activity is LoginActivity){
            context?.supportFragmentManager?.popBackStack()
        }else{
            parent?.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        AnalyticsHelper.sendView("Выбор города", this)
        binding = FragmentChooseCountryBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.countryList?.adapter = countryAdapter
        binding?.countryList?.addItemDecoration(
            DividerItemDecoration(
                binding?.countryList?.context, DividerItemDecoration.VERTICAL
            )
        )

        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed, so
        // submitList never runs against a released view.
        viewModel.filteredCountries.observe(viewLifecycleOwner) {
            countryAdapter.submitList(it)
        }

        binding?.countrySearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Every edit re-filters, including clearing the field, which passes an empty string.
            override fun afterTextChanged(s: Editable) {
                viewModel.filterCountries(s.toString())
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the old
        // view hierarchy.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.choose_country))
    }

}
