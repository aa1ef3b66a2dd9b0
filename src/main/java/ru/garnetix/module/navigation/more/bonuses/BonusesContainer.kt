/*
 * Hosts the bonuses screen. It inflates a generic container layout and, on first creation only,
 * places a BonusesFragment into it without adding to the back stack. It passes that child its own
 * arguments, so anything put in the Bundle by newInstance reaches the child.
 */
package ru.garnetix.module.navigation.more.bonuses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.migration.module.navigation.more.bonuses.BonusesFragment

class BonusesContainer : BaseAppFragment() {

    /**
     * The ViewModel is built on first access from this fragment's own ViewModelProvider, so the
     * same BlankViewModel instance is kept across configuration changes.
     */
    private val viewModelLazy by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    override val viewModel get() = viewModelLazy

    companion object {

        const val BONUS_PUSH_CODE = 799

        fun newInstance(): BonusesContainer {
            // An empty Bundle is still attached, so arguments is non-null when onCreate forwards
            // it to the child.
            val args = Bundle()
            val fragment = BonusesContainer()
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The child is handed this container's own arguments Bundle, so it gets whatever
        // newInstance put there. Only on first creation; after recreation the system restores it.
        if (savedInstanceState == null) {
            replaceFragmentWithoutStack(BonusesFragment.newInstance().apply { arguments = this@BonusesContainer.arguments })
        }
    }
}
