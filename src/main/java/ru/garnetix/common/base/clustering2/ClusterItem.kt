package ru.garnetix.common.base.clustering2

/**
 * A point the map clusters: the marker clustering of android-maps-utils 2.x (from 3.x its
 * ClusterItem also requires getZIndex).
 */
typealias ClusterItem = com.google.maps.android.clustering.ClusterItem
