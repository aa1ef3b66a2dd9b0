/*
 * Callback that receives the short company record of a clicked dashboard entry.
 */
package ru.garnetix.legacy.listener.dashboard;

public interface EntryClickListener extends DashboardEvent {
    void onEntryClicked(ru.garnetix.common.entity.retrofit.response.CompanyShort company);
}
