package ru.garnetix.legacy.listener.dashboard;

/**
 * A tap on a company: its id and name.
 */
public interface CompanyClickListener extends DashboardEvent {
    void onCompanyClicked(int companyId, String name);
}
