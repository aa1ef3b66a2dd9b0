/*
 * Returns a LayoutInflater for a given parent view, obtained from that parent's own context.
 */
package ru.garnetix.feature_filter.filter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class IntFilterInflaterFactory : Lambda<LayoutInflater>(1), Function1<ViewGroup, LayoutInflater> {

    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    companion object {

        // One shared instance that every caller can reuse, since the factory keeps no state of its
        // own.
        @JvmField
        val inflaterFactory: IntFilterInflaterFactory = IntFilterInflaterFactory()

    }

}
