package ru.garnetix.common.base.clustering2

/**
 * Groups the ClusterItems added to a GoogleMap into clusters and handles clicks on them; the
 * marker clustering of android-maps-utils 2.x.
 */
typealias ClusterManager<T> = com.google.maps.android.clustering.ClusterManager<T>
