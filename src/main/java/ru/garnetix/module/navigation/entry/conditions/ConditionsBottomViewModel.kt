/*
 * Holds the condition shown by ConditionsBottomDialog, taken from the dialog arguments or fetched
 * from the repository by entry id.
 */
package ru.garnetix.module.navigation.entry.conditions

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.retrofit.response.ReservationResponse

class ConditionsBottomViewModel : BaseViewModel<ConditionsBottomView>(), ConditionsBottomVMInterface {

    val providerConditions = MutableLiveData<ReservationResponse.Condition>()
    var entryId: Long = 0

    override fun init() {
        // Fetches only when no condition is held yet and an entry id was given. Of the returned
        // conditions only the first is posted, and a null or empty list leaves the value
        // unchanged.
        if (providerConditions.value == null && entryId != 0L) {
            executeQuery(RepositoryImpl.instance.apiGetRules(entryId), {
                if (it.isError) {
                    // error responses are ignored
                } else {
                    if (it.data.conditions.isNullOrEmpty() == false) {
                        providerConditions.postValue(it.data.conditions?.get(0))
                    }
                }
            },{
                // request failures are ignored
            })
        }
    }

    override fun readArgs(args: Bundle) {
        providerConditions.postValue(args.getParcelableExtra("CONDITIONS", ReservationResponse.Condition::class.java))
        // getLong returns 0 when the key is absent, which init treats as having no entry to fetch.
        entryId = args.getLong("entry")
    }

}
