package ru.garnetix.legacy.listener.dashboard;

import ru.garnetix.common.entity.retrofit.response.CompanyShort;

/**
 * The book button of a company on the dashboard.
 */
public interface EntryClickListener extends DashboardEvent {
    void onEntryClicked(CompanyShort item);
}
