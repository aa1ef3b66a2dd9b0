/*
 * Keeps the mobile codes whose isUsed equals 1 and publishes them through LiveData, swapping in a
 * name-filtered subset whenever the filter text changes.
 */
package ru.garnetix.module.auth.country

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import ru.garnetix.common.core.BaseView
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.MobileCode

class ChooseCountryViewModel : BaseViewModel<BaseView>() {
    override fun init() {}

    private var countriesList: List<MobileCode> =
        RepositoryImpl.getInstance().mobileCodes.filter { mobileCode -> mobileCode.isUsed == 1 }

    val filteredCountries: LiveData<List<MobileCode>> by lazy { MutableLiveData(countriesList) }

    fun filterCountries(filter: String) {
        // A blank filter restores the full list; otherwise both sides are lowercased with
        // Locale.ROOT, so "RU" matches "Russia", and a null name never matches.
        if (filter.isNotBlank()) {
            (filteredCountries as MutableLiveData).value =
                countriesList.filter { it.name?.lowercase(Locale.ROOT)?.contains(filter.lowercase(Locale.ROOT)) == true }
        } else {
            (filteredCountries as MutableLiveData).value = countriesList
        }
    }
}
