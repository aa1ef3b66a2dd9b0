/*
 * Backs the screen for writing a review of a visit by turning each AddReviewIntent into either a
 * copy of AddReviewState or a repository call through safeApiCall. InitParameters fills the
 * company, employee and appointment fields that the complaint, repeat-appointment and save
 * handlers later read from state.value, falling back to 0 when they are absent. Saving and
 * repeating a booking end by sending signals with a Bundle rather than changing screens here.
 */
package ru.garnetix.feature_reviews.add_review.review

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.ServerImage
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.add_review.common.ImageUi
import ru.garnetix.feature_reviews.add_review.complaint.ComplaintDialog
import ru.garnetix.feature_reviews.add_review.match.MatchBottomDialog
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewIntent
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewState

class AddReviewViewModel : BaseMVIViewModel<AddReviewState, AddReviewIntent>() {

    override fun getInitialState() = AddReviewState()

    override fun processIntents(intent: AddReviewIntent) {
        // Each intent gets its own coroutine on Dispatchers.IO, a multi-threaded pool, so handlers
        // for different intents are not serialized against each other.
        viewModelScope.launch(Dispatchers.IO) {
            when (intent) {
                is AddReviewIntent.InitParameters -> processInitParameters(intent.visit, intent.rating)
                is AddReviewIntent.ChangeRating -> processChangeRating(intent.rating)
                is AddReviewIntent.EditText -> processUserText(intent.text)
                is AddReviewIntent.ChangePhotos -> processPhotos(intent.photos)
                is AddReviewIntent.SaveReview -> processSave()
                is AddReviewIntent.DeletePhoto -> processDelete(intent.image)
                is AddReviewIntent.StartComplaint -> startComplaint()
                is AddReviewIntent.Close -> view?.mviBack(dismiss = true)
                is AddReviewIntent.RepeatAppointment -> processRepeatAppointment(intent.appointmentId, intent.type)
                is AddReviewIntent.EditAnon -> editAnon(intent.isAnon)
            }
        }
    }

    private fun editAnon(isAnon: Boolean) {
        // editAnon is not a suspend function, so it starts its own coroutine in viewModelScope to
        // call the suspending updateState.
        viewModelScope.launch { updateState { it.copy(anonymous = isAnon) } }
    }

    private fun processRepeatAppointment(appointmentId: Long, type: String?) {
        // The price check needs companyId from state and sends 0 if the state has not been set
        // yet.
        safeApiCall(
            call = {
                repository.apiCheckPrices(appointmentId, state.value?.companyId ?: 0)
            },
            onSuccess = { data ->
                // a service whose price or duration differs from the booked one
                val isChanged = data.data.services.orEmpty().any { service ->
                    !(
                            service.cost == service.oldCost &&
                                    service.floating == service.oldFloating &&
                                    service.oldTime == service.time
                            )
                }
                if (isChanged) {
                    // For example, a service with cost 500 and oldCost 450 makes isChanged true,
                    // so MatchBottomDialog is shown with the current services instead of
                    // signalling directly.
                    view?.showDialog(
                        MatchBottomDialog.newInstance(
                            workerId = data.data.employee?.id ?: 0,
                            services = data.data.services,
                            company = Company(id = state.value?.companyId ?: 0, name = state.value?.companyName),
                            type = type
                        )
                    )
                } else {
                    // With no service changed, the booking data is passed straight to root; the
                    // employee id falls back to 0 when data.data.employee is null.
                    root?.onSignalReceived(
                        "RETRY_ENTRY_SIGNAL",
                        Bundle().apply {
                            putInt("master_id", data.data.employee?.id ?: 0)
                            putParcelable(
                                "beauty_shop",
                                Company(id = state.value?.companyId ?: 0, name = state.value?.companyName)
                            )
                            putParcelableArrayList("services", data.data.services)
                            putString("type", type)
                        }
                    )
                }
            },
            onError = { onError(it) }
        )
    }

    private fun startComplaint() {
        view?.showDialog(
            ComplaintDialog.newInstance(
                state.value?.companyId ?: 0,
                state.value?.companyName,
                state.value?.companyIcon,
                state.value?.companyAddress,
                "review"
            )
        )
    }

    /**
     * removeIf edits the current images list in place and copy then reuses that same list object;
     * every image with a matching id is removed, and an id with no match leaves the list
     * unchanged.
     */
    private suspend fun processDelete(image: ImageUi) {
        updateState {
            val images = it.images
            images.removeIf { modelImage -> modelImage.id == image.id }
            it.copy(images = images)
        }
    }

    private suspend fun processSave() {
        // When state.value is null, nothing is sent and no signal follows.
        state.value?.let { safeState ->
            safeApiCall(
                call = {
                    repository.apiSaveReviews(safeState.companyId, safeState.toRequest(), 3)
                },
                onSuccess = { data ->
                    hideProgressDialog()
                    viewModelScope.launch {
                        // A rating above 3 marks the review as good: 4 gives good = true, 3 gives
                        // false; tipsUrl is copied unchanged.
                        updateState {
                            it.copy(tipsUrl = it.tipsUrl, saved = true, good = it.rating > 3)
                        }
                    }
                    view?.sendSignal(
                        "SAVE_REVIEW_SIGNAL",
                        Bundle().apply {
                            putParcelable("reviews", data.data)
                            // The appointment id is read from state when the signal is built,
                            // defaulting to 0L.
                            putLong("entry_id", state.value?.appointmentId ?: 0L)
                        },
                        false
                    )
                },
                onError = { onError(it) }
            )
        }
    }

    /**
     * updateStateImmediately is used without suspending, so the visit data is set in this call;
     * other intents read companyId from it.
     */
    private fun processInitParameters(visit: AddReviewsResponse.Visit, rating: Int) {
        updateStateImmediately {
            it.copy(
                appointmentId = visit.id,
                type = visit.type,
                companyId = visit.company.id,
                companyIcon = visit.company.icon,
                companyName = visit.company.name,
                employeeIcon = visit.employee.icon,
                employeeName = visit.employee.name,
                dateTime = visit.datetime,
                servicesNames = visit.services?.map { service -> service.name }?.joinToString(", "),
                rating = rating
            )
        }
    }

    private suspend fun processUserText(text: String) {
        updateState {
            it.copy(userText = text)
        }
    }

    private suspend fun processChangeRating(rating: Int) {
        updateState {
            it.copy(
                rating = rating
            )
        }
    }

    /**
     * New photos are appended after the existing ones, and a ServerImage with a null link becomes
     * an ImageUi with an empty link; unlike processDelete, this builds a new list.
     */
    private suspend fun processPhotos(files: ArrayList<ServerImage>) {
        updateState {
            it.copy(
                images = (it.images + files.map { modelImage -> ImageUi(modelImage.id, modelImage.link ?: "") })
                        as ArrayList<ImageUi>
            )
        }
    }

    override fun init() {
    }

}
