/*
 * Hosts a DealsFragment inside a container layout and passes it the same "bsID" company id it was
 * created with.
 */
package ru.garnetix.module.navigation.deal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment

class DealsWrapper : BaseAppFragment() {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the child fragment from saved state, so a
        // new one is added only on first creation.
        if (savedInstanceState != null) return

        val id = arguments?.getInt("bsID") ?: 0

        replaceFragmentWithoutStack(DealsFragment.newInstance(id))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(id: Int = 0): DealsWrapper {
            val args = Bundle()
            args.putInt("bsID", id)
            val fragment = DealsWrapper()
            fragment.arguments = args
            return fragment
        }
    }
}
