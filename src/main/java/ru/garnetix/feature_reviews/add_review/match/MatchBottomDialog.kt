/*
 * Shows a bottom sheet whose content is the composable MatchView, built from a master id and a
 * service list passed in as fragment arguments. newInstance packs those arguments. onCreate reads
 * them back and sends them to MatchViewModel as an InitParameters intent. onViewCreated redraws
 * MatchView for each state the view model publishes. On confirm, the chosen master and services go
 * out in a RETRY_ENTRY_SIGNAL bundle with the original company and type, and the dialog dismisses
 * itself.
 */
package ru.garnetix.feature_reviews.add_review.match

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Service
import ru.garnetix.feature_reviews.add_review.match.composables.MatchView
import ru.garnetix.feature_reviews.add_review.match.mvi.MatchIntent
import ru.garnetix.feature_reviews.databinding.DialogMatchBinding

class MatchBottomDialog: BaseBottomDialog() {

    companion object {
        /**
         * The keys written here must match those read back in onCreate and onConfirm. A null
         * services list or type is stored as given.
         */
        fun newInstance(workerId: Int,
                        services: ArrayList<Service>? = null,
                        company: Company?, type: String? = null): MatchBottomDialog {
            val args = Bundle().apply {
                putParcelable("beauty_shop", company)
                putInt("master_id", workerId)
                putParcelableArrayList("services", services)
                putString("type", type)
            }
            return MatchBottomDialog().apply {
                arguments = args
            }
        }
    }

    private var binding: DialogMatchBinding? = null
    /**
     * Scoped to this dialog through ViewModelProvider, and created on first use rather than at
     * construction.
     */
    override val viewModel: MatchViewModel by lazy {
        ViewModelProvider(this)[MatchViewModel::class.java]
    }
    override var isToolbar: Boolean = false

    override val title: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when there are no arguments; getInt also returns 0 for a missing key.
        val masterId = arguments?.getInt("master_id") ?: 0
        val services: ArrayList<Service>? = arguments?.getParcelableArrayListExtra("services", Service::class.java)
        // Nothing is sent when the services list is absent, so the state keeps the values from
        // getInitialState.
        services?.let { sendIntent(MatchIntent.InitParameters(masterId, services)) }
        disableScrollView = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogMatchBinding.inflate(inflater, container, false)
        return binding?.root
    }


    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Each emitted state calls setContent again, so MatchView is rebuilt from the newest
        // state.
        viewModel.state.observe (viewLifecycleOwner) { state ->
            binding?.composeMatch?.setContent {
                MatchView(
                    state = state,
                    onClose = {sendIntent(MatchIntent.Close)},
                    onConfirm = { workerId, services ->

                        // Pass the chosen master and services back so the entry can be retried
                        val data = Bundle()
                        data.putInt("master_id", workerId)
                        data.putParcelable("beauty_shop", arguments?.getParcelableExtra("beauty_shop", Company::class.java))
                        data.putString("type", arguments?.getString("type"))
                        data.putParcelableArrayList("services",services)

                        this.context.onSignalReceived("RETRY_ENTRY_SIGNAL", data)
                        dismiss()
                    }
                )
            }
        }

    }

    /**
     * Drops the binding reference so the inflated views are not held after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Runs in the fragment's lifecycleScope, so the coroutine is cancelled if the dialog is
     * destroyed first.
     */
    fun sendIntent(intent: MatchIntent) {
        lifecycleScope.launch {
            viewModel.sendIntent(intent)
        }
    }

    /**
     * The code is ignored; any close request simply dismisses the dialog.
     */
    override fun closeDialog(code: Int) {
        dismiss()
    }
}
