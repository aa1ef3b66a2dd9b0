/*
 * Converts a per-item content-type function into a per-index one by calling it on items[index].
 * The index must be within the bounds of the list.
 */
package ru.garnetix.module.review.composable

class ItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
