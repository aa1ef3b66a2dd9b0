/*
 * Hosts a paged list of bonus or balance operations for one id. The id, title, type and currency
 * code come from the arguments set by newInstance. onCreate builds the adapter and, when an id is
 * present, hands it to the view model and creates a Paging whose load requests go to
 * viewModel.loadOperations. onViewCreated then attaches both to the RecyclerView. The view model
 * answers through the OperationsView callbacks, which push the accumulated list into the adapter,
 * update paging with its size and toggle the empty text.
 */
package ru.garnetix.module.navigation.more.operations

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import ru.garnetix.R
import ru.garnetix.common.base.Paging
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Operation
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentOperationsBinding

/**
 * Fragment for operations.
 */
class OperationsFragment : BaseAppFragment(), OperationsView {

    override val viewModel: OperationsViewModel by lazy {
        ViewModelProvider(this)[OperationsViewModel::class.java]
    }

    private var binding: FragmentOperationsBinding? = null

    /**
     * Created in onCreate rather than with the view, so the adapter and its rows outlive view
     * recreation and are reattached in onViewCreated.
     */
    private var mAdapter: OperationsAdapter? = null
    private var mPaging: Paging? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        val id = bundle?.getString(ARGUMENT_ID)
        val iso = bundle?.getString(ARGUMENT_ISO)
        val type = bundle?.getString(ARGUMENT_TYPE)

        mAdapter = OperationsAdapter(type, iso)

        // With a null or empty id no Paging is made, so this fragment never requests a load and
        // mPaging stays null.
        if (!id.isNullOrEmpty()) {
            viewModel.readArgs(id, type)
            mPaging = object : Paging() {
                override fun onLoadMore(limit: Int, offset: Int) {
                    viewModel.loadOperations(limit, offset)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        context?.showToolbar()
        AnalyticsHelper.sendView("Операции по балансу/бонусам", this)

        arguments?.let {
            val title = it.getString(ARGUMENT_TITLE)
            // A missing or empty title leaves the current title unchanged; the !! holds because
            // isEmpty already covered null.
            if (!TextUtils.isEmpty(title)) {
                context?.setCurrentTitle(title!!)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOperationsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            val type = it.getString(ARGUMENT_TYPE)
            // A null or empty type keeps the layout's own empty text; "bonus" picks the bonus
            // message, and any other value picks the balance one.
            if (!TextUtils.isEmpty(type)) {
                if (type == "bonus") {
                    binding!!.tvEmpty.setText(R.string.bonuses_operations_empty)
                } else {
                    binding!!.tvEmpty.setText(R.string.balance_operations_empty)
                }
            }
        }

        binding?.rvOperations?.adapter = mAdapter
        mPaging?.bindRecyclerView(binding?.rvOperations)
    }

    override fun updateView(operations: List<Operation>) {
        mAdapter?.setItems(operations)
    }

    override fun updatePaging(size: Int) {
        mPaging?.updateState(size)
    }

    override fun showEmptyView() {
        binding?.tvEmpty?.visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        binding?.tvEmpty?.visibility = View.GONE
    }

    /**
     * Dropping the binding here makes showEmptyView and hideEmptyView do nothing through their
     * safe calls once the view is gone.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {

        private const val ARGUMENT_ID = "ARGUMENT_ID"
        private const val ARGUMENT_ISO = "ARGUMENT_ISO"
        private const val ARGUMENT_TYPE = "ARGUMENT_TYPE"
        private const val ARGUMENT_TITLE = "ARGUMENT_TITLE"

        @JvmStatic
        fun newInstance(
                id: String?,
                title: String?,
                type: String?,
                iso: String?
        ): OperationsFragment = OperationsFragment().apply {
            arguments = Bundle().apply {
                putString(ARGUMENT_ID, id)
                putString(ARGUMENT_ISO, iso)
                putString(ARGUMENT_TYPE, type)
                putString(ARGUMENT_TITLE, title)
            }
        }
    }
}
