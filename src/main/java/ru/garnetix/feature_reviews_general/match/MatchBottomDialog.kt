/*
 * A bottom-sheet dialog that reads a master id and a list of services from its arguments, passes
 * them to its view model as one MatchIntent, and draws each emitted state with Compose. onCreate
 * sends the intent once, onCreateView inflates a layout whose root is a ComposeView and wraps it
 * in the binding, and onViewCreated observes the state and sets the Compose content from it. The
 * binding is the state these callbacks share, and it is cleared in onDestroy.
 */
package ru.garnetix.feature_reviews_general.match

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.Service
import unnamed.BundleParcelables
import unnamed.ComposeContainerBinding
import unnamed.MatchIntent

internal class MatchBottomDialog : BaseBottomDialog() {

    override val viewModel: MatchViewModel by lazy { MatchViewModel() }
    internal var viewBinding: ComposeContainerBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument bundle or key yields 0 as the master id.
        val masterId = arguments?.getInt(KEY_MASTER_ID) ?: 0
        val services = arguments?.let { BundleParcelables.getList(it, Service::class.java, KEY_SERVICES) }

        // Without a services list no intent is sent, so the view model is never given its starting
        // data.
        if (services == null) return

        val intent = MatchIntent(masterId, services)
        lifecycleScope.launch { viewModel.sendIntent(intent) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout root is the compose container itself
        val view = inflater.inflate(2131558479, container, false) ?: throw NullPointerException("rootView")
        // Throws ClassCastException if the inflated root is not a ComposeView.
        val composeView = view as ComposeView
        viewBinding = ComposeContainerBinding(composeView, composeView, 6)
        return composeView
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.state.observe(viewLifecycleOwner) {
            // Each new state replaces the whole Compose content, and nothing is drawn until the
            // first state arrives.
            viewBinding?.containerCompose?.setContent { contentMatch(it) }
        }
    }


    internal companion object {
        internal const val KEY_MASTER_ID = "master_id"
        internal const val KEY_SERVICES = "services"
    }
}
