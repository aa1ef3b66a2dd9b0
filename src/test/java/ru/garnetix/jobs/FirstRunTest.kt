/*
 * Walks the first start of the app with nothing saved. The path runs through the login activity's
 * city screen, the country list, and search in the city list. An address handed straight to the
 * fragment brings up the "is this your city?" dialog. LaunchSteps.pointAtStandIn runs before and
 * LaunchSteps.cleanUp after. The chosen country and city are then read from RepositoryImpl, and a
 * second launch must go straight to the main activity.
 */
package ru.garnetix.jobs

import android.location.Address
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.jobs.LaunchSteps.fragment
import ru.garnetix.legacy.dialog.SpecifyCityDialog
import ru.garnetix.migration.module.auth.country.ChooseCountryFragment
import ru.garnetix.module.auth.city.ChooseCityFragment

/** A first run chooses a country and a city (list, search, "is this your city?"), kept for the next start. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    /**
     * Cleans up after the test whether it passed or failed.
     */
    @After
    fun cleanUp() = LaunchSteps.cleanUp()

    @Before
    fun setUp() = LaunchSteps.pointAtStandIn()

    @Test
    fun aFirstRunChoosesCountryAndCityKeptForTheNextStart() {
        // With nothing saved, the launch lands on LoginActivity.
        val login = LaunchSteps.launch() as FragmentActivity
        assertEquals(LoginActivity::class.java, login.javaClass)
        val city = login.fragment(ChooseCityFragment::class.java)!!
        city.requireView().findViewById<View>(R.id.country_layout).tap()
        // Runs the looper so the country fragment is added before it is looked up.
        LaunchSteps.idle(300)
        val countries = login.fragment(ChooseCountryFragment::class.java)!!
        LaunchSteps.waitFor("the countries title") { LaunchSteps.showsText(login, "Choose a country") }
        LaunchSteps.clickRow(countries.requireView().findViewById(R.id.country_list), "United States")

        // Choosing the country loads its two cities.
        LaunchSteps.waitFor("the US cities") { city.adapter?.itemCount == 2 }
        val search = city.requireView().findViewById<SearchView>(R.id.search)
        // Filters the list without submitting the query; exactly one city matches.
        search.setQuery("shelby", false)
        assertEquals(1, city.adapter?.itemCount)
        // Clearing the query brings the full list back before the location step.
        search.setQuery("", false)

        // Feeds an address straight to the fragment as if a location fix had arrived, with country
        // code and locality to match against the list.
        city.onLocationChanged(Address(Locale.US).apply { countryCode = "US"; countryName = "United States"; locality = "Springfield" })
        // Runs the looper for 3.5 s before waiting for the dialog.
        LaunchSteps.idle(3500)
        LaunchSteps.waitFor("is this your city?") { login.fragment(SpecifyCityDialog::class.java) != null }
        val ask = login.fragment(SpecifyCityDialog::class.java)!!
        // Answering yes accepts the city and starts the main activity.
        ask.dialog!!.findViewById<View>(R.id.yes_button).tap()

        // The started intent is taken and started by hand, since Robolectric does not launch
        // started activities by itself.
        val main = LaunchSteps.nextStarted()
        assertEquals(GarnetixActivity::class.java.name, main.component!!.className)
        LaunchSteps.start(main)
        // The chosen country code is saved once the main activity has started.
        assertEquals("US", RepositoryImpl.getInstance().checkedCountryCode)

        // A fresh launch now skips login, and the kept city is the one confirmed.
        assertEquals(GarnetixActivity::class.java, LaunchSteps.launch().javaClass)
        assertEquals("Springfield", RepositoryImpl.getInstance().city.name)
    }
}
