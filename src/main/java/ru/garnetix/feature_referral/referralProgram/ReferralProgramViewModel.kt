/*
 * Loads and shows one referral program through an MVI base class. Actions from the screen pass
 * through sendIntent into processIntents. SetReferral stores the company referral, and both
 * loading the program and opening the company list depend on it, so neither does anything before a
 * SetReferral has arrived. State moves from Loading to Content or Error. Opening the company list
 * fetches the list and hands it to loadCompanyList in a new coroutine.
 */
package ru.garnetix.feature_referral.referralProgram

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.entity.retrofit.response.ReferralCompanyListResponse
import ru.garnetix.common.entity.retrofit.response.ReferralProgramResponse
import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse
import unnamed.ReferralProgramAction

/** The referral program of the company the screen was opened for; a refresh loads it again. */
class ReferralProgramViewModel : BaseMVIViewModel<ReferralProgramState, ReferralProgramAction>() {
    /**
     * Stays null until a SetReferral action arrives. Refresh and OpenReferralCompanyList have no
     * effect while it is null.
     */
    private var referral: ReferralProgramsResponse.CompanyReferral? = null

    override fun getInitialState(): ReferralProgramState = ReferralProgramState.Loading

    override fun init() = Unit

    /**
     * The screen's entry point; every action goes through the base class's intent handling.
     */
    fun onAction(action: ReferralProgramAction) = sendIntent(action)

    override fun processIntents(it: ReferralProgramAction) {
        when (it) {
            is ReferralProgramAction.SetReferral -> {
                // The referral is stored before load runs, because load reads it from this field.
                referral = it.referral
                load()
            }
            ReferralProgramAction.Refresh -> load()
            is ReferralProgramAction.OpenReferralCompanyList -> openCompanyList(it.companyId)
        }
    }

    private fun load() {
        // Takes a local copy, so the call uses the referral present at this moment even if a later
        // SetReferral replaces the field.
        val referral = referral ?: return
        // Loading is set before the request starts, so a Refresh after an Error shows the loading
        // state again.
        updateStateImmediately { ReferralProgramState.Loading }
        safeApiCall({ loadReferral(referral) }, { response: ReferralProgramResponse ->
            updateStateImmediately { ReferralProgramState.Content(ReferralProgramContent(response.data)) }
        }, { updateStateImmediately { ReferralProgramState.Error } })
    }

    private fun openCompanyList(companyId: Int) {
        val referral = referral ?: return
        // The state is not changed here. A failure is passed to onError, and the screen stays on
        // its current Content.
        safeApiCall({ repository.getReferralCompanyList(companyId) }, { response: ReferralCompanyListResponse ->
            viewModelScope.launch { loadCompanyList(referral, response) }
        }, { onError(it) })
    }

    companion object {
        /**
         * The factory takes no arguments; the referral arrives later through SetReferral.
         */
        val Factory = viewModelFactory { initializer { ReferralProgramViewModel() } }
    }
}
