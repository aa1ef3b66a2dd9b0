/*
 * Shows the mobile codes whose isUsed flag equals 1 in a RecyclerView. Tapping a row saves that
 * entry's tag as the checked country in Preferences and pops the back stack. The list is read from
 * RepositoryImpl once, when the fragment is constructed. It is given to the adapter in onCreate
 * and attached to the RecyclerView in onViewCreated, so the click handler indexes the same list
 * the adapter shows.
 */
package ru.garnetix.migration.module.auth.city

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.LoginActivity
import ru.garnetix.adapter.ChooseCountryAdapter
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.data.RepositoryImpl
import ru.garnetix.migration.entity.MobileCode
import ru.garnetix.preferences.Preferences
import ru.garnetix.util.AnalyticsHelper

class ChooseCountryFragment : BaseAppFragment() {
    override val viewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }
    /**
     * filter builds a new list when the fragment is created, so entries with any isUsed value
     * other than 1 never appear, and later repository changes do not reach this instance.
     */
    private var countriesList: List<MobileCode> = RepositoryImpl.getInstance().mobileCodes.filter { it.isUsed == 1 }
    /**
     * Both adapter and countryClick are lazy, so the adapter can use the listener declared after
     * it. Both are created on the first access in onCreate.
     */
    private val adapter by lazy { ChooseCountryAdapter(countryClick) }
    private val countryClick by lazy {
        // position is the adapter row and is used directly as an index into countriesList, which
        // holds because the adapter got this same list. When the host is LoginActivity its
        // supportFragmentManager is popped, otherwise parent's back stack.
        SimpleItemClickListener { _, position ->
            val mobileCode = countriesList[position]
            val intent = Intent()
            intent.putExtra("country", mobileCode as Parcelable?)
            Preferences.getInstance().checkedCountry = mobileCode.tag
            if (activity is LoginActivity)
                context!!.supportFragmentManager.popBackStack()
            else
                parent.popBackStack()
        }


    }

    override fun onResume() {
        super.onResume()
        context.setCurrentTitle(Garnetix.getStr(R.string.choose_country))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        adapter.setCountries(countriesList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsHelper.sendView("Выбор города", this)
        return inflater.inflate(R.layout.fragment_choose_country, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvCountry = view.findViewById<RecyclerView>(R.id.country_list)
        rvCountry.adapter = adapter

    }
}
