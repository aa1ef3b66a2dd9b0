/*
 * Shows a bottom sheet with a QR scene for a link string that X reads from g, falling back to an
 * empty string when g or its "link" entry is null. onCreateView inflates the binding, and
 * onViewCreated puts QrScene in its compose view.
 */
package ru.garnetix.feature_referral.bottomSheetQr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import unnamed.ComposeViewBinding

class QrDialog : BottomSheetDialogFragment() {
    private var binding: ComposeViewBinding? = null
    private var link = ""

    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)
        link = g?.getString("link") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ComposeViewBinding.inflate(E(), null)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.composeView?.setContent {
            // The callback passed to QrScene closes this sheet.
            QrScene(link) {
                this@QrDialog.dismiss()
            }
        }
    }
}
