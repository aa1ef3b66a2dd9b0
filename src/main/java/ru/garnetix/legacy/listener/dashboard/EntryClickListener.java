package ru.garnetix.legacy.listener.dashboard;

import ru.garnetix.common.entity.retrofit.response.CompanyShort;

public interface EntryClickListener extends DashboardEvent {
    /**
     * Called with the company whose entry was clicked on the dashboard.
     */
    void onEntryClicked(CompanyShort company);
}
