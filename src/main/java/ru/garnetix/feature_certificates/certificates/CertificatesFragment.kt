/*
 * Shows a list of certificates in a RecyclerView whose items are replaced through submitPayment.
 * onCreateView looks up two required child views and builds the binding, reporting the first
 * missing one instead of returning a view. onViewCreated then attaches the lazily created adapter,
 * layout setup and item decoration, and onDestroyView drops the binding so that later null-safe
 * calls through bind do nothing. The view model serves as the presenter and also receives close
 * requests that arrive through the CloseHandler contract.
 */
package ru.garnetix.feature_certificates.certificates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import unnamed.CertificatesAdapter
import unnamed.CloseHandler
import unnamed.DecorationOffset
import unnamed.ErrorReporter
import unnamed.FragmentCertificatesBinding
import unnamed.ViewFinder
import unnamed.ViewUtils

class CertificatesFragment : BaseAppFragment(), CloseHandler {

    /**
     * Created on first access and scoped to this fragment, so it outlives recreation of the
     * fragment's view.
     */
    val viewModel by lazy { ViewModelProvider(this).get(CertificatesViewModel::class.java) }

    /**
     * Non-null only between onCreateView and onDestroyView; every use below goes through a safe
     * call.
     */
    var bind: FragmentCertificatesBinding? = null
    val adapter by lazy { CertificatesAdapter() }
    /**
     * Keeps the last non-null list passed to submitPayment; a null argument leaves it unchanged.
     */
    var certificates: List<Any?> = emptyList()

    override fun getPresenter(): BasePresenter = viewModel

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.setToolbarTitle(App.getString(2131951745))
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstance: Bundle?): View? {
        val view = layoutInflater.inflate(2131558509, null, false)
        // Id of the view that is looked up; reported if it is missing
        var id = 2131362881
        val recyclerView = ViewFinder.findView(view, 2131362881) as RecyclerView?
        if (recyclerView != null) {
            // The id moves forward before each lookup, so the report below names the view that was
            // actually missing.
            id = 2131363203
            val textView = ViewFinder.findView(view, 2131363203) as TextView?
            if (textView != null) {
                val root = view as ConstraintLayout
                bind = FragmentCertificatesBinding(root, recyclerView, textView, 0)
                return root
            }
        }
        ErrorReporter.report("Missing required view with ID: " + view.resources.getResourceName(id))
        // With no view returned, none of the setup in onViewCreated takes effect because bind
        // stays null.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bind = null
    }

    override fun close() {
        viewModel.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind?.recyclerView?.adapter = adapter
        bind?.recyclerView?.let { ViewUtils.configure(it, null, 3) }
        bind?.recyclerView?.addItemDecoration(DecorationOffset(2, App.getDimension(2131166100)))
    }

    // Replaces the adapter items with the given certificates
    fun submitPayment(list: List<Any?>?) {
        list?.let { certificates = it }
        // A fresh list is assigned on every call, so a null or empty argument clears the items
        // that are shown.
        adapter.items = ArrayList()
        if (!list.isNullOrEmpty()) adapter.items.addAll(list)
        // The whole list is refreshed, because no per-item change information is computed.
        adapter.notifyDataSetChanged()
    }
}
