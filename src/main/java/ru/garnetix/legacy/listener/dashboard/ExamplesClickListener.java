package ru.garnetix.legacy.listener.dashboard;

/**
 * Opens the work examples.
 */
public interface ExamplesClickListener extends DashboardEvent {
    void onExamplesClick();
}
