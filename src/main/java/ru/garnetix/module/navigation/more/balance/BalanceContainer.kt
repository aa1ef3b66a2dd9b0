/*
 * Hosts a BalanceFragment inside a generic container layout and needs no logic of its own, so it
 * uses a BlankViewModel.
 */
package ru.garnetix.module.navigation.more.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.migration.module.navigation.more.balance.BalanceFragment

class BalanceContainer : BaseAppFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    companion object {
        fun newInstance(): BalanceContainer {
            val bundle = Bundle()
            val fragment = BalanceContainer()
            // The fragment gets an empty argument Bundle, so code reading its arguments finds a
            // Bundle rather than null.
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created lazily so ViewModelProvider runs on first access; the ViewModel is scoped to this
     * fragment and survives its recreation.
     */
    private val viewModelLazy: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    override val viewModel: BlankViewModel get() = viewModelLazy


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the system restores the inner fragment itself.
        if (savedInstanceState == null) {
            replaceFragmentWithoutStack(BalanceFragment.newInstance())
        }
    }

}
