/*
 * Shows a bottom sheet that reads a session from its arguments and sends it once to the view model
 * as an InitAction when the fragment is created. It then inflates a compose layout and, while the
 * view exists, passes each state the view model emits to render.
 */
package ru.garnetix.feature_auth.welcome.tg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.garnetix.R
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.retrofit.response.TgSessionResponse
import ru.garnetix.databinding.FragmentComposeBinding
import unnamed.InitAction
import unnamed.TgAuthState

class TelegramSheet : BaseBottomDialog() {
    private var binding: FragmentComposeBinding? = null

    override val title: String? = null
    override var isToolbar = false

    override fun closeDialog(code: Int) = dismiss()

    override val viewModel by lazy {
        ViewModelProvider(this)[TelegramViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments or no "BUNDLE_TG" entry, data is null, and processIntents then returns
        // without starting the polling.
        val data = arguments?.let {
            BundleCompat.getParcelable(it, "BUNDLE_TG", TgSessionResponse.Data::class.java)
        }
        viewModel.sendIntent(InitAction(data))
        currentState = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_compose, container, false)
        if (root == null) {
            throw NullPointerException("rootView")
        }

        // The cast throws if the layout's root is not a ComposeView.
        val composeView = root as ComposeView
        binding = FragmentComposeBinding.bind(composeView)

        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the sheet holds no reference to the destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view lifecycle owner ends this observation when the view is destroyed, so render
        // runs only while a view exists.
        viewModel.state.observe(viewLifecycleOwner) { state -> render(state) }
    }

    private fun render(state: TgAuthState) = Unit
}
