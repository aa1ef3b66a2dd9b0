/*
 * Bottom sheet dialog that shows the values of one filter using Compose. Its arguments, a filter
 * item and an integer stored under "bsID", are dispatched to the view model in onCreate. The view
 * then renders the view model's list and sends each item click back to it as an event. The same
 * view model also serves as the base dialog's presenter.
 */
package ru.garnetix.feature_filter.bottom_selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import kotlinx.collections.immutable.persistentListOf
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.filter.FilterItem
import ru.garnetix.feature_filter.R
import unnamed.BundleUtils
import unnamed.ErrorReporter
import unnamed.FilterValuesArgs
import unnamed.FragmentAbonementBinding

internal class FilterValuesBottomSheet : BaseBottomDialog() {

    private val viewModel: UseCase by lazy { ViewModelProvider(this)[UseCase::class.java] }
    private var binding: FragmentAbonementBinding? = null

    override val presenter: BasePresenter
        get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the fragment show as its own dialog window.
        showsDialog = true
        // getInt returns 0 when the key is missing, so typeSight is null only when there are no
        // arguments at all.
        val typeSight = arguments?.getInt("bsID")
        val filter = arguments?.let { BundleUtils.getParcelable(it, FilterItem::class.java, "filter") }
        viewModel.dispatch(FilterValuesArgs(filter, typeSight))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_abonement, container, false)
        if (root != null) {
            // The layout's root must be a ComposeView, and the same view is passed twice to the
            // binding.
            val composeView = root as ComposeView
            binding = FragmentAbonementBinding(composeView, composeView, 13)
            return composeView
        }
        ErrorReporter.report("rootView")
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.composeView?.setContent {
            // collectAsState recomposes the content on each new state. A null state or list falls
            // back to an empty persistent list.
            Content(list = viewModel.state.collectAsState().value?.list ?: persistentListOf(),
                onItemClick = viewModel::event)
        }
    }
}
