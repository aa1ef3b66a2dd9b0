/*
 * Hosts the company catalog: on first creation it builds a CatalogFragment, gives it this
 * wrapper's own arguments and passes it to replaceFragmentWithoutStack, while the wrapper's own
 * view is only the inflated fragment_container layout.
 */
package ru.garnetix.module.navigation.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment

/**
 * Враппер-обертка для каталога компаний.
 */
class CatalogWrapper : BaseAppFragment() {

    override val viewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }

    companion object {
        /**
         * Attaches an empty Bundle so arguments is non-null when it is forwarded to the child in
         * onCreate.
         */
        fun newInstance(): CatalogWrapper {
            val args = Bundle()
            val fragment = CatalogWrapper()
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores fragments from saved state, so building a
        // new CatalogFragment here would add a second copy.
        if (savedInstanceState != null) return
        val fragment = CatalogFragment.newInstance()
        fragment.arguments = arguments
        replaceFragmentWithoutStack(fragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }
}
