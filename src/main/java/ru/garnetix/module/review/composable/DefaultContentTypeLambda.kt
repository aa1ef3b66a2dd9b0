/*
 * Returns null for every item, so all items share one unspecified content type.
 */
package ru.garnetix.module.review.composable

object DefaultContentTypeLambda : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
