/*
 * Hosts the More section inside a fragment that only supplies an empty container layout. On first
 * creation it builds a MoreFragment from its own arguments and passes it to
 * replaceFragmentWithoutStack.
 */
package ru.garnetix.migration.module.navigation.more.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.module.navigation.more.MoreFragment

class MoreContainer : BaseAppFragment() {

    /**
     * Created on first access and scoped to this fragment, so it survives configuration changes.
     */
    override val viewModel: MoreContainerViewModel by lazy { ViewModelProvider(this)[MoreContainerViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the child itself, so this check stops a
        // second MoreFragment from being added on top.
        if (savedInstanceState == null) replaceFragmentWithoutStack(MoreFragment.newInstance(arguments))
    }

    companion object {
        /**
         * An empty Bundle keeps arguments non-null when it is passed on to
         * MoreFragment.newInstance.
         */
        fun newInstance(): Fragment = MoreContainer().apply { arguments = Bundle() }
    }
}
