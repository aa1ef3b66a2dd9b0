/*
 * Hosts the dashboard screen as a container fragment: it inflates a generic container layout and,
 * on first creation only, places a DashboardFragment inside it without adding a back-stack entry.
 */
package ru.garnetix.module.navigation.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment

class DashboardContainer : BaseAppFragment(){

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }
        
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The child is added only when there is no saved state, because on restore the fragment
        // manager brings the child back itself and replacing it again would throw away the
        // restored one.
        if (savedInstanceState == null) {
            replaceFragmentWithoutStack(DashboardFragment())
        }
    }

    companion object {

        fun newInstance(): DashboardContainer {
            val args = Bundle()

            val fragment = DashboardContainer()
            fragment.arguments = args
            return fragment
        }
    }
}
