package ru.garnetix.feature_auth.welcome.tg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.retrofit.response.TgSessionResponse
import ru.garnetix.feature_auth.R
import unnamed.BindingErrors
import unnamed.BundleHelper
import unnamed.FragmentAbonementBinding
import unnamed.InitAction
import unnamed.TgAuthState

class TelegramSheet : BaseBottomDialog() {
    private var binding: FragmentAbonementBinding? = null

    override val viewModel by lazy {
        ViewModelProvider(this)[TelegramViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, or without a BUNDLE_TG entry, data is null and InitAction still
        // receives that null.
        val data = arguments?.let {
            BundleHelper.getParcelable(it, TgSessionResponse.Data::class.java, "BUNDLE_TG")
        }
        viewModel.dispatch(InitAction(data))
        expanded = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_abonement, container, false)
        if (root == null) {
            BindingErrors.missingView("rootView")
            return null
        }

        // Throws ClassCastException if the layout's root is not a ComposeView.
        val composeView = root as ComposeView
        binding = FragmentAbonementBinding(composeView, composeView, 7)

        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the sheet does not hold the view hierarchy after it is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, not
        // when the fragment is.
        viewModel.state.observe(viewLifecycleOwner) { state -> render(state) }
    }

    private fun render(state: TgAuthState) = Unit
}
