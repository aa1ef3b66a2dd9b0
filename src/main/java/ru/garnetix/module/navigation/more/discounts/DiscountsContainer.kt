/*
 * Hosts DiscountsFragment inside a container layout and passes its own arguments on to it.
 */
package ru.garnetix.module.navigation.more.discounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment

class DiscountsContainer : BaseAppFragment() {
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment is recreated from saved state, the fragment manager restores the child
        // it already holds, so adding a new one here would stack a second copy.
        if (savedInstanceState != null) return
        val fragment = DiscountsFragment.newInstance()
        fragment.arguments = arguments
        replaceFragmentWithoutStack(fragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    companion object {
        fun newInstance(): DiscountsContainer {
            // An empty Bundle is set so that arguments is non-null when onCreate forwards it to
            // the child.
            return DiscountsContainer().apply { arguments = Bundle() }
        }
    }
}
