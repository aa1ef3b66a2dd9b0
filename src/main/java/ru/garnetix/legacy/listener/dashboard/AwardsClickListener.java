/*
 * Dashboard widget callback that opens the awards and takes no arguments.
 */
package ru.garnetix.legacy.listener.dashboard;

public interface AwardsClickListener extends DashboardEvent {
    void onAwardsClick();
}
