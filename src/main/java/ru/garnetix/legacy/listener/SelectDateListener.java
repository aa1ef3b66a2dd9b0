package ru.garnetix.legacy.listener;

/**
 * A day picked in a calendar, in milliseconds.
 */
public interface SelectDateListener {
    void onSelectDate(long date);
}
