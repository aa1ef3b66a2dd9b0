package ru.garnetix.listener.dashboard;

import ru.garnetix.migration.entity.Company;

public interface EntryClickListener extends DashboardEvent {
    /**
     * Called with the company whose entry was clicked on the dashboard.
     */
    void onEntryClickListener(Company company);
}
