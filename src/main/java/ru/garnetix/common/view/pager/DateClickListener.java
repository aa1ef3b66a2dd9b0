/*
 * Receives the timestamp of a tapped day cell.
 */
package ru.garnetix.common.view.pager;

public interface DateClickListener {
    void onDateClicked(long dateTime);
}
