/*
 * Hosts the entries tab. On first creation, it places EntriesFragment inside itself through
 * replaceFragmentWithoutStack and then inflates a plain container layout for it. On recreation, it
 * skips the replace, so the fragment manager's restored child is kept instead of a second copy
 * being added. It keeps no state of its own beyond a BlankViewModel.
 */
package ru.garnetix.module.navigation.entry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment

/**
 * Некий сборный класс вкладки "Записи". Наследник класса @BaseAppFragment,
 * при создании открывает @EntriesFragment
 */
class EntriesContainer : BaseAppFragment() {

    /**
     * Created on first access and scoped to this fragment by ViewModelProvider, so the same
     * instance is returned across configuration changes.
     */
    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java)}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens EntriesFragment when the container is first created, before onCreateView supplies
        // R.layout.fragment_container.
        if (savedInstanceState == null) {
            replaceFragmentWithoutStack(EntriesFragment())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    companion object {

        /**
         * Passes the bundle straight through as the fragment arguments, so a null bundle leaves
         * the arguments unset.
         */
        fun newInstance(bundle: Bundle?): EntriesContainer {
            return EntriesContainer().apply {
                arguments = bundle
            }
        }

    }

}
