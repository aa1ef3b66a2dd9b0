/*
 * Dialog listing the companies of one map cluster. onCreate copies the company id list and a
 * loading company from the fragment arguments into the view model and creates a paginator with
 * page size 20. onCreateView inflates the layout and binds three required child views.
 * onViewCreated connects the adapter and paginator to the list and sets the close button to
 * dismiss. It then observes the view model's loading company and forwards it to the adapter. The
 * binding is set only in onCreateView and cleared in onDestroyView.
 */
package ru.garnetix.feature_catalog.map.cluster

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.Company
import unnamed.BundleHelper
import unnamed.ClusterAdapter
import unnamed.ClusterDialogBinding
import unnamed.ClusterView
import unnamed.ClusterViewModel
import unnamed.ErrorReporter
import unnamed.ViewFinder

internal class ClusterDialog : BaseBottomDialog(), ClusterView {

    /**
     * Created lazily through ClusterViewModel.Factory and scoped to this dialog; onCreate is the
     * first to touch it.
     */
    override val viewModel: ClusterViewModel by lazy {
        ViewModelProvider(
            this,
            ClusterViewModel.Factory()
        )[ClusterViewModel::class.java]
    }

    /**
     * Built lazily around the view model; first used when onViewCreated assigns it to the list.
     */
    private val adapter: ClusterAdapter by lazy { ClusterAdapter(viewModel) }
    /**
     * Created in onCreate and attached to the list in onViewCreated; null before onCreate.
     */
    private var paginator: ClusterPaginator? = null
    private var binding: ClusterDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewModel) {
            // Without arguments, both company ids and the loading company become null.
            companyIds.value = arguments?.getIntegerArrayList(KEY_COMPANY_IDS)
            loading.value = arguments?.let {
                BundleHelper.getParcelableCompat(it, Company::class.java, KEY_LOADING)
            }
        }
        paginator = ClusterPaginator(this).apply {
            pageSize = PAGE_SIZE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131558465, container, false)
        // Every child view of the layout is required; the last id tried is reported when one is missing
        var missingId = 2131362479
        val closeButton = ViewFinder.findChild(view, 2131362479) as ImageView?
        if (closeButton != null) {
            missingId = 2131362893
            val recyclerView = ViewFinder.findChild(view, 2131362893) as RecyclerView?
            if (recyclerView != null) {
                missingId = 2131363163
                val title = ViewFinder.findChild(view, 2131363163) as TextView?
                if (title != null) {
                    // The root must be a LinearLayout, or this cast throws.
                    val layout = view as LinearLayout
                    binding = ClusterDialogBinding(layout, closeButton, recyclerView, title, 2)
                    return layout
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        // Returning null leaves binding null, so the safe calls in onViewCreated skip the adapter,
        // paginator and close-button setup.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so none are held after the view is gone; it is rebuilt on the
        // next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            (this?.recyclerView as RecyclerView?)?.adapter = adapter
            paginator?.attach(this?.recyclerView as RecyclerView?)
            (this?.closeButton as ImageView?)?.setOnClickListener { dismiss() }
        }
        // Tied to the view lifecycle, so adapter updates stop once the view is destroyed.
        viewModel.loading.observe(viewLifecycleOwner, Observer(::showLoading))
    }

    private fun showLoading(company: Company?) {
        // Null passes through unchanged, as when the arguments held no loading company.
        adapter.loadingCompany = company
    }

    companion object {
        /**
         * Keys must match those used when the dialog's arguments bundle is built.
         */
        private const val KEY_COMPANY_IDS = "companies"
        private const val KEY_LOADING = "loading"
        private const val PAGE_SIZE = 20
    }
}
