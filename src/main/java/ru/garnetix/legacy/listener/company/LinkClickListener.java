package ru.garnetix.legacy.listener.company;

import ru.garnetix.legacy.listener.dashboard.DashboardEvent;

/**
 * A tap on a company link.
 */
public interface LinkClickListener extends DashboardEvent {
    void onLinkClick(String url);
}
