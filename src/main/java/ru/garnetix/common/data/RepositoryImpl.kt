/*
 * Gives the app one place to reach its network services, stored settings and local user table, so
 * callers never touch them directly. Most members forward their arguments to one of four service
 * objects, a preferences store or a database manager, and return that object's Single, Observable,
 * Completable, suspend Result or plain value unchanged. A few members chain two steps:
 * seedPreferencesCodes stores the codes it loads, setCity sends the city to the server and saves
 * it locally, and the badge calls pass each response through a second step. Callers reach the
 * object through the companion, which builds it once from shared singletons and then keeps it.
 */
package ru.garnetix.common.data

import android.database.Cursor

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlin.jvm.JvmStatic

import okhttp3.MultipartBody

import retrofit2.http.QueryMap

import ru.garnetix.common.data.database.DatabaseManager
import ru.garnetix.common.data.network.AuthService
import ru.garnetix.common.data.network.ChatService
import ru.garnetix.common.data.network.GarnetixService
import ru.garnetix.common.data.network.LegacyService
import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.data.preferences.Preferences
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.data.remote.entity.DNSConfig
import ru.garnetix.common.entity.City
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.request.CatalogRequest
import ru.garnetix.common.entity.retrofit.request.CheckKeyRequest
import ru.garnetix.common.entity.retrofit.request.CheckPhoneRequest
import ru.garnetix.common.entity.retrofit.request.CitiesRequest
import ru.garnetix.common.entity.retrofit.request.CompaniesRequest
import ru.garnetix.common.entity.retrofit.request.ComplaintRequest
import ru.garnetix.common.entity.retrofit.request.DatesRequest
import ru.garnetix.common.entity.retrofit.request.DealsRequest
import ru.garnetix.common.entity.retrofit.request.DialogCreateRequest
import ru.garnetix.common.entity.retrofit.request.DialogRequest
import ru.garnetix.common.entity.retrofit.request.DialogsRequest
import ru.garnetix.common.entity.retrofit.request.ExamplesRequest
import ru.garnetix.common.entity.retrofit.request.FavoriteExampleRequest
import ru.garnetix.common.entity.retrofit.request.FilterRequest
import ru.garnetix.common.entity.retrofit.request.GroupConfirmRequest
import ru.garnetix.common.entity.retrofit.request.GroupServicesRequest
import ru.garnetix.common.entity.retrofit.request.HistoryVersionsRequest
import ru.garnetix.common.entity.retrofit.request.HomeRequest
import ru.garnetix.common.entity.retrofit.request.LoginRequest
import ru.garnetix.common.entity.retrofit.request.MessagesRequest
import ru.garnetix.common.entity.retrofit.request.MoveAppointmentRequest
import ru.garnetix.common.entity.retrofit.request.MultiReservationRequest
import ru.garnetix.common.entity.retrofit.request.MultiTimesRequest
import ru.garnetix.common.entity.retrofit.request.OperationsRequest
import ru.garnetix.common.entity.retrofit.request.PlaceListRequest
import ru.garnetix.common.entity.retrofit.request.PointsRequest
import ru.garnetix.common.entity.retrofit.request.PromocodeRequest
import ru.garnetix.common.entity.retrofit.request.ReadMessagesRequest
import ru.garnetix.common.entity.retrofit.request.RecoveryRequest
import ru.garnetix.common.entity.retrofit.request.RegistrationRequest
import ru.garnetix.common.entity.retrofit.request.RemovePromocodeRequest
import ru.garnetix.common.entity.retrofit.request.ReservationCancelRequest
import ru.garnetix.common.entity.retrofit.request.ReservationConfirmRequest
import ru.garnetix.common.entity.retrofit.request.ReservationEditRequest
import ru.garnetix.common.entity.retrofit.request.ReviewsListRequest
import ru.garnetix.common.entity.retrofit.request.ReviewsRequest
import ru.garnetix.common.entity.retrofit.request.SaveReviewRequest
import ru.garnetix.common.entity.retrofit.request.SaveUserRequest
import ru.garnetix.common.entity.retrofit.request.SearchCityRequest
import ru.garnetix.common.entity.retrofit.request.SendMessageRequest
import ru.garnetix.common.entity.retrofit.request.ServiceBookingsRequest
import ru.garnetix.common.entity.retrofit.request.ServiceDescriptionRequest
import ru.garnetix.common.entity.retrofit.request.ServiceInfoRequest
import ru.garnetix.common.entity.retrofit.request.ServiceTimeRequest
import ru.garnetix.common.entity.retrofit.request.SimpleDatesRequest
import ru.garnetix.common.entity.retrofit.request.UrlPaymentRequest
import ru.garnetix.common.entity.retrofit.request.VersionRequest
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.common.entity.retrofit.response.AppointmentResponse
import ru.garnetix.common.entity.retrofit.response.AppointmentsResponse
import ru.garnetix.common.entity.retrofit.response.BadgesResponse
import ru.garnetix.common.entity.retrofit.response.BookingsResponse
import ru.garnetix.common.entity.retrofit.response.CatalogResponse
import ru.garnetix.common.entity.retrofit.response.CertificateResultPaymentResponse
import ru.garnetix.common.entity.retrofit.response.CheckKeyResponse
import ru.garnetix.common.entity.retrofit.response.CheckPhoneResponse
import ru.garnetix.common.entity.retrofit.response.CheckRegistrationResponse
import ru.garnetix.common.entity.retrofit.response.CheckServicesResponse
import ru.garnetix.common.entity.retrofit.response.CitiesResponse
import ru.garnetix.common.entity.retrofit.response.CityResponse
import ru.garnetix.common.entity.retrofit.response.CompaniesResponse
import ru.garnetix.common.entity.retrofit.response.CompanyResponse
import ru.garnetix.common.entity.retrofit.response.ConfirmBookingResponse
import ru.garnetix.common.entity.retrofit.response.CountResponse
import ru.garnetix.common.entity.retrofit.response.DatesResponse
import ru.garnetix.common.entity.retrofit.response.DealResponse
import ru.garnetix.common.entity.retrofit.response.DealsResponse
import ru.garnetix.common.entity.retrofit.response.DialogCreateResponse
import ru.garnetix.common.entity.retrofit.response.DialogNotifyResponse
import ru.garnetix.common.entity.retrofit.response.DialogsResponse
import ru.garnetix.common.entity.retrofit.response.ErrorResponse
import ru.garnetix.common.entity.retrofit.response.ExamplesResponse
import ru.garnetix.common.entity.retrofit.response.FavoriteResponse
import ru.garnetix.common.entity.retrofit.response.FileResponse
import ru.garnetix.common.entity.retrofit.response.FilterCategoryResponse
import ru.garnetix.common.entity.retrofit.response.FilterResponse
import ru.garnetix.common.entity.retrofit.response.GetCertificatePaymentResponse
import ru.garnetix.common.entity.retrofit.response.GetCertificateResponse
import ru.garnetix.common.entity.retrofit.response.GetCertificatesResponse
import ru.garnetix.common.entity.retrofit.response.GetCertificatesTemplatesResponse
import ru.garnetix.common.entity.retrofit.response.GroupServiceResponse
import ru.garnetix.common.entity.retrofit.response.GroupServicesResponse
import ru.garnetix.common.entity.retrofit.response.HistoryVersionsResponse
import ru.garnetix.common.entity.retrofit.response.HomeResponse
import ru.garnetix.common.entity.retrofit.response.KeyResponse
import ru.garnetix.common.entity.retrofit.response.LoginTypesResponse
import ru.garnetix.common.entity.retrofit.response.MessageResponse
import ru.garnetix.common.entity.retrofit.response.MessagesBadgeResponse
import ru.garnetix.common.entity.retrofit.response.MessagesResponse
import ru.garnetix.common.entity.retrofit.response.MobileCodeResponse
import ru.garnetix.common.entity.retrofit.response.OperationResponse
import ru.garnetix.common.entity.retrofit.response.PlaceListResponse
import ru.garnetix.common.entity.retrofit.response.PointsResponse
import ru.garnetix.common.entity.retrofit.response.PossibleValueFilterResponse
import ru.garnetix.common.entity.retrofit.response.PromocodeResponse
import ru.garnetix.common.entity.retrofit.response.ReadersResponse
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.common.entity.retrofit.response.ReviewResponse
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import ru.garnetix.common.entity.retrofit.response.ReviewsResponse
import ru.garnetix.common.entity.retrofit.response.ServiceDescriptionResponse
import ru.garnetix.common.entity.retrofit.response.ServiceInfoResponse
import ru.garnetix.common.entity.retrofit.response.ServiceTimeResponse
import ru.garnetix.common.entity.retrofit.response.ServicesResponse
import ru.garnetix.common.entity.retrofit.response.SimpleDatesResponse
import ru.garnetix.common.entity.retrofit.response.SuccessResponse
import ru.garnetix.common.entity.retrofit.response.TimesResponse
import ru.garnetix.common.entity.retrofit.response.UserBalanceResponse
import ru.garnetix.common.entity.retrofit.response.UserBonusesResponse
import ru.garnetix.common.entity.retrofit.response.UserDiscountResponse
import ru.garnetix.common.entity.retrofit.response.UserInfoResponse
import ru.garnetix.common.entity.retrofit.response.TgUserResponse
import ru.garnetix.common.entity.retrofit.response.ReferralDataResponse
import ru.garnetix.common.entity.retrofit.response.ReferralCompanyListResponse
import ru.garnetix.common.entity.retrofit.response.ReferralProgramResponse
import ru.garnetix.common.entity.retrofit.request.GetPromoCodeRequest
import ru.garnetix.common.entity.retrofit.response.UserResponse
import ru.garnetix.common.entity.retrofit.response.VersionResponse
import ru.garnetix.common.entity.retrofit.response.WorkerResponse
import ru.garnetix.common.entity.retrofit.response.WorkersResponse

/**
 * The constructor is private, so instances come only from the companion. The class implements both
 * Repository and LegacyService, which is why legacy calls such as apiLoadHome appear here as
 * overrides. Only seedPreferencesCodes, setCity, apiGetBadges, apiResetBadge and apiLoadChatBadge
 * do more than forward their arguments to one collaborator.
 */
class RepositoryImpl private constructor(
    private val preferences: Preferences,
    private val authService: AuthService,
    private val garnetixService: GarnetixService,
    private val legacyService: LegacyService,
    private val chatService: ChatService,
    private val database: DatabaseManager
) : Repository, LegacyService {
    companion object {
        @Volatile
        private var cached: RepositoryImpl? = null

        /** The repository, built on first use as getInstance does. */
        val instance: RepositoryImpl
            @JvmName("instance") get() = getInstance()

        /**
         * Returns cached if it is set. Otherwise it builds a repository from the preference and
         * database singletons and the four RetrofitManager services, then stores it. Each service
         * is read with !!, so all four must be set before the first call. If any is null, a
         * NullPointerException is thrown, nothing is cached, and a later call tries again.
         */
        @JvmStatic
        fun getInstance(): RepositoryImpl = cached ?: RepositoryImpl(
            PreferencesImpl.getInstance(),
            RetrofitManager.authService!!,
            RetrofitManager.garnetixService!!,
            RetrofitManager.legacyService!!,
            RetrofitManager.chatService!!,
            DatabaseManager.getInstance()
        ).also { cached = it }
    }

    /**
     * Both app-state calls return the service's Single unchanged, so the caller picks the
     * schedulers and decides when to subscribe.
     */
    override fun doAppInBackgroundApiCall(): Single<ErrorResponse> {
        return garnetixService.doAppInBackgroundApiCall()
    }
    override fun doAppInForegroundApiCall(): Single<ErrorResponse> {
        return garnetixService.doAppInForegroundApiCall()
    }
    /**
     * Bonus calls: the user's bonus summary takes no arguments. The operations list passes its
     * OperationsRequest unchanged and gets the same OperationResponse type that loadBalance
     * returns.
     */
    override fun loadUserBonuses(): Single<UserBonusesResponse> {
        return garnetixService.loadUserBonuses()
    }
    override fun loadBonuses(request: OperationsRequest): Single<OperationResponse> {
        return garnetixService.loadBonuses(request)
    }
    /**
     * Balance calls mirror the bonus pair: a summary with no arguments and an operations list
     * built from an OperationsRequest.
     */
    override fun loadUserBalance(): Single<UserBalanceResponse> {
        return garnetixService.loadUserBalance()
    }
    override fun loadBalance(request: OperationsRequest): Single<OperationResponse> {
        return garnetixService.loadBalance(request)
    }
    override fun loadUserDiscounts(): Single<UserDiscountResponse> {
        return garnetixService.loadUserDiscounts()
    }
    override fun loadUserInfo(): Single<UserInfoResponse> {
        return garnetixService.loadUserInfo()
    }
    /**
     * Group service calls: a single item is addressed by company id plus service id, while the
     * list, bookings and places take whole request objects.
     */
    override fun getGroupServiceItem(companyId: Int, serviceId: Int): Single<GroupServiceResponse> {
        return garnetixService.getGroupServiceItem(companyId, serviceId)
    }
    override fun getGroupServiceList(request: GroupServicesRequest): Single<GroupServicesResponse> {
        return garnetixService.getGroupServiceList(request)
    }
    override fun getGroupBookingList(request: ServiceBookingsRequest): Single<BookingsResponse> {
        return garnetixService.getGroupBookingList(request)
    }
    override fun getPlaceList(request: PlaceListRequest): Single<PlaceListResponse> {
        return garnetixService.getPlaceList(request)
    }
    /**
     * The company id travels separately from the request body and is forwarded in that same
     * position.
     */
    override fun confirmGroupBooking(
        companyId: Int,
        request: GroupConfirmRequest
    ): Single<ConfirmBookingResponse> {
        return garnetixService.confirmGroupBooking(companyId, request)
    }

    /**
     * Returns an Observable rather than a Single, which lets seedPreferencesCodes feed each
     * emission into concatMap.
     */
    override fun loadMobileCodes(): Observable<MobileCodeResponse> {
        return garnetixService.loadMobileCodes()
    }

    /**
     * All four arguments are nullable and are forwarded as given, null included. The Result return
     * type means the caller checks success or failure on the value.
     */
    override suspend fun getLoginTypes(
        country: String?,
        source: String?,
        version: String?,
        app: String?
    ): Result<LoginTypesResponse> {
        return garnetixService.getLoginTypes(country, source, version, app)
    }

    /**
     * Certificate templates: the list is fetched per company, and a single template by company id
     * plus template id.
     */
    override fun getCertificateTemplates(companyId: Int): Single<GetCertificatesTemplatesResponse> {
        return garnetixService.getCertificateTemplates(companyId)
    }

    override fun getCertificateTemplate(companyId: Int, templateId: Int): Single<GetCertificateResponse> {
        return garnetixService.getCertificateTemplate(companyId, templateId)
    }

    override fun getCertificates(cityId: Int, app: String): Single<GetCertificatesResponse> {
        return garnetixService.getCertificates(cityId)
    }
    /**
     * Sends the whole UrlPaymentRequest and returns the service's GetCertificatePaymentResponse.
     */
    override fun getUrlPayment(request: UrlPaymentRequest): Single<GetCertificatePaymentResponse> {
        return garnetixService.getUrlPayment(request)
    }

    /**
     * The certificate id is a String here, and the result is an Observable, so it may emit more
     * than once, unlike the Single-based calls around it.
     */
    override fun getResultPaymentCertificate(certificateId: String): Observable<CertificateResultPaymentResponse> {
        return garnetixService.getResultPaymentCertificate(certificateId)
    }

    /**
     * Hiding works on one entry by its Long id, or on every entry with no arguments. Both return a
     * SuccessResponse.
     */
    override fun apiHideEntry(id: Long): Single<SuccessResponse> {
        return garnetixService.apiHideEntry(id)
    }
    override fun apiHideAllEntries(): Single<SuccessResponse> {
        return garnetixService.apiHideAllEntries()
    }

    /**
     * All three ids are forwarded in the same order, so the caller must keep company, discount and
     * worker in that order.
     */
    override fun apiLoadServices(
        id: Int,
        discountId: Int,
        workerId: Int,
    ): Single<ServicesResponse> {
        return garnetixService.apiLoadServices(id, discountId, workerId)
    }

    /**
     * Coroutine overload, separate from the RxJava apiLoadReviews below. Which one runs
     * depends on the argument types at the call site.
     */
    override suspend fun apiLoadReviews(request: ReviewsListRequest?) = garnetixService.apiLoadReviews(request)

    /**
     * This and the next call both take a nullable FilterRequest. They use expression bodies, so
     * their return types are inferred from garnetixService, and changing the service signature
     * changes these overrides' types too.
     */
    override suspend fun apiLoadFilterCategory(request: FilterRequest?) = garnetixService.apiLoadFilterCategory(request)

    override suspend fun apiLoadPossibleValuesFilter(request: FilterRequest?) = garnetixService.apiLoadPossibleValuesFilter(request)

    override fun apiLoadDeals(request: DealsRequest): Single<DealsResponse> {
        return garnetixService.apiLoadDeals(request)
    }
    /**
     * All four Ints are forwarded in the same order, so limit and offset must not be swapped when
     * calling.
     */
    override fun apiLoadAppointments(
        limit: Int,
        offset: Int,
        past: Int,
        version: Int
    ): Single<AppointmentsResponse> {
        return garnetixService.apiLoadAppointments(limit, offset, past, version)
    }
    /**
     * Cancelling returns an ErrorResponse, and fetching rules by the same Long id returns a
     * ReservationResponse.
     */
    override fun apiCancelAppointment(id: Long): Single<ErrorResponse> {
        return garnetixService.apiCancelAppointment(id)
    }
    override fun apiGetRules(id: Long): Single<ReservationResponse> {
        return garnetixService.apiGetRules(id)
    }
    /**
     * Also used by setCity, which subscribes to it itself whenever a city is saved.
     */
    override fun apiCityChange(cityId: Int): Single<CityResponse> {
        return garnetixService.apiCityChange(cityId)
    }

    /**
     * Points and companies each take a single request object, passed on unchanged.
     */
    override fun apiLoadPoints(request: PointsRequest): Single<PointsResponse> {
        return garnetixService.apiLoadPoints(request)
    }

    override fun apiLoadCompaniesById(request: CompaniesRequest): Single<CompaniesResponse> {
        return garnetixService.apiLoadCompaniesById(request)
    }

    override fun apiLoadDeal(id: Int): Single<DealResponse> {
        return garnetixService.apiLoadDeal(id)
    }

    /**
     * Both arguments have the same type, so the compiler cannot catch them being swapped. They are
     * forwarded as pRequest then qRequest.
     */
    override fun apiReservationAppointment(
        pRequest: MultiReservationRequest,
        qRequest: MultiReservationRequest,
    ): Single<ReservationResponse> {
        return garnetixService.apiReservationAppointment(pRequest, qRequest)
    }
    /**
     * The company id is given separately from the edit request and forwarded first.
     */
    override fun apiReservationEdit(
        company: Int,
        request: ReservationEditRequest
    ): Single<ReservationResponse> {
        return garnetixService.apiReservationEdit(company, request)
    }

    /**
     * The caller builds the multipart part. The url is forwarded with the part unchanged.
     */
    override fun apiLoadFile(url: String, file: MultipartBody.Part): Single<FileResponse> {
        return garnetixService.apiLoadFile(url, file)
    }

    /**
     * Applying and removing a promo code both accept a null request and report the outcome through
     * Result.
     */
    override suspend fun apiApplyPromocode(request: PromocodeRequest?): Result<PromocodeResponse> {
        return garnetixService.apiApplyPromocode(request)
    }

    override suspend fun apiRemovePromocode(request: RemovePromocodeRequest?): Result<ErrorResponse> {
        return garnetixService.apiRemovePromocode(request)
    }

    /**
     * Review calls: a check by company, a save with company, body and version, and a cancel by
     * company and appointment.
     */
    override suspend fun apiCheckReviews(companyId: Int): Result<AddReviewsResponse> {
        return garnetixService.apiCheckReviews(companyId)
    }
    override suspend fun apiSaveReviews(
        companyId: Int,
        request: SaveReviewRequest?,
        version: Int,
    ): Result<ReviewResponse> {
        return garnetixService.apiSaveReviews(companyId, request, version)
    }
    /**
     * The appointment id is a Long and the company an Int. They are forwarded in that order.
     */
    override suspend fun apiCheckPrices(appointmentId: Long, company: Int): Result<CheckServicesResponse> {
        return garnetixService.apiCheckPrices(appointmentId, company)
    }

    override suspend fun apiCancelReview(companyId: Int, appointmentId: Long): Result<SuccessResponse> {
        return garnetixService.apiCancelReview(companyId, appointmentId)
    }

    /**
     * Telegram calls go to authService, not garnetixService. The session id is the key for both.
     */
    override suspend fun authTg(sessionId: String, app: String, platform: String, version: Int): Result<UserResponse> =
        authService.authTg(sessionId, app, platform, version)

    override suspend fun getTgUser(sessionId: String): Result<TgUserResponse> = authService.getTgUser(sessionId)

    /**
     * Referral and promo code calls use expression bodies, so their return types come from
     * garnetixService. masterId and serviceId may be null and are forwarded as given.
     */
    override suspend fun getReferralData(companyId: Int, referralOfferId: String, masterId: Int?, serviceId: Int?) =
        garnetixService.getReferralData(companyId, referralOfferId, masterId, serviceId)

    override suspend fun getPromoCode(companyId: Int, request: GetPromoCodeRequest) =
        garnetixService.getPromoCode(companyId, request)

    override suspend fun getReferralProgram(companyId: Int) = garnetixService.getReferralProgram(companyId)

    override suspend fun getReferralCompanyList(companyId: Int) = garnetixService.getReferralCompanyList(companyId)

    /**
     * This three-argument overload and the six-argument one below are chosen by argument count at
     * the call site. Both go to authService and return Result<UserResponse>.
     */
    override suspend fun addSocialTokenApiCall(socialName: String?, token: String?, device: String?): Result<UserResponse> {
        return authService.addSocialTokenApiCall(socialName, token, device)
    }

    override suspend fun addSocialTokenApiCall(socialName: String?, token: String?, device: String?,  uuid: String?,  app: String?, platform: String?): Result<UserResponse> {
        return authService.addSocialTokenApiCall(socialName, token, device, uuid, app, platform)
    }

    /**
     * Returns a Completable, so the caller only learns whether the call finished or failed. The
     * map may hold null values.
     */
    override fun doSendDeviceTokenApiCall(url: String, request: Map<String, String?>): Completable {
        return authService.doSendDeviceTokenApiCall(url, request)
    }

    /**
     * The phone number and code may be null, but the key is required. All three are forwarded in
     * this order.
     */
    override fun apiUserActivation(
        phoneNumber: String?,
        key: String,
        code: String?
    ): Single<UserResponse> {
        return authService.apiUserActivation(phoneNumber, key, code)
    }
    /**
     * The response type is Any, so callers can rely only on success or error, not on the content.
     */
    override fun apiLogout(token: String): Single<Any> {
        return authService.apiLogout(token)
    }
    /**
     * Registration check by raw phone number, and phone check by a CheckPhoneRequest. Both go to
     * authService.
     */
    override fun apiCheckRegistration(number: String): Single<CheckRegistrationResponse> {
        return authService.apiCheckRegistration(number)
    }

    override fun apiCheckPhone(request: CheckPhoneRequest): Single<CheckPhoneResponse> {
        return authService.apiCheckPhone(request)
    }
    /**
     * The captcha check takes its own url and entered text along with the same CheckPhoneRequest
     * used by apiCheckPhone.
     */
    override fun apiCheckCaptcha(
        url: String,
        text: String,
        request: CheckPhoneRequest
    ): Single<ErrorResponse> {
        return authService.apiCheckCaptcha(url, text, request)
    }
    /**
     * Registration, login, recovery and profile save each take one request object and all return a
     * UserResponse.
     */
    override fun apiRegistration(request: RegistrationRequest): Single<UserResponse> {
        return authService.apiRegistration(request)
    }
    override fun apiLogin(request: LoginRequest): Single<UserResponse> {
        return authService.apiLogin(request)
    }
    override fun apiRecovery(request: RecoveryRequest): Single<UserResponse> {
        return authService.apiRecovery(request)
    }
    override fun apiUserSave(request: SaveUserRequest): Single<UserResponse> {
        return authService.apiUserSave(request)
    }
    /**
     * The phone and type strings are forwarded as given, and the result is a KeyResponse.
     */
    override fun apiCheckMobileId(phone: String, type: String): Single<KeyResponse> {
        return authService.apiCheckMobileId(phone, type)
    }
    override fun apiCheckKey(request: CheckKeyRequest): Single<CheckKeyResponse> {
        return authService.apiCheckKey(request)
    }
    override fun apiDeactivation(): Single<ErrorResponse> {
        return authService.apiDeactivation()
    }

    /**
     * Takes no arguments and returns a UserResponse from authService.
     */
    override fun apiGetSession(): Single<UserResponse> {
        return authService.apiGetSession()
    }

    /**
     * Unlike the Single-based auth calls around it, this is a suspend call returning Result, and
     * the token may be null.
     */
    override suspend fun apiCheckToken(token: String?): Result<UserResponse> = authService.apiCheckToken(token)

    /**
     * Saving goes through preferences but still returns an Observable, which is what lets
     * seedPreferencesCodes chain it after a network load.
     */
    override fun setMobileCodes(mobileCodes: MobileCodeResponse): Observable<MobileCodeResponse> {
        return preferences.setMobileCodes(mobileCodes)
    }

    /**
     * Each MobileCodeResponse from loadMobileCodes is passed to setMobileCodes through concatMap.
     * A store does not start until the previous inner Observable has completed, so saves happen in
     * emission order. The returned stream emits whatever setMobileCodes emits, and an error in
     * either step ends it. Nothing happens until someone subscribes.
     */
    override fun seedPreferencesCodes(): Observable<MobileCodeResponse> {
        return loadMobileCodes().concatMap {
            setMobileCodes(it)
        }
    }

    /**
     * Reads the stored list synchronously, so it shows whatever the last completed
     * seedPreferencesCodes or setMobileCodes saved.
     */
    override fun getMobileCodes(): List<MobileCode> {
        return preferences.getMobileCodes()
    }

    /**
     * Location prompt flag: a plain read and write on preferences.
     */
    override fun alreadyAskForLocation(): Boolean {
        return preferences.alreadyAskForLocation()
    }

    override fun setAskForLocation(state: Boolean) {
        preferences.setAskForLocation(state)
    }

    /**
     * Notification hint flag, with the setter and getter in the same preferences store.
     */
    override fun setNotificationHintShown(state: Boolean) {
        preferences.setNotificationHintShown(state)
    }

    override fun isNotificationHintShown(): Boolean {
        return preferences.isNotificationHintShown()
    }

    /**
     * DNS, file and region settings. setFile takes a String but getFile returns a DNSConfig, so
     * preferences turns the stored text into that object.
     */
    override fun setDns(dns: String) {
        preferences.setDns(dns)
    }
    override fun getDns(): String {
        return preferences.getDns()
    }
    override fun setFile(file: String) {
        preferences.setFile(file)
    }
    override fun getFile(): DNSConfig {
        return preferences.getFile()
    }
    override fun setRegion(region: String) {
        preferences.setRegion(region)
    }
    override fun getRegion(): String {
        return preferences.getRegion()
    }

    /**
     * Subscribes to apiCityChange on the repository from getInstance, doing the network work on
     * the io scheduler and handling the result on the Android main thread. The subscription goes
     * into a CompositeDisposable created here, which is disposed when the response has isError
     * false or when the call fails.
     */
    override fun setCity(city: City) {
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
            getInstance().apiCityChange(city.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isError.not()) {
                        compositeDisposable.dispose()
                    }
                }, {
                    compositeDisposable.dispose()
                })
        )

        // Runs right after subscribing, before any response arrives, so the local city is saved
        // whatever the server answers.
        preferences.setCity(city)
    }
    /**
     * Returns the city from preferences as a non-null City.
     */
    override fun getCity(): City {
        return preferences.getCity()
    }

    /**
     * Dark and light are set by two calls with no arguments. Following the system theme is a
     * separate flag with its own setter and getter.
     */
    override fun setDarkTheme() {
        preferences.setDarkTheme()
    }

    override fun setLightTheme() {
        preferences.setLightTheme()
    }

    override fun isFollowSystemTheme(): Boolean {
        return preferences.isFollowSystemTheme()
    }
    override fun setFollowSystemTheme(isFollow: Boolean) {
        preferences.setFollowSystemTheme(isFollow)
    }
    override fun isDarkTheme(): Boolean {
        return preferences.isDarkTheme()
    }
    /**
     * The last map point is stored and read back as a LatLng through preferences.
     */
    override fun setLastGeoPoint(latLng: LatLng) {
        preferences.setLastGeoPoint(latLng)
    }

    override fun getLastGeoPoint(): LatLng {
        return preferences.getLastGeoPoint()
    }
    /**
     * Review opt-out and rating-dialog flags, each a setter paired with a reader.
     */
    override fun setUserChooseNoReview(choose: Boolean) {
        preferences.setUserChooseNoReview(choose)
    }
    override fun isUserNoReview(): Boolean {
        return preferences.isUserNoReview()
    }
    override fun setRatingDialogWasShown(choose: Boolean) {
        preferences.setRatingDialogWasShown(choose)
    }
    override fun isShowRatingDialog(): Boolean {
        return preferences.isShowRatingDialog()
    }
    /**
     * First-start flag: setStarted writes it and isStarted reads it back.
     */
    override fun setStarted(firstStart: Boolean) {
        preferences.setStarted(firstStart)
    }
    override fun isStarted(): Boolean {
        return preferences.isStarted()
    }
    /**
     * The device token is a non-null String in both directions.
     */
    override fun setDeviceToken(deviceToken: String) {
        preferences.setDeviceToken(deviceToken)
    }
    override fun getDeviceToken(): String {
        return preferences.getDeviceToken()
    }
    /**
     * The country code is set with setCheckedCountry and read back with getCheckedCountryCode.
     */
    override fun setCheckedCountry(code: String) {
        preferences.setCheckedCountry(code)
    }

    override fun getCheckedCountryCode(): String {
        return preferences.getCheckedCountryCode()
    }

    /**
     * The token update counter is increased here with no argument, and getUpdatesCount reads its
     * current value.
     */
    override fun incrementTokenUpdateCount() {
        preferences.incrementTokenUpdateCount()
    }
    override fun getUpdatesCount(): Int {
        return preferences.getUpdatesCount()
    }

    /**
     * Takes no argument, so the launch count is updated inside preferences, and getLaunchTimes
     * reads it back.
     */
    override fun setLaunchTimes() {
        preferences.setLaunchTimes()
    }

    override fun getLaunchTimes(): Int {
        return preferences.getLaunchTimes()
    }

    /**
     * The last rate-prompt date is a Long. getDaysFromLastShow returns an Int day count computed
     * in preferences.
     */
    override fun setLastShowRateDate(date: Long) {
        preferences.setLastShowRateDate(date)
    }

    override fun getInstallTime(): Long {
        return preferences.getInstallTime()
    }

    override fun getDaysFromLastShow(): Int {
        return preferences.getDaysFromLastShow()
    }

    /**
     * Update dialog flag, with the setter and getter side by side.
     */
    override fun setUpdateDialogShow(state: Boolean) {
        preferences.setUpdateDialogShow(state)
    }

    override fun isUpdateDialogShown(): Boolean {
        return preferences.isUpdateDialogShown()
    }

    /**
     * The last update version is stored and read as an Int.
     */
    override fun setLastUpdateVersion(versionCode: Int) {
        preferences.setLastUpdateVersion(versionCode)
    }
    override fun getLastUpdateVersion(): Int {
        return preferences.getLastUpdateVersion()
    }

    /**
     * Accepts null. The user, token, name, phone, id and email getters below all read from the
     * same preferences store.
     */
    override fun setUserResponse(userResponse: UserResponse?) {
        preferences.setUserResponse(userResponse)
    }

    override fun getUser(): User? {
        return preferences.getUser()
    }

    override fun getToken(): String? {
        return preferences.getToken()
    }

    override fun getUserName(): String? {
        return preferences.getUserName()
    }

    override fun getUserPhone(): String?{
        return preferences.getUserPhone()
    }
    override fun getUserId(): Int{
        return preferences.getUserId()
    }
    override fun getUserEmail(): String?{
        return preferences.getUserEmail()
    }
    /**
     * deleteAuth clears the stored auth, and isUserAuthenticated reads its state from preferences.
     */
    override fun deleteAuth() {
        preferences.deleteAuth()
    }

    override fun isUserAuthenticated(): Boolean {
        return preferences.isUserAuthenticated()
    }

    /**
     * The setter accepts null, but the getter always returns a non-null String.
     */
    override fun setUUID(uuid: String?) {
        preferences.setUUID(uuid)
    }
    override fun getUUID(): String {
        return preferences.getUUID()
    }

    /**
     * The current version is an Int, stored and read through preferences.
     */
    override fun setCurrentVersion(version: Int) {
        preferences.setCurrentVersion(version)
    }
    override fun getCurrentVersion(): Int {
        return preferences.getCurrentVersion()
    }
    /**
     * The start day of the week is passed as an Int day number.
     */
    override fun setStartDayOfWeek(dayNumber: Int) {
        preferences.setStartDayOfWeek(dayNumber)
    }
    override fun getCurrentStartDayOfWeek(): Int {
        return preferences.getCurrentStartDayOfWeek()
    }
    /**
     * The language may be null. getAppLocale returns a non-null Locale from preferences.
     */
    override fun setAppLang(lang: String?) {
        preferences.setAppLang(lang)
    }

    override fun getAppLang(): String? {
        return preferences.getAppLang()
    }
    override fun getAppLocale(): Locale {
        return preferences.getAppLocale()
    }
    /**
     * The account name may be null in both directions.
     */
    override fun setAccountName(accountName: String?) {
        preferences.setAccountName(accountName)
    }
    override fun getAccountName(): String? {
        return preferences.getAccountName()
    }
    /**
     * setNotFirstLaunch takes no argument and sets the state that isFirstLunch reads.
     */
    override fun setNotFirstLaunch() {
        preferences.setNotFirstLaunch()
    }
    override fun isFirstLunch(): Boolean {
        return preferences.isFirstLunch()
    }
    /**
     * Configuration-changed flag, with a reader and a setter.
     */
    override fun isConfigurationChanged(): Boolean {
        return preferences.isConfigurationChanged()
    }
    override fun setConfigurationChanged(state: Boolean) {
        preferences.setConfigurationChanged(state)
    }
    /**
     * Need-update flag, with a setter and a reader.
     */
    override fun setNeedUpdateVersion(state: Boolean) {
        preferences.setNeedUpdateVersion(state)
    }
    override fun isNeedUpdateVersion(): Boolean {
        return preferences.isNeedUpdateVersion()
    }
    /**
     * Version number of the last closed banner, stored as an Int.
     */
    override fun getLastVersionOfClosedBanner(): Int {
        return preferences.getLastVersionOfClosedBanner()
    }
    override fun setLastVersionOfClosedBanner(state: Int) {
        preferences.setLastVersionOfClosedBanner(state)
    }
    /**
     * The reviews request time is kept in milliseconds as a Long.
     */
    override fun setReviewsRequestTime(millis: Long) {
        preferences.setReviewsRequestTime(millis)
    }
    override fun getReviewsRequestTime(): Long {
        return preferences.getReviewsRequestTime()
    }
    /**
     * The selected sort may be null in both directions.
     */
    override fun setSelectedSort(sort: String?) {
        preferences.setSelectedSort(sort)
    }
    override fun getSelectedSort(): String? {
        return preferences.getSelectedSort()
    }

    /**
     * Each BadgesResponse from the legacy call is passed to updateBadges through concatMap, in
     * order. The returned Observable emits what updateBadges emits.
     */
    override fun apiGetBadges(v: Int, app: String): Observable<BadgesResponse> {
        return legacyService.apiGetBadges().concatMap {
            updateBadges(it)
        }
    }
    /**
     * The same controller string is sent to the legacy call and then passed to resetBadges with
     * each response, so both steps act on the same controller.
     */
    override fun apiResetBadge(controller: String): Observable<Any> {
        return legacyService.apiResetBadge(controller).concatMap { resetBadges(it, controller) }
    }
    /**
     * Catalog loading is a suspend call returning Result, and its request may be null.
     */
    override suspend fun apiLoadCatalog(request: CatalogRequest?): Result<CatalogResponse> {
        return legacyService.apiLoadCatalog(request)
    }
    /**
     * Favorite add and remove by company id go to legacyService and return an ErrorResponse.
     */
    override fun apiFavoriteAdd(company: Int): Single<ErrorResponse> {
        return legacyService.apiFavoriteAdd(company)
    }
    override fun apiFavoriteRemove(company: Int): Single<ErrorResponse> {
        return legacyService.apiFavoriteRemove(company)
    }
    /**
     * Filters are loaded per city id.
     */
    override fun apiLoadFilters(cityId: Int): Single<FilterResponse> {
        return legacyService.apiLoadFilters(cityId)
    }
    /**
     * The complaint request may be null, and the outcome comes back as a Result.
     */
    override suspend fun apiComplaint(request: ComplaintRequest?): Result<ErrorResponse> {
        return legacyService.apiComplaint(request)
    }
    /**
     * An appointment is loaded by its Long id together with a type string.
     */
    override fun apiLoadAppointment(id: Long, type: String): Single<AppointmentResponse> {
        return legacyService.apiLoadAppointment(id, type)
    }
    /**
     * The move request is forwarded whole, and the moved appointment comes back.
     */
    override fun apiMoveAppointment(request: MoveAppointmentRequest): Single<AppointmentResponse> {
        return legacyService.apiMoveAppointment(request)
    }
    /**
     * Home content is fetched with a HomeRequest and returned as a Single.
     */
    override  fun apiLoadHome(request: HomeRequest): Single<HomeResponse> {
        return legacyService.apiLoadHome(request)
    }
    /**
     * Suspend call returning Result, unlike the Single-based legacy calls around it.
     */
    override suspend fun apiLoadCompany(companyId: Int): Result<CompanyResponse> {
        return legacyService.apiLoadCompany(companyId)
    }

    /**
     * Listing and searching cities both return CitiesResponse. Checking a city by name and country
     * returns a count.
     */
    override  fun apiLoadCities(request: CitiesRequest): Single<CitiesResponse> {
        return legacyService.apiLoadCities(request)
    }

    override  fun apiSearchCity(request: SearchCityRequest): Single<CitiesResponse> {
        return legacyService.apiSearchCity(request)
    }

    override  fun apiCheckCity(
        city: String,
        country: String
    ): Single<CountResponse> {
        return legacyService.apiCheckCity(city, country)
    }

    /**
     * This Single-based overload takes a company id and ReviewsRequest. The suspend one near the
     * top of the class takes a nullable ReviewsListRequest.
     */
    override  fun apiLoadReviews(id: Int, request: ReviewsRequest): Single<ReviewsResponse> {
        return legacyService.apiLoadReviews(id, request)
    }
    /**
     * Removing a review is a suspend call keyed by a Long id.
     */
    override  suspend fun apiRemoveReview(id: Long): Result<ErrorResponse> {
        return legacyService.apiRemoveReview(id)
    }
    /**
     * This second pair of favorite calls goes through legacyService methods separate from
     * apiFavoriteAdd and apiFavoriteRemove.
     */
    override  fun apiAddToFavorites(id: Int): Single<ErrorResponse> {
        return legacyService.apiAddToFavorites(id)
    }
    override  fun apiRemoveFromFavorites(id: Int): Single<ErrorResponse> {
        return legacyService.apiRemoveFromFavorites(id)
    }
    /**
     * Marks an example as a favorite, with everything carried in the request object.
     */
    override  fun apiFavoriteExample(request: FavoriteExampleRequest): Single<ErrorResponse> {
        return legacyService.apiFavoriteExample(request)
    }
    /**
     * Examples and service descriptions are each loaded from one request object.
     */
    override  fun apiLoadExamples(request: ExamplesRequest): Single<ExamplesResponse> {
        return legacyService.apiLoadExamples(request)
    }
    override  fun apiLoadServiceDescription(request: ServiceDescriptionRequest): Single<ServiceDescriptionResponse> {
        return legacyService.apiLoadServiceDescription(request)
    }
    /**
     * The worker list is a suspend Result call, while a single worker is fetched through a Single.
     */
    override  suspend fun apiLoadWorkers(companyId: Int): Result<WorkersResponse> {
        return legacyService.apiLoadWorkers(companyId)
    }
    override  fun apiLoadWorker(workerId: Int): Single<WorkerResponse> {
        return legacyService.apiLoadWorker(workerId)
    }
    /**
     * The time list is fetched with a ServiceTimeRequest and returned as a Single.
     */
    override  fun apiGetTimeList(request: ServiceTimeRequest): Single<ServiceTimeResponse> {
        return legacyService.apiGetTimeList(request)
    }
    /**
     * apiGetDates is overloaded: the suspend form takes a SimpleDatesRequest and returns Result,
     * the Single form takes a DatesRequest. The call site's argument type picks one.
     */
    override  suspend fun apiGetDates(request: SimpleDatesRequest?): Result<SimpleDatesResponse> {
        return legacyService.apiGetDates(request)
    }
    override  fun apiGetDates(request: DatesRequest?): Single<DatesResponse> {
        return legacyService.apiGetDates(request)
    }
    /**
     * Times for several services are fetched with one MultiTimesRequest.
     */
    override  fun apiGetTimes(request: MultiTimesRequest): Single<TimesResponse> {
        return legacyService.apiGetTimes(request)
    }
    /**
     * Cancellation returns an ErrorResponse and confirmation a SuccessResponse. Each takes its own
     * request type.
     */
    override  fun apiReservationCancel(request: ReservationCancelRequest): Single<ErrorResponse> {
        return legacyService.apiReservationCancel(request)
    }
    override  fun apiReservationConfirm(request: ReservationConfirmRequest): Single<SuccessResponse> {
        return legacyService.apiReservationConfirm(request)
    }
    /**
     * Service info, app version and archive clearing are single forwards to legacyService.
     */
    override  fun apiLoadServiceInfo(request: ServiceInfoRequest): Single<ServiceInfoResponse> {
        return legacyService.apiLoadServiceInfo(request)
    }
    override  fun apiLoadVersion(request: VersionRequest): Single<VersionResponse> {
        return legacyService.apiLoadVersion(request)
    }
    override  fun apiClearArchive(): Single<ErrorResponse> {
        return legacyService.apiClearArchive()
    }
    /**
     * The app string is forwarded, and each MessagesBadgeResponse is passed to resetMessages
     * through concatMap. The stream emits what resetMessages emits.
     */
    override fun apiLoadChatBadge(app: String): Observable<MessagesBadgeResponse> {
        return chatService.apiLoadChatBadge(app).concatMap {
            resetMessages(it)
        }
    }
    override fun apiLoadDialogs(
        @QueryMap dialogsRequest: DialogsRequest,
        v: Int,
    ): Single<DialogsResponse> {
        return chatService.apiLoadDialogs(dialogsRequest)
    }
    /**
     * Loading an existing dialog and creating one both return DialogCreateResponse.
     */
    override fun apiLoadDialog(request: DialogRequest): Single<DialogCreateResponse> {
        return chatService.apiLoadDialog(request)
    }

    override fun apiDialogCreate(request: DialogCreateRequest, v: Int): Single<DialogCreateResponse> {
        return chatService.apiDialogCreate(request)
    }

    /**
     * Leaving a dialog needs both the dialog id and the company id.
     */
    override fun apiExitDialog(dialog: Int, company: Int): Single<ErrorResponse> {
        return chatService.apiExitDialog(dialog, company)
    }
    /**
     * Marks messages as read using the ReadMessagesRequest as given.
     */
    override fun apiReadMessages(request: ReadMessagesRequest): Single<ErrorResponse> {
        return chatService.apiReadMessages(request)
    }
    /**
     * This favorite call goes to chatService and returns a FavoriteResponse.
     */
    override fun apiFavorite(id: Int): Single<FavoriteResponse> {
        return chatService.apiFavorite(id)
    }
    /**
     * Notification setup and the writing indicator both take only a dialog id.
     */
    override fun apiSetupDialogNotification(dialog: Int): Single<DialogNotifyResponse> {
        return chatService.apiSetupDialogNotification(dialog)
    }
    override fun apiChatWriting(dialog: Int): Single<ErrorResponse> {
        return chatService.apiChatWriting(dialog)
    }

    /**
     * Sending, fetching one message and loading a list all go to chatService.
     */
    override fun apiSendMessage(request: SendMessageRequest): Single<MessageResponse> {
        return chatService.apiSendMessage(request)
    }
    override fun apiGetMessage(id: Int): Single<MessageResponse> {
        return chatService.apiGetMessage(id)
    }
    override fun apiLoadMessages(request: MessagesRequest): Single<MessagesResponse> {
        return chatService.apiLoadMessages(request)
    }
    /**
     * Readers are looked up by a Long id, while the other message calls here use Int ids.
     */
    override fun apiGetReaders(id: Long): Single<ReadersResponse> {
        return chatService.apiGetReaders(id)
    }
    /**
     * Both the message id and v are forwarded to chatService.
     */
    override fun apiRemoveMessage(id: Int, v: Int): Single<MessageResponse> {
        return chatService.apiRemoveMessage(id, v)
    }

    /**
     * Version history goes to garnetixService, and its request may be null.
     */
    override suspend fun getHistoryVersions(request: HistoryVersionsRequest?): Result<HistoryVersionsResponse> {
        return garnetixService.getHistoryVersions(request)
    }

    /**
     * Reads the user stored in the local database, not the one in preferences, so the two can
     * differ.
     */
    override fun getDBUser(): User? {
        return database.getDBUser()
    }

    /**
     * Returns a nullable Android Cursor. The caller holds it and must close it when done.
     */
    override fun getUserCursor(): Cursor? {
        return database.getUserCursor()
    }
    /**
     * deleteUser and deleteAll are separate database operations, forwarded as is.
     */
    override fun deleteUser() {
        database.deleteUser()
    }
    override fun deleteAll() {
        database.deleteAll()
    }
    /**
     * updateUser and saveUserToDB are two separate database calls. The second returns the
     * database's Unit result.
     */
    override fun updateUser(user: User) {
        database.updateUser(user)
    }
    override fun saveUserToDB(user: User) {
        return database.saveUserToDB(user)
    }


}
