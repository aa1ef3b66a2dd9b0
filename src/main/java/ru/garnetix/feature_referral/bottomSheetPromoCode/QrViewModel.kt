/*
 * An MVI view model keeps a PromoState and passes each LoadQrIntent to loadQr. loadQr fetches
 * referral data through safeApiCall and stores the response together with the shop, refId, worker
 * and service it was called with. createPromoCode swaps in new response data but copies the other
 * fields from the current state, so its result depends on what loadQr stored earlier. Both
 * callbacks publish state on viewModelScope, and failures go to onError.
 */
package ru.garnetix.feature_referral.bottomSheetPromoCode

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.request.GetPromoCodeRequest
import ru.garnetix.common.entity.retrofit.response.ReferralDataResponse
import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse

class QrViewModel : BaseMVIViewModel<PromoState, LoadQrIntent>() {

    override fun getInitialState() = PromoState()

    /**
     * Nothing loads at construction; loading waits for the first intent.
     */
    override fun init() = Unit

    override fun processIntents(intent: LoadQrIntent) {
        loadQr(intent.beautyShop, intent.refId, intent.worker, intent.service)
    }

    fun loadQr(
        beautyShop: ReferralProgramsResponse.CompanyReferral?,
        refId: String,
        worker: Worker?,
        service: Service?,
    ){
        safeApiCall({
            // A null shop is sent as id 0, while missing worker or service ids stay null.
            repository.getReferralData(beautyShop?.id ?: 0 , refId , worker?.id , service?.id)
        }, { response: ReferralDataResponse ->
            viewModelScope.launch {
                // The loaded QR replaces the whole state
                updateState { PromoState(beautyShop, refId, worker, service, response.data) }
            }
        }, { onError(it) })
    }
    fun createPromoCode(
        beautyShopId: Int,
        promoName: String,
        workerId: Int? = null,
        serviceId: Int? = null,
    ){
        safeApiCall({
            repository.getPromoCode(beautyShopId, GetPromoCodeRequest(promoName, workerId, serviceId))
        }, { response: ReferralDataResponse ->
            viewModelScope.launch {
                // If the state has not been loaded yet, the initial PromoState values are carried
                // over alongside the new data.
                updateState { state ->
                    PromoState(state.beautyShop, state.refId, state.worker, state.service, response.data)
                }
            }
        }, { onError(it) })
    }
}
