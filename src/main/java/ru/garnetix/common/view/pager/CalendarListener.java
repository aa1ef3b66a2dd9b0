/*
 * Receives a selected date and each newly displayed month and year.
 */
package ru.garnetix.common.view.pager;

public interface CalendarListener {

    void onSelectDate(long date);

    void onChangeMonth(int month, int year);

}
