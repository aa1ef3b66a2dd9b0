package ru.garnetix.legacy.listener.dashboard;

/**
 * A callback handed to the dashboard and company widgets; each widget calls the kinds it knows.
 */
public interface DashboardEvent {
}
