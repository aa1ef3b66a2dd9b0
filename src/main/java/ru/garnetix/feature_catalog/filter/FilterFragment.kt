/*
 * A filter-options screen whose arguments come from bundle g: a Filter under "filter", a Category
 * under "category" and a map-view flag under "mapViewSaveState". Z builds a FragmentFilterBinding
 * from the inflated view, and n0 wires its rows. Keyword and wake rows open SelectItemsFragment or
 * SingleItemDialog, payment rows pass a Session value to viewModel.session, and show, map and
 * cancel change the map state or reset the filter. Observers on sShowMapState, closeScreen and
 * filter push view-model state back into the views. Any fragment result under requestKey reloads
 * the filters.
 */
package ru.garnetix.feature_catalog.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.materialswitch.MaterialSwitch
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.FilterModel
import ru.garnetix.feature_catalog.filter.multi.SelectItemsFragment
import ru.garnetix.feature_catalog.filter.single.SingleItemDialog
import unnamed.AddressListener
import unnamed.FragmentFilterBinding
import unnamed.bu0
import unnamed.getParcelableCompat
import unnamed.qi0
import unnamed.setDrawablesSize

class FilterFragment : BaseAppFragment(), AddressListener {
    var binding: FragmentFilterBinding? = null
    override val viewModel by lazy { FilterViewModel() }

    /**
     * Does nothing when the caller passes a null model; it is only called with a non-null wake
     * value.
     */
    fun showSingleItemDialog(model: FilterModel?) {
        val bundle = Bundle()
        // The literal "filter" is the same string as PARAM_FILTER.
        bundle.putParcelable("filter", model)
        val dialog = SingleItemDialog()
        dialog.w0(bundle)
        dialog.M0(C())
    }

    fun showMultiItemDialog(model: FilterModel?) {
        (x as BaseAppFragment?)?.let {
            val bundle = Bundle()
            bundle.putParcelable(PARAM_FILTER, model)
            val fragment = SelectItemsFragment()
            fragment.w0(bundle)
            it.openFragment(fragment)
        }
    }

    override fun X(savedInstanceState: Bundle?) {
        super.X(savedInstanceState)
        // Both the filter holder and currentFilter are read from the same PARAM_FILTER argument.
        viewModel.filter.l(g?.getParcelableCompat(Filter::class.java, PARAM_FILTER) as Filter?)
        viewModel.currentFilter = g?.getParcelableCompat(Filter::class.java, PARAM_FILTER) as Filter?
        viewModel.currentCategory = g?.getParcelableCompat(Category::class.java, PARAM_CATEGORY) as Category?
        viewModel.sShowMapState.l(g?.getBoolean(PARAM_MAP_VIEW_STATE))
        // Results posted to r0()'s supportFragmentManager under "SUB_FILTER" call refresh while
        // this fragment's lifecycle allows it; the result key and bundle are ignored.
        r0().supportFragmentManager.setFragmentResultListener(
            requestKey,
            this
        ) { _, _ ->
            refresh()
        }
    }

    override fun Z(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131558526, container, false)
        // Binds the layout's views; the id of the first missing view is reported.
        var id = 2131361951
        // Each return@run leaves this block at the first null lookup, so the lines after it never
        // run.
        run {
            val show = bu0.s<RelativeLayout>(view, id) ?: return@run
            id = 2131361957
            val withoutPreOrder = bu0.s<RelativeLayout>(view, id) ?: return@run
            id = 2131361962
            val keywords = bu0.s<RelativeLayout>(view, id) ?: return@run
            id = 2131361963
            val map = bu0.s<TextView>(view, id) ?: return@run
            id = 2131361970
            val wwake = bu0.s<RelativeLayout>(view, id) ?: return@run
            id = 2131361971
            val cancel = bu0.s<TextView>(view, id) ?: return@run
            id = 2131361978
            val partiallyPaid = bu0.s<RelativeLayout>(view, id) ?: return@run
            id = 2131361998
            val free = bu0.s<RelativeLayout>(view, id) ?: return@run
            id = 2131362000
            val paid = bu0.s<RelativeLayout>(view, id) ?: return@run
            id = 2131362004
            val fromTheAvailabilityOfPasses = bu0.s<RelativeLayout>(view, id) ?: return@run
            id = 2131362469
            val firstSwitch = bu0.s<MaterialSwitch>(view, id) ?: return@run
            id = 2131362472
            // These six image lookups must succeed, but their views are not kept in the binding.
            bu0.s<ImageView>(view, id) ?: return@run
            id = 2131362473
            bu0.s<ImageView>(view, id) ?: return@run
            id = 2131362475
            bu0.s<ImageView>(view, id) ?: return@run
            id = 2131362488
            bu0.s<ImageView>(view, id) ?: return@run
            id = 2131362493
            bu0.s<ImageView>(view, id) ?: return@run
            id = 2131362496
            bu0.s<ImageView>(view, id) ?: return@run
            id = 2131362500
            val secondSwitch = bu0.s<MaterialSwitch>(view, id) ?: return@run
            id = 2131362556
            val itemsLayout = bu0.s<LinearLayoutCompat>(view, id) ?: return@run
            id = 2131362949
            val divider = bu0.s<View>(view, id) ?: return@run
            id = 2131363123
            val firstLabel = bu0.s<TextView>(view, id) ?: return@run
            id = 2131363124
            val secondLabel = bu0.s<TextView>(view, id) ?: return@run
            id = 2131363143
            val thirdLabel = bu0.s<TextView>(view, id) ?: return@run
            id = 2131363158
            val fourthLabel = bu0.s<TextView>(view, id) ?: return@run
            id = 2131363175
            val fifthLabel = bu0.s<TextView>(view, id) ?: return@run
            id = 2131363185
            val sixthLabel = bu0.s<TextView>(view, id) ?: return@run
            // The cast throws if the layout's root is not a RelativeLayout.
            val root = view as RelativeLayout
            binding = FragmentFilterBinding(
                root,
                show, withoutPreOrder, keywords, map,
                wwake, cancel, partiallyPaid, free,
                paid, fromTheAvailabilityOfPasses, firstSwitch, secondSwitch, itemsLayout,
                divider, firstLabel, secondLabel, thirdLabel, fourthLabel,
                fifthLabel, sixthLabel
            )
            return root
        }
        qi0.g("Missing required view with ID: " + view.resources.getResourceName(id))
        // A null result means no binding was stored, so the listeners in n0 are never attached.
        return null
    }

    override fun b0() {
        H = true
        // Clearing binding makes every later binding?. call in the listeners and observers do
        // nothing.
        binding = null
    }

    override fun j0() {
        super.j0()
        (B() as BaseActivity?)?.setToolbarTitle(2131952840)
    }

    /**
     * Also runs whenever a "SUB_FILTER" result arrives.
     */
    override fun refresh() = viewModel.loadFilters()

    override fun n0(view: View, savedInstanceState: Bundle?) {
        super.n0(view, savedInstanceState)
        // The cancel drawable gets the same dimension for width and height.
        binding?.cancel?.setDrawablesSize(App.dimen(2131166085), App.dimen(2131166085))
        binding?.keywords?.setOnClickListener {
            // The dialog opens only when both currentFilter and its keywords are non-null.
            viewModel.currentFilter?.keywords?.let { showMultiItemDialog(it) }
        }
        binding?.wwake?.setOnClickListener {
            viewModel.currentFilter?.wake?.let { showSingleItemDialog(it) }
        }
        binding?.partiallyPaid?.setOnClickListener {
            viewModel.session(Session.isPartPay)
        }
        binding?.paid?.setOnClickListener {
            viewModel.session(Session.isPay)
        }
        binding?.withoutPreOrder?.setOnClickListener {
            viewModel.session(Session.withoutRecord)
        }
        binding?.free?.setOnClickListener {
            viewModel.session(Session.isFree)
        }
        binding?.fromTheAvailabilityOfPasses?.setOnClickListener {
            viewModel.session(Session.isPass)
        }
        // The show row sets the map state to false, and the map row sets it to true.
        binding?.show?.setOnClickListener {
            viewModel.sShowMapState.l(false)
        }
        binding?.map?.setOnClickListener {
            viewModel.sShowMapState.l(true)
        }
        binding?.cancel?.setOnClickListener {
            viewModel.reset()
        }

        viewModel.sShowMapState.e(L()) {
            // A null state counts as not selected.
            binding?.map?.isSelected = it == true
        }
        viewModel.closeScreen.e(L()) {
            r0().onBackPressed()
        }
        viewModel.filter.e(L()) {
            // Cancel stays disabled until the filter holder has a non-null Filter.
            binding?.cancel?.isEnabled = it != null
        }
    }

    companion object {
        private const val PARAM_MAP_VIEW_STATE = "mapViewSaveState"
        private const val PARAM_FILTER = "filter"
        private const val PARAM_CATEGORY = "category"
        /**
         * Unlike the bundle keys, this key is public, so code outside this class can use it.
         */
        const val requestKey = "SUB_FILTER"
    }
}
