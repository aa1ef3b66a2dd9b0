package ru.garnetix.legacy.listener.company;

import java.util.ArrayList;

import ru.garnetix.common.entity.ImageAdapter;
import ru.garnetix.legacy.listener.dashboard.DashboardEvent;

/**
 * A tap on one image of a collection: its position and the whole collection.
 */
public interface CollectionClickListener extends DashboardEvent {
    void onCollectionClicked(int position, ArrayList<? extends ImageAdapter> collection);
}
