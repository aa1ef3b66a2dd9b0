/*
 * Keeps the season ticket list screen in one StateFlow and fills it page by page through the list
 * use case, with the next offset kept in loadedCount. loadInitial clears the list and fetches the
 * first page, processOnLoadMore appends the page at the current offset, and the archive toggle
 * flips the filter before reloading. Click handlers return repository results to the caller
 * without touching state.
 */
package ru.garnetix.feature_abonements.list

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import ru.garnetix.common._domain.abonements.AbonementRepository
import ru.garnetix.common._domain.abonements.GetSeasonTicketsListUseCase
import ru.garnetix.common._domain.company.CompanyRepository

/**
 * ViewModel списка абонементов: пагинация, архив и бронирование.
 */
class SeasonTicketsListViewModel(
    private val abonementRepository: AbonementRepository,
    private val getSeasonTicketsList: GetSeasonTicketsListUseCase,
    private val companyRepository: CompanyRepository,
) {
    private val _state = MutableStateFlow(SeasonTicketsListState())
    val state: StateFlow<SeasonTicketsListState> = _state

    /**
     * A page shorter than this size is taken to mean there are no more pages.
     */
    private val pageSize: Int = 10
    /**
     * Offset for the next page, equal to the count of items received so far; only loadInitial
     * resets it.
     */
    private var loadedCount = 0

    suspend fun loadInitial() {
        loadedCount = 0
        _state.update {
            it.copy(
                isLoading = true,
                isLoadingMore = false,
                items = emptyList(),
                hasMore = true,
                showBookingUnavailable = false,
            )
        }
        // Read after the reset, so a filter flipped by processOnArchiveToggleClick is already in
        // place.
        val isArchive = _state.value.showArchived
        getSeasonTicketsList(isArchive, 0, pageSize).onSuccess { list ->
            loadedCount = list.size
            // hasMore stays true only for a full page: 10 results give true, and a later empty
            // page sets it false.
            _state.update { s ->
                s.copy(
                    isLoading = false,
                    items = list.map { SeasonTicketListUiModel.fromDomain(it) },
                    hasMore = list.size == pageSize,
                )
            }
        }.onFailure { _ ->
            _state.update { it.copy(isLoading = false, isLoadingMore = false) }
        }
    }

    suspend fun processOnLoadMore() {
        _state.update { it.copy(isLoadingMore = true) }
        val isArchive = _state.value.showArchived
        // After two full pages the offset is 20; on failure loadedCount and items stay unchanged.
        getSeasonTicketsList(isArchive, loadedCount, pageSize).onSuccess { list ->
            loadedCount += list.size
            _state.update { s ->
                s.copy(
                    isLoadingMore = false,
                    items = s.items + list.map { SeasonTicketListUiModel.fromDomain(it) },
                    hasMore = list.size == pageSize,
                )
            }
        }.onFailure { _ ->
            _state.update { it.copy(isLoadingMore = false) }
        }
    }

    suspend fun processOnArchiveToggleClick() {
        _state.update {
            it.copy(
                showArchived = !it.showArchived,
                items = emptyList(),
                hasMore = true,
                showBookingUnavailable = false,
            )
        }
        // loadInitial resets loadedCount to 0, so the other filter's list starts from the first
        // page.
        loadInitial()
    }

    /**
     * A null companyId is passed on as an empty string.
     */
    suspend fun processOnTicketClick(companyId: String?) =
        companyRepository.getCompany(companyId.orEmpty())

    suspend fun processOnBookClick(abonementId: String) =
        abonementRepository.getAbonement(abonementId)

    suspend fun loadCompanyAndOpenAppointment(companyId: String) =
        companyRepository.getCompany(companyId)

    suspend fun processOnBookingUnavailableDismiss() {
        _state.update { it.copy(showBookingUnavailable = false, bookingUnavailableMessage = "") }
    }

    suspend fun showBookingUnavailableDialog(message: String) {
        _state.update { it.copy(showBookingUnavailable = true, bookingUnavailableMessage = message) }
    }
}
