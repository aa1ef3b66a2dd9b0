/*
 * A single-filter screen that lists the items of one FilterModel, passed under "filter". Its title
 * becomes the toolbar text, and the binding's recycler view gets a lazily created
 * SelectItemsAdapter. Z binds three views and reports the first one missing. Both apply and cancel
 * call r0().onBackPressed.
 */
package ru.garnetix.feature_catalog.filter.multi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.FilterModel
import unnamed.SelectItemsAdapter
import unnamed.SelectItemsBinding
import unnamed.SelectItemsViewModel
import unnamed.bu0
import unnamed.qi0
import unnamed.setDrawablesSize

class SelectItemsFragment : BaseAppFragment() {
    var binding: SelectItemsBinding? = null
    override val viewModel by lazy { SelectItemsViewModel() }
    private var filter: FilterModel? = null
    /**
     * Created on first use in n0 and then kept for this fragment's lifetime.
     */
    private val adapter by lazy { SelectItemsAdapter() }
    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)
        // The !! throws NullPointerException when g is null or holds no FilterModel under
        // "filter".
        filter = g?.getParcelable<FilterModel>(PARAM_FILTER)!!
    }

    override fun Z(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131558551, container, false)
        // Binds the layout's views; the id of the first missing view is reported.
        var id = 2131361963
        run {
            val apply = bu0.s<TextView>(view, id) ?: return@run
            id = 2131361971
            val cancel = bu0.s<TextView>(view, id) ?: return@run
            id = 2131362464
            val recyclerView = bu0.s<RecyclerView>(view, id) ?: return@run
            // The cast throws if the layout's root is not a RelativeLayout.
            val root = view as RelativeLayout
            binding = SelectItemsBinding(root, apply, cancel, recyclerView, 8)
            return root
        }
        qi0.g("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    /**
     * After this, the binding?.let blocks in n0 are skipped.
     */
    override fun b0() {
        H = true
        binding = null
    }

    override fun j0() {
        super.j0()
        // With a null filter or title, the toolbar text is left unchanged.
        filter?.title?.let {
            (B() as BaseActivity?)?.setToolbarTitleText(it)
        }
    }

    override fun n0(view: View, savedInstanceState: Bundle?) {
        super.n0(view, savedInstanceState)
        // The binding fields are cast back to their widget types before use.
        binding?.let {
            (it.cancel as TextView).setDrawablesSize(App.dimen(2131166085), App.dimen(2131166085))
        }
        binding?.let {
            (it.recyclerView as RecyclerView).adapter = adapter
        }
        binding?.let {
            (it.apply as TextView).setOnClickListener {
                r0().onBackPressed()
            }
        }
        binding?.let {
            (it.cancel as TextView).setOnClickListener {
                r0().onBackPressed()
            }
        }
    }

    companion object {
        private const val PARAM_FILTER = "filter"
    }
}
