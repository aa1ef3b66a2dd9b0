/*
 * Drives the screen that lists visits awaiting a review and the reviews already written. init
 * loads the pending visits into two lists, raw visits and cards built from them, kept in the same
 * order. Each intent runs in its own coroutine on the IO dispatcher and updates shared state
 * through updateState. ItemClick records a card index that ChangeRating later uses, so the two
 * intents must arrive in that order. Written reviews come from a Pager created by InitParams and
 * are filtered again after a removal.
 */
package ru.garnetix.feature_reviews.add_review.list

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.GarnetixService
import ru.garnetix.common.entity.Company
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewListIntent
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewListState
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI
import ru.garnetix.feature_reviews.add_review.main.mvi.ReviewCardUi
import ru.garnetix.feature_reviews.add_review.match.MatchBottomDialog
import ru.garnetix.feature_reviews.add_review.review.AddReviewDialog

class ReviewsListViewModel : BaseMVIViewModel<ReviewListState, ReviewListIntent>() {

    /**
     * Index set by ItemClick. processRating uses it to index both visitsUi and visits, so it
     * assumes both lists hold the same visit at each position.
     */
    private var lastVisitClicked = 0
    /**
     * True while a review dialog is pending, so later rating taps only update the stars and do not
     * open more dialogs.
     */
    private var blockClick = false
    /**
     * Reviews removed so far. Each update emits a new set, which re-runs the combined flow built
     * in processRemoveReview.
     */
    private val removedItems = MutableStateFlow<Set<ReviewUI>>(setOf())

    override fun init() {
        // On success, visits and visitsUi are both built from the same response list in the same
        // order. A null list gives two empty lists.
        safeApiCall(
            call = { repository.apiCheckReviews() },
            onSuccess = { data ->
                hideProgressDialog()
                viewModelScope.launch {
                    updateState {
                        it.copy(
                            visits = data.data.list ?: arrayListOf(),
                            visitsUi = (data.data.list?.map {
                                ReviewCardUi(
                                    appointmentId = it.id,
                                    companyId = it.company.id,
                                    companyName = it.company.name,
                                    companyIcon = it.company.icon,
                                    dateTime = it.datetime,
                                    employeeName = it.employee.name,
                                    employeeIcon = it.employee.icon,
                                    servicesNames = it.services?.joinToString(", ") { it.name }
                                )
                            } ?: arrayListOf<ReviewCardUi>()) as ArrayList<ReviewCardUi>
                        )
                    }
                }
            },
            onError = ::onError
        )
    }

    override fun processIntents(intent: ReviewListIntent) {
        // Intents are launched separately, so a slow one such as a rating delay does not hold back
        // later intents.
        viewModelScope.launch(Dispatchers.IO) {
            when (intent) {
                is ReviewListIntent.InitParams -> processInitParams(intent.appointmentId)
                is ReviewListIntent.PageChange -> processPageChange(intent.page)
                is ReviewListIntent.SkipAfterRate -> processRemove(intent.appointmentId)
                is ReviewListIntent.SkipRate -> processSkipRate(
                    appointmentId = intent.appointmentId,
                    companyId = intent.companyId
                )

                is ReviewListIntent.ChangeRating -> processRating(intent.rating)
                is ReviewListIntent.ItemClick -> processItemClick(intent.position)
                is ReviewListIntent.RepeatAppointment -> processRepeatAppointment(
                    appointmentId = intent.appointmentId, companyId = intent.companyId,
                    companyName = intent.companyName, intent.type
                )

                is ReviewListIntent.GoToProfile -> processGoToProfile(intent.companyId, intent.companyName)
                is ReviewListIntent.RemoverReview -> processRemoveReview(intent.review)
            }
        }
    }

    private fun processItemClick(position: Int) {
        lastVisitClicked = position
    }

    private fun processInitParams(appointmentId: Long) {
        viewModelScope.launch {
            // Pages hold 20 items and start with 20. With a prefetch distance of 6, the next page
            // is requested when the list scrolls within 6 items of the loaded edge. cachedIn lets
            // new collectors reuse the loaded pages for as long as viewModelScope lives.
            updateStateImmediately {
                it.copy(
                    appointmentId = appointmentId,
                    list = Pager(
                        config = PagingConfig(
                            pageSize = 20,
                            prefetchDistance = 6,
                            enablePlaceholders = false,
                            initialLoadSize = 20
                        ),
                        pagingSourceFactory = { ReviewsPagerSource(this@ReviewsListViewModel, appointmentId) }
                    ).flow.cachedIn(viewModelScope)
                )
            }
        }
    }

    private suspend fun processRemoveReview(review: ReviewUI) {
        // The review is added to removedItems before the request is sent, and it stays there even
        // if the request fails.
        removeItem(review)
        runOnUi {
            showProgressDialog()
        }
        safeApiCall(
            call = { repository.apiRemoveReview(review.id) },
            onSuccess = {
                hideProgressDialog()
                state.value?.list.let { list ->
                    val flow = combine(list!!, removedItems) { data, _ ->
                        data.filter { result -> result != review }
                    }
                    viewModelScope.launch {
                        updateState {
                            it.copy(list = flow.cachedIn(viewModelScope))
                        }
                    }
                }
            },
            onError = ::onError
        )
    }

    private fun removeItem(review: ReviewUI) {
        removedItems.update {
            it + review
        }
    }

    private fun processGoToProfile(companyId: Int, companyName: String) {
        // The company id goes under "bsID" and the name under "company_name" in the signal sent to
        // root.
        root?.onSignalReceived(
            "OPEN_COMPANY_SIGNAL",
            Bundle().apply {
                putInt("bsID", companyId)
                putString("company_name", companyName)
            }
        )
    }

    private fun processRepeatAppointment(
        appointmentId: Long,
        companyId: Int,
        companyName: String,
        type: String?
    ) {
        safeApiCall(
            call = { repository.apiCheckPrices(appointmentId, companyId) },
            onSuccess = { success ->
                var showDialog = false
                success.data.services?.forEach {
                    // Any service whose cost, floating flag or time differs from its old value
                    // triggers the dialog. For example, cost 500 against oldCost 450 sets
                    // showDialog. If every field matches, the entry is repeated directly.
                    if (it.cost != it.oldCost || it.floating != it.oldFloating ||
                        it.oldTime != it.time
                    ) {
                        showDialog = true
                    }
                }

                if (showDialog) {
                    // If the response has no employee, the worker id passed on is 0.
                    view?.showDialog(
                        MatchBottomDialog.newInstance(
                            workerId = success.data.employee?.id ?: 0,
                            services = success.data.services,
                            company = Company(id = companyId, name = companyName),
                            type = type
                        )
                    )
                } else {
                    // When prices are unchanged, the employee, company, type and services are
                    // passed straight to root as a retry signal.
                    val bundle = Bundle()
                    bundle.putInt("master_id", success.data.employee?.id ?: 0)
                    bundle.putParcelable("beauty_shop", Company(id = companyId, name = companyName))
                    bundle.putString("type", type)
                    bundle.putParcelableArrayList("services", success.data.services)
                    root?.onSignalReceived("RETRY_ENTRY_SIGNAL", bundle)
                }
            },
            onError = ::onError
        )
    }

    private suspend fun processRating(rating: Int) {
        // The rating is written into the existing card object. State is then re-emitted with the
        // same list reference.
        state.value?.visitsUi?.get(lastVisitClicked)?.rating = rating
        updateState {
            it.copy(visitsUi = it.visitsUi)
        }
        // Only the first tap schedules the dialog. Taps within the next 700 ms only change the
        // stored rating, and the dialog reads the rating at the moment it opens. Taps of 3 and
        // then 5 in that window open the dialog with 5.
        if (blockClick) return
        blockClick = true
        // let repeated rating taps settle before opening the review dialog
        delay(700)
        state.value?.visits?.get(lastVisitClicked)?.let {
            view?.showDialog(
                AddReviewDialog.newInstance(
                    visit = it,
                    rate = state.value?.visitsUi?.get(lastVisitClicked)?.rating ?: 0
                )
            )
            // The short pause keeps a tap that lands just after the dialog opens from scheduling a
            // second one.
            delay(100L)
            blockClick = false
        }
    }

    private suspend fun processRemove(appointmentId: Long) {
        // Both lists are filtered by the same appointment id, so their positions stay aligned for
        // lastVisitClicked.
        state.value?.visitsUi?.removeIf { it.appointmentId == appointmentId }
        state.value?.visits?.removeIf {
            it.id == appointmentId
        }
        updateState {
            it.copy(visitsUi = it.visitsUi)
        }
    }

    private suspend fun processSkipRate(appointmentId: Long, companyId: Int) {
        runOnUi {
            showProgressDialog()
        }
        safeApiCall(
            call = { repository.apiCancelReview(companyId, appointmentId) },
            onSuccess = {
                hideProgressDialog()
                state.value?.visitsUi?.removeAt(state.value?.currentPage ?: 0)
                state.value?.visits?.removeIf {
                    it.id == appointmentId
                }
                viewModelScope.launch {
                    state.value?.let { currentState ->
                        if (currentState.visitsUi?.size == 0) {
                            processRemove(appointmentId)
                        }
                    }
                    updateState {
                        it.copy(
                            visitsUi = it.visitsUi,
                            visits = it.visits
                        )
                    }
                }

            },
            onError = ::onError
        )
    }

    private suspend fun processPageChange(page: Int) {
        // currentPage holds the pager position reported by the UI. processSkipRate uses it as the
        // index of the card to drop.
        updateState {
            it.copy(currentPage = page)
        }
    }

    /**
     * The initial state has an empty paged list, so the UI can collect list before InitParams
     * replaces it.
     */
    override fun getInitialState() = ReviewListState(
        list = flowOf(PagingData.from(emptyList<ReviewUI>())).cachedIn(viewModelScope)
    )
}
