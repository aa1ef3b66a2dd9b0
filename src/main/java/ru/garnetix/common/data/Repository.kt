/*
 * Gathers in one interface what screens ask of the data layer: server calls, writes of stored
 * settings and access to the user kept in the local database. Older calls return RxJava Single,
 * Observable or Completable and report failure through onError, while suspend calls return a
 * Kotlin Result, so the caller reads failure from the value. Settings are read through the getters
 * inherited from RepositoryProperties and changed through the set… functions declared here. A
 * failure of either style can be passed as a Throwable to RestErrorFactory.createError, which maps
 * an HttpException, an IOException or anything else to the RestError a screen shows.
 */
package ru.garnetix.common.data

import android.database.Cursor

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Locale

import okhttp3.MultipartBody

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
 * The data layer as the app sees it: the server calls of the four services, the stored settings
 * and the cached user. [RepositoryImpl] implements it.
 */
interface Repository : RepositoryProperties {

    /**
     * Neither call takes an argument, so whatever it sends must come from state the implementation
     * already holds.
     */
    fun doAppInBackgroundApiCall(): Single<ErrorResponse>

    fun doAppInForegroundApiCall(): Single<ErrorResponse>

    /**
     * The user-level reads take no argument, while loadBonuses and loadBalance both take an
     * OperationsRequest and both answer with OperationResponse, so one handler of that type can
     * serve either list.
     */
    fun loadUserBonuses(): Single<UserBonusesResponse>

    fun loadBonuses(request: OperationsRequest): Single<OperationResponse>

    fun loadUserBalance(): Single<UserBalanceResponse>

    fun loadBalance(request: OperationsRequest): Single<OperationResponse>

    fun loadUserDiscounts(): Single<UserDiscountResponse>

    fun loadUserInfo(): Single<UserInfoResponse>

    /**
     * companyId comes before serviceId; both are Int, so swapped arguments still compile and ask
     * for a different item.
     */
    fun getGroupServiceItem(companyId: Int, serviceId: Int): Single<GroupServiceResponse>

    fun getGroupServiceList(request: GroupServicesRequest): Single<GroupServicesResponse>

    fun getGroupBookingList(request: ServiceBookingsRequest): Single<BookingsResponse>

    fun getPlaceList(request: PlaceListRequest): Single<PlaceListResponse>

    /**
     * The company id travels beside GroupConfirmRequest rather than inside it; apiReservationEdit
     * splits its arguments the same way.
     */
    fun confirmGroupBooking(
        companyId: Int,
        request: GroupConfirmRequest,
    ): Single<ConfirmBookingResponse>

    /**
     * Its element type is the one setMobileCodes takes and returns, so the two chain directly with
     * flatMap.
     */
    fun loadMobileCodes(): Observable<MobileCodeResponse>

    /**
     * Every argument is nullable, so a caller may leave any of them out by passing null.
     */
    suspend fun getLoginTypes(
        country: String?,
        source: String?,
        version: String?,
        app: String?,
    ): Result<LoginTypesResponse>

    fun getCertificateTemplates(companyId: Int): Single<GetCertificatesTemplatesResponse>

    fun getCertificateTemplate(companyId: Int, templateId: Int): Single<GetCertificateResponse>

    /**
     * app defaults to "garnetix"; Kotlin does not let an overriding function declare its own
     * default, so getCertificates(cityId) hands that value to every implementation.
     */
    fun getCertificates(cityId: Int, app: String = "garnetix"): Single<GetCertificatesResponse>

    fun getUrlPayment(request: UrlPaymentRequest): Single<GetCertificatePaymentResponse>

    /**
     * certificateId is a String, unlike the Int ids of the template calls, and the answer is an
     * Observable, so a subscriber may receive more than one value.
     */
    fun getResultPaymentCertificate(
        certificateId: String,
    ): Observable<CertificateResultPaymentResponse>

    /**
     * Entry ids are Long, as are appointment, review and reader ids elsewhere here, while company,
     * worker and message ids are Int.
     */
    fun apiHideEntry(id: Long): Single<SuccessResponse>

    fun apiHideAllEntries(): Single<SuccessResponse>

    /**
     * Three Int ids in the order id, discountId, workerId; a wrong order still compiles, so keep
     * it.
     */
    fun apiLoadServices(id: Int, discountId: Int, workerId: Int): Single<ServicesResponse>

    /**
     * This suspend overload takes a single nullable ReviewsListRequest; the Rx apiLoadReviews
     * below takes an Int id and a ReviewsRequest, and the different parameter lists keep them
     * apart.
     */
    suspend fun apiLoadReviews(request: ReviewsListRequest?): Result<ReviewsListResponse>

    suspend fun apiLoadFilterCategory(request: FilterRequest?): Result<FilterCategoryResponse>

    suspend fun apiLoadPossibleValuesFilter(
        request: FilterRequest?,
    ): Result<PossibleValueFilterResponse>

    fun apiLoadDeals(request: DealsRequest): Single<DealsResponse>

    /**
     * Calls through this interface get past 0 and version 3 unless given: apiLoadAppointments(20,
     * 40) asks with limit 20, offset 40, past 0, version 3.
     */
    fun apiLoadAppointments(
        limit: Int,
        offset: Int,
        past: Int = 0,
        version: Int = 3,
    ): Single<AppointmentsResponse>

    fun apiCancelAppointment(id: Long): Single<ErrorResponse>

    fun apiGetRules(id: Long): Single<ReservationResponse>

    fun apiCityChange(cityId: Int): Single<CityResponse>

    fun apiLoadPoints(request: PointsRequest): Single<PointsResponse>

    fun apiLoadCompaniesById(request: CompaniesRequest): Single<CompaniesResponse>

    fun apiLoadDeal(id: Int): Single<DealResponse>

    /**
     * pRequest and qRequest share one type, so a swapped pair compiles without warning; keep the
     * p-then-q order.
     */
    fun apiReservationAppointment(
        pRequest: MultiReservationRequest,
        qRequest: MultiReservationRequest,
    ): Single<ReservationResponse>

    fun apiReservationEdit(
        company: Int,
        request: ReservationEditRequest,
    ): Single<ReservationResponse>

    /**
     * The caller supplies the full url and a ready MultipartBody.Part, so naming the form part and
     * choosing its media type happen before this call.
     */
    fun apiLoadFile(url: String, file: MultipartBody.Part): Single<FileResponse>

    suspend fun apiApplyPromocode(request: PromocodeRequest?): Result<PromocodeResponse>

    suspend fun apiRemovePromocode(request: RemovePromocodeRequest?): Result<ErrorResponse>

    /**
     * companyId defaults to 0, so apiCheckReviews() with no argument passes 0 to the
     * implementation.
     */
    suspend fun apiCheckReviews(companyId: Int = 0): Result<AddReviewsResponse>

    /**
     * version has no default here, unlike the appointment list, so every caller must pick it.
     */
    suspend fun apiSaveReviews(
        companyId: Int,
        request: SaveReviewRequest?,
        version: Int,
    ): Result<ReviewResponse>

    /**
     * The appointment id (Long) comes before the company (Int), the reverse of apiCancelReview;
     * because the types differ, a swapped call fails to compile.
     */
    suspend fun apiCheckPrices(appointmentId: Long, company: Int): Result<CheckServicesResponse>

    suspend fun apiCancelReview(companyId: Int, appointmentId: Long): Result<SuccessResponse>

    /**
     * Two overloads share this name: three arguments select this form, and six select the one that
     * adds uuid, app and platform; all are String?, so resolution rests on the count alone.
     */
    suspend fun addSocialTokenApiCall(
        socialName: String?,
        token: String?,
        device: String?,
    ): Result<UserResponse>

    suspend fun addSocialTokenApiCall(
        socialName: String?,
        token: String?,
        device: String?,
        uuid: String?,
        app: String?,
        platform: String?,
    ): Result<UserResponse>

    /**
     * The caller supplies the address, and the body map may hold null values; a Completable
     * signals only completion or failure, so no answer body comes back.
     */
    fun doSendDeviceTokenApiCall(url: String, request: Map<String, String?>): Completable

    /**
     * key must be non-null, while phoneNumber and code may be null.
     */
    fun apiUserActivation(phoneNumber: String?, key: String, code: String?): Single<UserResponse>

    /**
     * The answer is typed Any, so a caller learns only whether the call succeeded, not any typed
     * field.
     */
    fun apiLogout(token: String): Single<Any>

    fun apiCheckRegistration(number: String): Single<CheckRegistrationResponse>

    fun apiCheckPhone(request: CheckPhoneRequest): Single<CheckPhoneResponse>

    /**
     * The caller supplies the address, and a CheckPhoneRequest, the type apiCheckPhone also takes,
     * goes with the captcha text.
     */
    fun apiCheckCaptcha(
        url: String,
        text: String,
        request: CheckPhoneRequest,
    ): Single<ErrorResponse>

    fun apiRegistration(request: RegistrationRequest): Single<UserResponse>

    fun apiLogin(request: LoginRequest): Single<UserResponse>

    fun apiRecovery(request: RecoveryRequest): Single<UserResponse>

    fun apiUserSave(request: SaveUserRequest): Single<UserResponse>

    fun apiCheckMobileId(phone: String, type: String): Single<KeyResponse>

    fun apiCheckKey(request: CheckKeyRequest): Single<CheckKeyResponse>

    fun apiDeactivation(): Single<ErrorResponse>

    /**
     * When a failure here goes through RestErrorFactory.createError, an HTTP 401 makes fromHttp
     * set httpCode to 401, so ApiError.isAuthError is true even if the envelope's code is "0"; a
     * code of "666" or "USER_NOT_AUTHORIZED" also counts.
     */
    fun apiGetSession(): Single<UserResponse>

    /**
     * token may be null; the answer has the UserResponse type that the login, registration and
     * session calls share.
     */
    suspend fun apiCheckToken(token: String?): Result<UserResponse>

    /** Signs in with a messenger-bot session once the bot has confirmed it. */
    suspend fun authTg(sessionId: String, app: String, platform: String, version: Int): Result<UserResponse>

    /** The messenger user of a bot session; isWait while the bot has not confirmed it. */
    suspend fun getTgUser(sessionId: String): Result<TgUserResponse>

    /** The client's code for a company's referral offer (no code until one is issued). */
    suspend fun getReferralData(companyId: Int, referralOfferId: String, masterId: Int?, serviceId: Int?): Result<ReferralDataResponse>

    /** Issues the client's code for a company's referral offer, or returns the one already issued. */
    suspend fun getPromoCode(companyId: Int, request: GetPromoCodeRequest): Result<ReferralDataResponse>

    /** A company's referral program. */
    suspend fun getReferralProgram(companyId: Int): Result<ReferralProgramResponse>

    /** The referral offers of a company. */
    suspend fun getReferralCompanyList(companyId: Int): Result<ReferralCompanyListResponse>

    /**
     * Taking and returning a MobileCodeResponse lets it sit in a flatMap after loadMobileCodes;
     * seedPreferencesCodes emits the same type without an argument.
     */
    fun setMobileCodes(mobileCodes: MobileCodeResponse): Observable<MobileCodeResponse>

    fun seedPreferencesCodes(): Observable<MobileCodeResponse>


    fun alreadyAskForLocation(): Boolean

    fun setAskForLocation(state: Boolean)





    /**
     * It takes a String while getFile in RepositoryProperties returns a DNSConfig, so the two do
     * not pair as one property.
     */
    fun setFile(file: String)






    /**
     * Dark and light are set by two argument-less calls, while isDarkTheme and isFollowSystemTheme
     * are read from RepositoryProperties, where the follow-system flag also has its own setter.
     */
    fun setDarkTheme()

    fun setLightTheme()






    /**
     * Declared in Kotlin, the set… functions here are called as functions; only settings whose
     * setter sits in RepositoryProperties, such as dns, can be assigned as properties.
     */
    fun setUserChooseNoReview(choose: Boolean)


    fun setRatingDialogWasShown(choose: Boolean)




    fun setDeviceToken(deviceToken: String)


    fun setCheckedCountry(code: String)


    fun incrementTokenUpdateCount()

    fun getUpdatesCount(): Int

    /**
     * It takes no argument, so the value it stores is decided inside the implementation.
     */
    fun setLaunchTimes()


    fun setLastShowRateDate(date: Long)

    fun getInstallTime(): Long


    fun setUpdateDialogShow(state: Boolean)


    /**
     * Version codes are plain Int values, as with setCurrentVersion in RepositoryProperties.
     */
    fun setLastUpdateVersion(versionCode: Int)

    fun getLastUpdateVersion(): Int

    /**
     * Accepts null, unlike updateUser and saveUserToDB, which require a User.
     */
    fun setUserResponse(userResponse: UserResponse?)



    /**
     * getUserName and getUserPhone may return null, while getUserId returns a plain Int, so a
     * missing id cannot show up as null.
     */
    fun getUserName(): String?

    fun getUserPhone(): String?

    fun getUserId(): Int


    fun deleteAuth()


    fun setUUID(uuid: String?)




    fun setStartDayOfWeek(dayNumber: Int)







    /**
     * It takes no flag, so each call writes the same state, unlike setConfigurationChanged below.
     */
    fun setNotFirstLaunch()


    /**
     * isConfigurationChanged and setConfigurationChanged are Kotlin functions, not a Java getter
     * and setter, so callers use them as calls rather than as one property.
     */
    fun isConfigurationChanged(): Boolean

    fun setConfigurationChanged(state: Boolean)

    fun setNeedUpdateVersion(state: Boolean)








    /**
     * The Observable<BadgesResponse> fits updateBadges in BadgesUpdates, which copies data into
     * BadgesHolder only when isError is false and then re-emits the response.
     */
    fun apiGetBadges(v: Int, app: String): Observable<BadgesResponse>

    /**
     * The answer is typed Any and fits resetBadges, which clears the controller's count in
     * BadgesHolder without looking at the response.
     */
    fun apiResetBadge(controller: String): Observable<Any>

    suspend fun apiLoadCatalog(request: CatalogRequest?): Result<CatalogResponse>

    fun apiFavoriteAdd(company: Int): Single<ErrorResponse>

    fun apiFavoriteRemove(company: Int): Single<ErrorResponse>

    fun apiLoadFilters(cityId: Int): Single<FilterResponse>

    suspend fun apiComplaint(request: ComplaintRequest?): Result<ErrorResponse>

    fun apiLoadAppointment(id: Long, type: String): Single<AppointmentResponse>

    fun apiMoveAppointment(request: MoveAppointmentRequest): Single<AppointmentResponse>

    fun apiLoadHome(request: HomeRequest): Single<HomeResponse>

    /**
     * The single company load is suspend while apiLoadCompaniesById is Rx, so they are called from
     * a coroutine and from a subscription respectively.
     */
    suspend fun apiLoadCompany(companyId: Int): Result<CompanyResponse>

    fun apiLoadCities(request: CitiesRequest): Single<CitiesResponse>

    fun apiSearchCity(request: SearchCityRequest): Single<CitiesResponse>

    /**
     * City and country go as two strings, and the answer is a count rather than a city.
     */
    fun apiCheckCity(city: String, country: String): Single<CountResponse>

    fun apiLoadReviews(id: Int, request: ReviewsRequest): Single<ReviewsResponse>

    suspend fun apiRemoveReview(id: Long): Result<ErrorResponse>

    fun apiAddToFavorites(id: Int): Single<ErrorResponse>

    fun apiRemoveFromFavorites(id: Int): Single<ErrorResponse>

    fun apiFavoriteExample(request: FavoriteExampleRequest): Single<ErrorResponse>

    fun apiLoadExamples(request: ExamplesRequest): Single<ExamplesResponse>

    fun apiLoadServiceDescription(
        request: ServiceDescriptionRequest,
    ): Single<ServiceDescriptionResponse>

    /**
     * The list of a company's workers is suspend, while a single worker loads through Rx.
     */
    suspend fun apiLoadWorkers(companyId: Int): Result<WorkersResponse>

    fun apiLoadWorker(workerId: Int): Single<WorkerResponse>

    fun apiGetTimeList(request: ServiceTimeRequest): Single<ServiceTimeResponse>

    /**
     * Both apiGetDates overloads take one nullable request, so apiGetDates(null) is ambiguous in
     * Kotlin and fails to compile; a typed null such as null as SimpleDatesRequest? picks this
     * suspend form.
     */
    suspend fun apiGetDates(request: SimpleDatesRequest?): Result<SimpleDatesResponse>

    fun apiGetDates(request: DatesRequest?): Single<DatesResponse>

    fun apiGetTimes(request: MultiTimesRequest): Single<TimesResponse>

    /**
     * Cancel answers with ErrorResponse and confirm with SuccessResponse, so their results are
     * handled as different types.
     */
    fun apiReservationCancel(request: ReservationCancelRequest): Single<ErrorResponse>

    fun apiReservationConfirm(request: ReservationConfirmRequest): Single<SuccessResponse>

    fun apiLoadServiceInfo(request: ServiceInfoRequest): Single<ServiceInfoResponse>

    fun apiLoadVersion(request: VersionRequest): Single<VersionResponse>

    fun apiClearArchive(): Single<ErrorResponse>

    /**
     * The Observable<MessagesBadgeResponse> fits resetMessages, which writes data.count into the
     * chat badge only when isError is false.
     */
    fun apiLoadChatBadge(app: String): Observable<MessagesBadgeResponse>

    /**
     * v travels beside the request, while ChatService.apiLoadDialogs takes only the request map;
     * apiDialogCreate has the same split.
     */
    fun apiLoadDialogs(dialogsRequest: DialogsRequest, v: Int): Single<DialogsResponse>

    fun apiLoadDialog(request: DialogRequest): Single<DialogCreateResponse>

    fun apiDialogCreate(request: DialogCreateRequest, v: Int): Single<DialogCreateResponse>

    /**
     * dialog and company are both Int, so a swapped call compiles; ChatService sends them as the
     * dialog and company query values.
     */
    fun apiExitDialog(dialog: Int, company: Int): Single<ErrorResponse>

    fun apiReadMessages(request: ReadMessagesRequest): Single<ErrorResponse>

    fun apiFavorite(id: Int): Single<FavoriteResponse>

    fun apiSetupDialogNotification(dialog: Int): Single<DialogNotifyResponse>

    fun apiChatWriting(dialog: Int): Single<ErrorResponse>

    fun apiSendMessage(request: SendMessageRequest): Single<MessageResponse>

    fun apiGetMessage(id: Int): Single<MessageResponse>

    fun apiLoadMessages(request: MessagesRequest): Single<MessagesResponse>

    /**
     * Readers are looked up by a Long id, while get and remove take an Int, as in ChatService.
     */
    fun apiGetReaders(id: Long): Single<ReadersResponse>

    fun apiRemoveMessage(id: Int, v: Int): Single<MessageResponse>

    /**
     * The request may be null, as with the other suspend loads here.
     */
    suspend fun getHistoryVersions(
        request: HistoryVersionsRequest?,
    ): Result<HistoryVersionsResponse>

    /**
     * The stored user may be absent, hence User?; getUser in RepositoryProperties is a separate
     * read.
     */
    fun getDBUser(): User?

    fun getUserCursor(): Cursor?

    fun deleteUser()

    fun deleteAll()

    /**
     * Both take a non-null User, unlike setUserResponse.
     */
    fun updateUser(user: User)

    fun saveUserToDB(user: User)
}
