/*
 * Converts a per-item key function into a per-index one by calling it on items[index]. An
 * out-of-range index throws.
 */
package ru.garnetix.module.review.composable

class ItemKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
