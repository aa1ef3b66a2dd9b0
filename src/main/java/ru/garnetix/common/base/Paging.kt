package ru.garnetix.common.base

/**
 * Paging whose screen requests each page in onLoadMore.
 */
abstract class Paging : ru.garnetix.common.utils.Paging() {
    abstract override fun onLoadMore(limit: Int, offset: Int)
}
