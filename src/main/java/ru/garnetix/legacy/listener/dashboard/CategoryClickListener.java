/*
 * Dashboard widget callback that reports the tapped category as a Category.
 */
package ru.garnetix.legacy.listener.dashboard;

import ru.garnetix.common.entity.Category;

public interface CategoryClickListener extends DashboardEvent {
    void onCategoryClicked(Category category);
}
