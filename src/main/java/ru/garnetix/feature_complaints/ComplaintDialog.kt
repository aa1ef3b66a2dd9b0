/*
 * A dialog that shows the complaint screen in Compose. onCreate hands the fragment arguments to
 * the view model as a ComplaintArgsEvent before any view exists. onCreateView inflates a binding,
 * and onViewCreated sets ComplaintRoot with that same view model as the compose view's content.
 */
package ru.garnetix.feature_complaints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.core.BasePresenter

import unnamed.ComplaintArgsEvent
import unnamed.FragmentAbonementBinding

class ComplaintDialog : BaseBottomDialog() {
    var binding: FragmentAbonementBinding? = null

    /**
     * One view model per dialog instance; dialogPresenter and the compose content both read this
     * same lazy value.
     */
    val viewModelLazy =
        lazy { ComplaintViewModel(Unit) }

    override fun dialogPresenter(): BasePresenter = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            val request = ComplaintArgsEvent(this)
            viewModelLazy.value.onEvent(request)
        }
        // Reading value creates the view model even when there are no arguments, so it exists
        // before the view is built.
        viewModelLazy.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with the dialog's context and no parent; the non-null assertion below relies on
        // inflate returning a binding.
        binding = FragmentAbonementBinding.inflate(context, null)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            composeView.setContent {
                ComplaintRoot(viewModelLazy.value)
            }
        }
    }
}
