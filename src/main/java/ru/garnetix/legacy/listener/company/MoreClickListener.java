package ru.garnetix.legacy.listener.company;

import ru.garnetix.legacy.listener.dashboard.DashboardEvent;

/**
 * The "more" button of a widget, identified by the widget's tag.
 */
public interface MoreClickListener extends DashboardEvent {
    void onMoreClick(String classTag);
}
