/*
 * Shows a deal screen built on a ComposeView: onCreate hides the toolbar, sends the deal and bsID
 * arguments to the view model and logs the screen and open event, onCreateView builds the binding,
 * and onViewCreated hands every view state to DealCallback for the view's lifecycle.
 */
package ru.garnetix.feature_deals.deal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import ru.garnetix.common.core.BaseAppFragment
import unnamed.Analytics
import unnamed.DealArguments
import unnamed.DealCallback
import unnamed.FragmentAbonementBinding

class DealFragment2 : BaseAppFragment() {

    internal var binding: FragmentAbonementBinding? = null

    private val viewModelLazy = lazy { UseCase() }
    override val viewModel by viewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbar = false

        // Both IDs fall back to 0 when the arguments or the key are missing.
        val dealId = arguments?.getInt("discount_id") ?: 0
        val bsID = arguments?.getInt("bsID") ?: 0

        viewModel.process(DealArguments(dealId, bsID))

        Analytics.trackScreen(this, "Акция")
        Analytics.trackEvent("promo.open", "source" to arguments?.getString("source"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(2131558520, container, false)
            ?: throw NullPointerException("rootView")
        // The inflated root must be a ComposeView, or this cast throws.
        val composeView = rootView as ComposeView

        binding = FragmentAbonementBinding(composeView, composeView, 12)

        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding keeps the fragment from holding the destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.viewState.observe(
            viewLifecycleOwner,
            DealCallback(this)
        )
    }


}
