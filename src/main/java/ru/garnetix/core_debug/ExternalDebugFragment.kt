/*
 * Hosts a Compose debug screen whose callbacks reach the ExternalDebugViewModel, the clipboard and
 * the shared PreviewOverlay state. onCreateView returns a bare ComposeView that onViewCreated
 * fills, collecting UI state with lifecycle awareness and routing back presses to onRefresh.
 */
package ru.garnetix.core_debug

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.addCallback
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import unnamed.PreviewOverlay
import unnamed.RefreshEvent

class ExternalDebugFragment : Fragment() {
    /**
     * Created on first access and scoped to this fragment, so later reads return the same
     * instance.
     */
    private val viewModel: ExternalDebugViewModel by lazy {
        ViewModelProvider(this)[ExternalDebugViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext())

    override fun b0() {
        // The activity is read before the superclass call, and recreate is posted to the decor
        // view so it runs later from the message queue, not inside this callback.
        val hostActivity = activity
        super.b0()
        // Once the screen is removed, rebuild the host so the changed settings take effect
        if (m && hostActivity != null) {
            hostActivity.window.decorView.post { hostActivity.recreate() }
        }
    }

    override fun j0() {
        super.j0()
        viewModel.onEvent(RefreshEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to the view lifecycle, so the callback goes away with the view; while registered
        // it takes back presses instead of default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onRefresh() }
        (view as ComposeView).setContent {
            val state by viewModel.getUiState().collectAsStateWithLifecycle()
            ExternalDebugScreen(
                state = state,
                onRefresh = ::onRefresh,
                onEvent = viewModel::onEvent,
                onCopyToClipboard = ::copyToClipboard,
                onResetPreview = ::resetPreview,
            )
        }
    }

    private fun onRefresh() {
        G().V()
    }

    private fun copyToClipboard(
        label: String,
        value: String
    ) {
        val context = requireContext()
        // The cast throws if the returned service is not a ClipboardManager.
        val clipboardManager = context.getSystemService("clipboard") as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, value))
        Toast.makeText(context, R.string.debug_clipboard_copied, Toast.LENGTH_SHORT).show()
    }

    /**
     * Resets every PreviewOverlay field; the overlay view is read before its field is nulled so it
     * can still be detached, and a view without a ViewGroup parent is left alone.
     */
    private fun resetPreview() {
        PreviewOverlay.isActive = false
        PreviewOverlay.counter = 0
        PreviewOverlay.lastTimestamp = 0L
        PreviewOverlay.pendingValue = null
        PreviewOverlay.lastValue = null
        val overlayView = PreviewOverlay.overlayView
        (overlayView?.parent as? ViewGroup)?.removeView(overlayView)
        PreviewOverlay.overlayView = null
        PreviewOverlay.hostReference?.clear()
        PreviewOverlay.hostReference = null
        G().V()
    }
}
