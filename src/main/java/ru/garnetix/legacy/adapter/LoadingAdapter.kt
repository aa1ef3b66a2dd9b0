package ru.garnetix.legacy.adapter

/**
 * A list filled page by page.
 */
interface LoadingAdapter<T> {
    /** Appends a loaded page. */
    fun addItems(items: ArrayList<T>)

    /** Replaces all items. */
    fun setItems(items: ArrayList<T>)
}
