/*
 * Holds the schedule filter chips and their selection state for one screen. init replaces the
 * state with five fixed chips: four hour ranges and a weekend chip. setDate then parses each
 * schedule date and appends one month chip per distinct month through setDateFilter. selectFilter
 * and cleanFilter flip isSelected on the chip objects inside the current filters list, then
 * publish a copy of the state that shares that same list, with filterIsSelected updated. State
 * changes run through updateState in viewModelScope coroutines, while filterTime is a separate
 * LiveData that only receives what setFilterTime is given.
 */
package ru.garnetix.module.multientry

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseMVIViewModel

class FilterViewModel : BaseMVIViewModel<ScheduleSliderState, ScreenState>() {

    /**
     * The last non-null list passed to setDate, and findDatesFilters is its only reader.
     */
    private var listDate: ArrayList<DateSchedule>? = null

    /**
     * Not part of the MVI state, so selections made through selectFilter never reach it; only
     * setFilterTime writes it.
     */
    val filterTime = MutableLiveData<ArrayList<ScreenState.TimeOfDay>>()

    fun setFilterTime(listTime: List<ScreenState.TimeOfDay>) {
        viewModelScope.launch {
            // The ArrayList constructor copies the elements into a new list, so the published
            // value is not the caller's list object. postValue is used, so observers receive it
            // asynchronously.
            filterTime.postValue(ArrayList<ScreenState.TimeOfDay>(listTime))
        }
    }

    /**
     * The default-constructed state; the chips only appear after init runs.
     */
    override fun getInitialState(): ScheduleSliderState {
        return ScheduleSliderState()
    }

    override fun processIntents(intent: ScreenState) {
    }

    override fun init() {
        viewModelScope.launch {
            // The lambda ignores the previous state and builds a new one. Run init before setDate,
            // or month chips already appended would be dropped by this replacement.
            updateState {
                // The four hour ranges are inclusive and together cover 0..23 with no overlap. For
                // example, hour 14 falls only in the afternoon range 12..17 and hour 3 only in the
                // night range 0..5.
                ScheduleSliderState(
                    filters = arrayListOf(
                        ScreenState.TimeOfDay(
                            name = Garnetix.getStr(R.string.morning),
                            type = TypeTime.MORNING,
                            range = IntRange(6, 11)
                        ),
                        ScreenState.TimeOfDay(
                            name = Garnetix.getStr(R.string.afternoon),
                            type = TypeTime.AFTERNOON,
                            range = IntRange(12, 17)
                        ),
                        ScreenState.TimeOfDay(
                            name = Garnetix.getStr(R.string.evening),
                            type = TypeTime.EVENING,
                            range = IntRange(18, 23)
                        ),
                        ScreenState.TimeOfDay(
                            name = Garnetix.getStr(R.string.night),
                            type = TypeTime.NIGHT,
                            range = IntRange(0, 5)
                        ),
                        ScreenState.DayOf(
                            name = Garnetix.getStr(R.string.weekend),
                            type = TypeTime.WEEKEND,
                            listDay = mutableListOf("6", "7")
                        )
                    )
                )
            }
        }
    }

    /**
     * A null argument is ignored: the stored list and the existing chips stay as they are.
     */
    fun setDate(listDate: ArrayList<DateSchedule>? = null) {
        if (listDate != null) {
            // Month chips are only ever added, never removed. Calling this again with other dates
            // grows the chip list rather than rebuilding it.
            this@FilterViewModel.listDate = listDate
            findDatesFilters()
        }
    }

    /**
     * Turns each stored date into a month chip by reading its Calendar month and calling
     * setDateFilter with the matching TypeMonth, a "year-month" string and a 1-based month number.
     */
    private fun findDatesFilters() {

        listDate?.forEach { item ->
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(item.dateString)
            // Both the parser and this calendar use the default time zone, so the parsed midnight
            // stays on the same calendar day and month.
            val calendar: Calendar = Calendar.getInstance(Locale.ROOT)
            // parse throws ParseException when the string does not start with a yyyy-MM-dd date,
            // so a malformed dateString stops the whole loop. The !! only satisfies the nullable
            // return type.
            calendar.time = date!!
            // Year and month name are taken from the schedule date itself
            when (calendar.get(Calendar.MONTH)) {
                // Calendar.MONTH is zero-based, so each branch adds one. For example, "2024-03-15"
                // gives MONTH 2, which maps to MARCH, date "2024-3" and monthValue 3.
                0 -> {
                    val type = TypeMonth.JANUARY
                    // The month number is not zero-padded ("2024-1", not "2024-01"). The
                    // assignment happens before setDateFilter checks for duplicates, so when
                    // several dates fall in the same month, the last one processed sets the year.
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-1"
                    )
                    // LONG_STANDALONE asks for the stand-alone month name, the form used without a
                    // day, in Garnetix.getLocale(). If no name is available, the chip name is an empty
                    // string.
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 1
                    )
                }
                // Same pattern as January: the zero-based month 1 becomes "year-2" and monthValue
                // 2.
                1 -> {
                    val type = TypeMonth.FEBRUARY
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-2"
                    )
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 2
                    )
                }
                2 -> {
                    val type = TypeMonth.MARCH
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-3"
                    )
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 3
                    )
                }
                3 -> {
                    val type = TypeMonth.APRIL
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-4"
                    )
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 4
                    )
                }
                4 -> {
                    val type = TypeMonth.MAY
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-5"
                    )
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 5
                    )
                }
                5 -> {
                    val type = TypeMonth.JUNE
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-6"
                    )
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 6
                    )
                }
                6 -> {
                    val type = TypeMonth.JULY
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-7"
                    )
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 7
                    )
                }
                7 -> {
                    val type = TypeMonth.AUGUST
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-8"
                    )
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 8
                    )
                }
                8 -> {
                    val type = TypeMonth.SEPTEMBER
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-9"
                    )
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 9
                    )
                }
                // From October on, the month part has two digits ("2024-10"), so these strings are
                // not of fixed width.
                9 -> {
                    val type = TypeMonth.OCTOBER
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-10"
                    )
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 10
                    )
                }
                10 -> {
                    val type = TypeMonth.NOVEMBER
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-11"
                    )
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 11
                    )
                }
                // With a Gregorian calendar from Locale.ROOT, MONTH only ranges over 0..11, so
                // there is no else branch. Here 11 becomes "year-12" and monthValue 12.
                11 -> {
                    val type = TypeMonth.DECEMBER
                    type.date = (
                        "${calendar.get(Calendar.YEAR)}-12"
                    )
                    setDateFilter(
                        name = calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG_STANDALONE,
                                Garnetix.getLocale()
                            )?.capitalize() ?: "", type = type, monthValue = 12
                    )
                }
            }
        }
    }

    /**
     * Adds a Month chip unless one with the same type already exists. Dates in January 2024 and
     * January 2025 therefore produce a single January chip.
     */
    private fun setDateFilter(name: String, type: TypeMonth, monthValue: Int) {
        // The duplicate check reads state.value when the method is called, but the add itself runs
        // later inside the launched coroutine.
        val findDate =
            state.value?.filters?.filterIsInstance<ScreenState.Month>()?.any {
                it.type == type
            } ?: false
        // If filters is null, the check yields false and the add below does nothing, because the
        // safe call skips apply.
        if (!findDate) {
            viewModelScope.launch {
                updateState {
                    it.copy(
                        filters = it.filters?.apply {
                            // apply appends to the existing list in place, after the five default
                            // chips, in the order the dates were processed. The copy then holds
                            // that same list instance.
                            add(ScreenState.Month(name, type, monthValue))

                        },
                    )
                }
            }
        }
    }

    /**
     * Clears every chip, whatever its kind, and resets filterIsSelected to false.
     */
    fun cleanFilter() {
        viewModelScope.launch {
            updateState { it.run {
                // map is used only for its side effect of setting each chip's isSelected. The
                // resulting list is discarded, and the same filters instance is put back into the
                // copy.
                filters?.map {
                    it.isSelected = false
                }
                copy(
                    filterIsSelected = false,
                    filters = filters
                )
            } }
        }
    }

    /**
     * Toggles the chip that equals filter (compared with ==). Month chips act as a single choice
     * among months, while time-of-day and weekend chips toggle independently.
     */
    fun selectFilter(filter: ScreenState) {
        viewModelScope.launch {
            when (filter) {
                is ScreenState.Month -> updateState { it.run {
                    // Inside run, filters and filterIsSelected refer to the current state object,
                    // so these writes mutate it before copy is taken.
                    filters?.forEach {
                        if (it == filter) {
                            it.isSelected = !it.isSelected
                        }
                        // Keeps at most one month selected. For example, with March selected,
                        // tapping April sets April to true and March to false, while time-of-day
                        // and weekend chips keep their state.
                        if (it != filter && it is ScreenState.Month) {
                            it.isSelected = false
                        }
                        // This is recalculated on every pass of the loop, and only the value from
                        // the last pass counts. It is true while any chip of any kind is selected.
                        // With an empty list the loop never runs, so the flag keeps its previous
                        // value.
                        filterIsSelected = filters?.any { item -> item.isSelected } ?: false

                    }
                    // The copy takes the filterIsSelected value already written on the old state
                    // and the same mutated list.
                    copy(
                        filters = filters
                    )
                } }
                is ScreenState.TimeOfDay -> updateState { it.run {
                    // Time-of-day chips do not clear one another, so several hour ranges can be
                    // selected at once.
                    filters?.forEach {
                        if (it == filter) {
                            it.isSelected = !it.isSelected
                        }
                        filterIsSelected = filters?.any { item -> item.isSelected } ?: false
                    }
                    copy(
                        filters = filters
                    )
                } }
                is ScreenState.DayOf -> updateState { it.run {
                    // The weekend chip toggles alone and leaves every other chip unchanged, just
                    // as in the time-of-day branch.
                    filters?.forEach {
                        if (it == filter) {
                            it.isSelected = !it.isSelected
                        }
                        filterIsSelected = filters?.any { item -> item.isSelected } ?: false
                    }
                    copy(
                        filters = filters
                    )
                } }
            }
        }
    }
}
