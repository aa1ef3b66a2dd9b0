/*
 * Acts as a container fragment. It inflates a container layout and, on first creation, hands a new
 * CertificatesFragment to replaceFragmentWithoutStack, passing its own arguments through.
 */
package ru.garnetix.legacy.fragment.certificates.certificates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.legacy.R

class CertificatesWrapper : BaseAppFragment() {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when restoring saved state, so the child fragment is created here only on first
        // creation.
        if (savedInstanceState != null) return

        replaceFragmentWithoutStack(CertificatesFragment.newInstance().apply {
            // Replaces the empty Bundle set by CertificatesFragment.newInstance with this
            // wrapper's own arguments.
            arguments = this@CertificatesWrapper.arguments
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    companion object {
        fun newInstance(): CertificatesWrapper = CertificatesWrapper().apply {
            arguments = Bundle()
        }
    }
}
