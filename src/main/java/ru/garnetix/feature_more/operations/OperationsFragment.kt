/*
 * Shows a list of balance or bonus operations chosen by fragment arguments. onCreate reads
 * ARGUMENT_ID, ARGUMENT_ISO and ARGUMENT_TYPE and builds the adapter from type and ISO. Only when
 * an id is present does it configure the view model and create OperationsPagingHelper.
 * onCreateView builds FragmentAbonementBinding by hand from the inflated layout, and onViewCreated
 * sets the heading and attaches the adapter and paging helper to the RecyclerView. onDestroyView
 * drops the binding, and onStart shows the back button, logs the screen and sets an optional
 * toolbar title.
 */
package ru.garnetix.feature_more.operations

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter

import unnamed.Analytics
import unnamed.ErrorReporter
import unnamed.FragmentAbonementBinding
import unnamed.OperationsAdapter
import unnamed.OperationsViewModel
import unnamed.ViewFinder
import unnamed.setupRecyclerView

class OperationsFragment : BaseAppFragment() {

    /**
     * The base fragment obtains its presenter here, and this returns the lazily created view
     * model.
     */
    override fun createPresenter(): BasePresenter = operationsViewModel

    val operationsViewModel: OperationsViewModel by lazy {
        createOperationsViewModel(this)
    }

    var binding: FragmentAbonementBinding? = null
    var adapter: OperationsAdapter? = null
    var pagingHelper: OperationsPagingHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = arguments?.getString("ARGUMENT_ID")
        val iso = arguments?.getString("ARGUMENT_ISO")
        val type = arguments?.getString("ARGUMENT_TYPE")
        adapter = OperationsAdapter(type, iso)
        // With a null or empty id the view model keeps its type and id unset and pagingHelper
        // stays null, so onViewCreated attaches no paging.
        if (!id.isNullOrEmpty()) {
            operationsViewModel.apply {
                this.type = type
                this.id = id
            }
            pagingHelper = OperationsPagingHelper(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        val rootView = inflater.inflate(R.layout.fragment_operations, container, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.recyclerView
        val rv = ViewFinder.findChildViewById(rootView, id) as RecyclerView?
        if (rv != null) {
            // id is reassigned before each lookup, so on failure the resource name below names the
            // first view not found; e.g. if recyclerView exists but tvTitle does not, tvTitle is
            // reported.
            id = R.id.tvTitle
            val tvTitle = ViewFinder.findChildViewById(rootView, id) as TextView?
            if (tvTitle != null) {
                binding = FragmentAbonementBinding(rootView as FrameLayout, rv,
                    tvTitle, 2)
                return rootView
            }
        }
        // Reached only when a lookup failed; binding is left unset in that case.
        val missingId = rootView.resources
            .getResourceName(id)
        ErrorReporter.throwNpe("Missing required view with ID: $missingId")
        return null
    }

    override fun onDestroyView() {
        // Cleared so the binding does not outlive its views; onCreateView builds a new one for the
        // next view.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val activity = activity as BaseActivity?
        activity?.setBackButtonVisible(true)
        Analytics.logScreen(this,
            "Операции по балансу/бонусам")
        arguments?.getString("ARGUMENT_TITLE")?.apply {
            // Only a non-empty title replaces the toolbar title; otherwise the activity keeps its
            // current one.
            if (!isNullOrEmpty()) {
                (getActivity() as BaseActivity?)?.setToolbarTitle(this)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("ARGUMENT_TYPE")?.apply {
            if (!TextUtils.isEmpty(this)) {
                // Any other non-empty type, e.g. "balance", shows the balance heading.
                val bonuses = this == "bonus"
                // binding!! relies on onCreateView having succeeded, while the steps below use
                // safe calls and skip work if binding is null.
                binding!!.apply {
                    if (bonuses) {
                        tvTitle.setText(R.string.bonuses)
                    } else {
                        tvTitle.setText(R.string.balance)
                    }
                }
            }
        }
        binding?.apply {
            recyclerView.adapter = adapter
        }
        binding?.recyclerView?.setupRecyclerView()
        // pagingHelper is non-null only when onCreate saw a non-empty id.
        pagingHelper?.attach(binding?.recyclerView)
    }
}
