/*
 * Callback contract for item taps that may carry a value and for booking a deal. As a
 * DashboardEvent, it can sit in a widget's event list.
 */
package ru.garnetix.legacy.listener.company;

import androidx.annotation.Nullable;

import ru.garnetix.common.entity.Deal;
import ru.garnetix.legacy.listener.dashboard.DashboardEvent;

public interface ItemClickListener extends DashboardEvent {
    void onItemClicked(int itemId, @Nullable String value);

    void onBookClick(Deal deal);
}
