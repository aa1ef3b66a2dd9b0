/*
 * Hosts the deals screen in a fragment whose root view is a ComposeView, with DealsViewModel
 * serving as its presenter. It sends InitParams carrying the "bsID" value to the view model both
 * in X and in reload, so the view model can rebuild its data from the same id either way.
 * Analytics events are logged on X, and a screen event is logged in j0.
 */
package ru.garnetix.feature_deals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import unnamed.AddressListener
import unnamed.Analytics
import unnamed.FragmentAbonementBinding
import unnamed.InitParams

class DealsFragment2 : BaseAppFragment(), AddressListener {
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so provideViewModel and
     * every processEvent call share one instance.
     */
    val viewModel by lazy { ViewModelProvider(this)[DealsViewModel::class.java] }
    override fun provideViewModel(): BasePresenter = viewModel

    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)
        Analytics.logEvent("promotion.open")
        // Falls back to id 0 when g is null.
        viewModel.processEvent(InitParams(g?.getInt("bsID") ?: 0))
    }

    /**
     * Set in Z and cleared in b0, so it is null outside that span.
     */
    var binding: FragmentAbonementBinding? = null

    override fun Z(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(2131558520, container, false)
            ?: throw NullPointerException("rootView")
        // Throws ClassCastException if the inflated root is not a ComposeView.
        val composeView = rootView as ComposeView
        binding = FragmentAbonementBinding(composeView, composeView, 12)

        return composeView
    }

    override fun b0() {
        super.b0()
        binding = null
    }

    override fun j0() {
        super.j0()
        (B() as BaseActivity?)?.setToolbarTitle(App.getString(R.string.deals))
        // The icon is cleared only when the chain yields exactly 0; a null anywhere leaves it
        // unchanged.
        if (x?.C()?.I() == 0) setNavigationIcon(null)
        Analytics.logScreen(this, "\u0410\u043a\u0446\u0438\u0438")
    }

    override fun reload() {
        // Sends the same request as X, with the same fallback to 0.
        viewModel.processEvent(InitParams(g?.getInt("bsID") ?: 0))
    }

    override fun n0(view: View, savedInstanceState: Bundle?) {
        super.n0(view, savedInstanceState)

        viewModel.events.e(L()) {
        }
    }
}
