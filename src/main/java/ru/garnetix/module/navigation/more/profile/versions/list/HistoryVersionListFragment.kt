/*
 * Shows a paged list of app versions and handles the update action on each one. onCreate builds
 * the adapter, with the view model as its callback, and a Paging object whose load requests go to
 * the view model's loadVersions. onViewCreated attaches both to the RecyclerView and observes the
 * view model's list. The view model then calls back through updatePaging to advance paging and
 * through openUpdateLink when an item's update is tapped.
 */
package ru.garnetix.module.navigation.more.profile.versions.list

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.Paging
import ru.garnetix.common.base.dialog.OneButtonDialog
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.HistoryVersion
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentHistoryVersionsBinding
import ru.garnetix.migration.module.navigation.more.profile.versions.list.adapter.HistoryVersionsAdapter

class HistoryVersionListFragment : BaseAppFragment(), HistoryVersionListView, ErrorView.ErrorListener {

    companion object {
        /**
         * The version code is stored under the "history_version" argument key, which onCreate
         * reads back into the adapter.
         */
        fun newInstance(actualVersion: Int): Fragment = HistoryVersionListFragment().apply {
            this.arguments = bundleOf(Pair("history_version", actualVersion))
        }
    }

    override val viewModel: HistoryVersionListViewModel by lazy {
        ViewModelProvider(this).get(HistoryVersionListViewModel::class.java)
    }

    private var binding: FragmentHistoryVersionsBinding? = null
    private lateinit var historyVersionsAdapter: HistoryVersionsAdapter
    private var paging: Paging? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHistoryVersionsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        historyVersionsAdapter = HistoryVersionsAdapter(viewModel)
        // If the argument is missing, the adapter gets 0.
        historyVersionsAdapter.actualVersionCode = this@HistoryVersionListFragment.arguments?.getInt("history_version")?:0
        // Paging is created before any view exists and is only bound to the RecyclerView in
        // onViewCreated. It forwards the limit and offset it computes straight to loadVersions.
        paging = object : Paging() {
            override fun onLoadMore(limit: Int, offset: Int) {
                viewModel.loadVersions(limit, offset)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendView("История версий - список", this@HistoryVersionListFragment)
        (context as? BaseActivity)?.setCurrentTitle(Garnetix.getStr(R.string.history_versions))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.rvVersions?.isNestedScrollingEnabled = false
        binding?.rvVersions?.adapter = historyVersionsAdapter
        paging?.bindRecyclerView(binding?.rvVersions)

        // A null or empty list is ignored, so the adapter keeps its previous items. Observing with
        // viewLifecycleOwner ties the observer to the view rather than to the fragment.
        viewModel.providerList.observe(viewLifecycleOwner, Observer { list ->
            binding?.rvVersions?.let { recyclerView ->
                if (list?.isNotEmpty() == true)
                    (recyclerView.adapter as HistoryVersionsAdapter).items = list
            }
        })
    }

    override fun updatePaging(size: Int) {
        paging?.updateState(size)
    }

    override fun openUpdateLink(historyVersion: HistoryVersion) {
        // The dialog appears only when the version is incompatible and its SDK code is nonzero. An
        // incompatible version whose code is 0 opens the store page instead, as a compatible one
        // does.
        if (!historyVersion.isVersionCompatible && historyVersion.versionCodeFromSDK != 0) {
            showAlertDialog(historyVersion)
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.garnetix")))
        }
    }

    private fun showAlertDialog(historyVersion: HistoryVersion) {
        OneButtonDialog.Builder()
                .title(Garnetix.getStr(R.string.update_available_with_version, historyVersion.versionCodeFromSDK.toString()))
                .description(Garnetix.getStr(R.string.update_your_app_with_version, historyVersion.versionCodeFromSDK.toString()))
                .btnText(Garnetix.getStr(R.string.ok))
                .build().also {
                    it.show(childFragmentManager, OneButtonDialog::class.java.simpleName)
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the binding is null, and the safe calls above do nothing.
        binding = null
    }

    /**
     * Retrying from the error view goes through Paging.load instead of calling the view model
     * directly, so Paging chooses the limit and offset.
     */
    override fun onReloadView() {
        paging?.load()
    }
}
