/*
 * Shows a paged list of examples that arrives from the previous screen as compressed JSON and is
 * handed back the same way when the user presses back. newInstance packs the list, scroll
 * position, favorite mode, company id, paging state and currency into arguments. onCreate and
 * onViewCreated unpack them, fill the adapter and bind Paging to the RecyclerView, and Paging's
 * callback then appends further pages. The examples list and the adapter are changed together so
 * positions match. The toolbar menu switches between favorites-only and all examples and reloads
 * from the start.
 */
package ru.garnetix.module.navigation.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import java.lang.reflect.Type
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Example
import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.retrofit.request.ExamplesRequest
import ru.garnetix.common.entity.retrofit.request.FavoriteExampleRequest
import ru.garnetix.common.entity.retrofit.response.ErrorResponse
import ru.garnetix.common.entity.retrofit.response.ExamplesResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.CompressUtil
import ru.garnetix.common.utils.Paging
import ru.garnetix.databinding.FragmentExampleListBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.navigation.dashboard.adapter.ExampleListAdapter
import ru.garnetix.module.worker.WorkerContainer

class ExampleListFragment : BaseAppFragment(), View.OnClickListener,
    Toolbar.OnMenuItemClickListener, ErrorView.ErrorListener {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }

    private var binding: FragmentExampleListBinding? = null
    /**
     * When true only favorites are listed, so un-favoriting an item removes it; when false a tap
     * toggles the item's flag and count in place.
     */
    private var favorite: Boolean = false
    /**
     * Company id read in onViewCreated, with 0 meaning none; it also goes into every page request.
     */
    private var company: Int = 0
    /**
     * Kept in the same order as the adapter, because click positions from the adapter are used as
     * indexes into this list.
     */
    private var examples = ArrayList<Example>()
    private var paging: Paging? = null

    private val adapter: ExampleListAdapter by lazy {
        ExampleListAdapter(createItemClick())
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendView("\u041a\u043e\u043b\u043b\u0435\u043a\u0446\u0438\u044f \u0440\u0430\u0431\u043e\u0442: \u0441\u0435\u0442\u043a\u0430", this)
        context?.setCurrentTitle(Garnetix.getStr(R.string.example_collection))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        paging = Paging(createPagingCallback()).apply {
            limit = 48
        }
        favorite = arguments?.getBoolean("favorite") ?: false
        // Restores the paging state that was saved when this screen was last left, if one was
        // passed.
        paging?.readState(arguments?.getBundle("paging"))

        val compress = arguments?.getByteArray("examples") ?: ByteArray(0)
        val json = CompressUtil.decompress(compress)
        val type: Type = object : TypeToken<List<Example>>() {}.type
        // Gson builds an ArrayList for a List type token, which is cast so the list can later be
        // appended to and removed from.
        examples = RetrofitManager.gson.fromJson<List<Example>>(json, type) as ArrayList<Example>

        setHasOptionsMenu(true)
    }

    /**
     * Routes a click by the id of the child view that was tapped; pos is the adapter position.
     */
    private fun createItemClick(): SimpleItemClickListener {
        return SimpleItemClickListener { view, pos ->
            if (view.id == R.id.favorites_count) { favorite(pos) }
            if (view.id == R.id.company_area) { companyClick(pos) }
            if (view.id == R.id.entry_button) { entryClick(pos) }
        }
    }

    private fun companyClick(pos: Int) {
        val example = examples[pos]

        // Inside a company's list, a tap on the company area opens the example's worker; otherwise
        // it opens the company itself.
        if (company != 0) {
            parent?.replaceFragment(WorkerContainer.newInstance(createInstance(example), example.workerId))
        } else {
            val extras = Bundle()
            extras.putString("title", example.companyName)
            extras.putInt("bsID", example.companyId)
            parent?.replaceFragment(CompanyContainer.newInstance(example.companyId, example.companyName))
        }
    }

    /**
     * Builds a Company from the example's fields for the worker screen and the entry activity; the
     * icon fills both photo fields, and currency is set only when one was passed in the arguments.
     */
    private fun createInstance(example: Example): Company {
        val company = Company()
        company.id = example.companyId
        company.name = example.companyName
        company.images = Image().apply {
            photo = example.icon
            ratioPhoto = example.icon
        }
        company.address = example.address
        val paramCurrency = arguments?.getParcelableExtra("currency", Currency::class.java)
        if (paramCurrency != null) {
            company.currency = paramCurrency
        }
        company.master = example.isFreelancer
        return company
    }

    private fun entryClick(pos: Int) {
        val example = examples[pos]

        val intent = Intent(context!!, EntryActivity::class.java)
            .apply {
                putExtra("toolbar_color", context?.toolbarColor)
                putExtra("beauty_shop", createInstance(example))
                putExtra("master_id", examples[pos].workerId)
            }
        // The entry activity is started through the host, with Garnetix.ENTRY_CREATED as the
        // request code.
        context?.startActivityForResult(intent, Garnetix.ENTRY_CREATED)
    }
    /**
     * Sends the favorite request and changes the list only on success; errors from the response or
     * from the call go to the view model.
     */
    private fun favorite(pos: Int) {
        val example = examples[pos]
        viewModel.executeQuery(viewModel.repository.apiFavoriteExample(FavoriteExampleRequest(example)),
                Consumer<ErrorResponse> { response ->
                    if (!response.isError) {
                        // The item is found again by identity because the list may have changed
                        // while the request ran, for example after a menu switch cleared it; an
                        // index of -1 then skips the list and adapter update.
                        val index = examples.indexOfFirst { it === example }
                        // In favorites mode the item leaves the list and the adapter at the same
                        // index, Paging is told that one item is gone, and the empty message shows
                        // once nothing is left.
                        if (favorite) {
                            if (index >= 0) {
                                examples.removeAt(index)
                                adapter.remove(index)
                                paging?.remove()
                            }
                            binding?.messageView?.visibility = if (examples.isEmpty()) View.VISIBLE else View.GONE
                        } else {
                            example.isFavorite = !example.isFavorite
                            // addCount gets +1 when the item has just become a favorite and -1
                            // when it has stopped being one.
                            example.addCount(if (example.isFavorite) 1 else -1)
                            if (index >= 0) adapter.notifyItemChanged(index, example)
                        }
                    } else {
                        viewModel.onError(response.error)
                    }
                },
                Consumer<Throwable> { t ->
                    viewModel.onError(t)
                })
    }

    /**
     * The offset and limit passed in are not used directly; the request is built from the Paging
     * object itself plus the current company and favorite mode.
     */
    private fun createPagingCallback(): Paging.PagingCallback {
        return Paging.PagingCallback { currentOffset, currentLimit ->
            viewModel.run {
                executeQuery(
                    repository.apiLoadExamples(ExamplesRequest(paging!!, company, favorite)),
                    Consumer<ExamplesResponse> { response ->
                        if (!response.isError) {
                            // The same page copy is appended to both the list and the adapter so
                            // that their indexes stay aligned.
                            val items = ArrayList(response.data.examples)
                            examples.addAll(items)
                            adapter.addItems(items)
                            binding?.messageView?.let {
                                it.visibility =
                                    if (paging?.offset == 0 && examples.isEmpty())
                                        View.VISIBLE
                                    else
                                        View.GONE
                            }
                            // Paging gets the size of the page that was received to update its
                            // state.
                            paging?.updateState(items.size)
                        } else {
                            // The handler is also told whether the list is still empty.
                            onPagingError(response.error, examples.isEmpty())
                        }

                    },
                    Consumer<Throwable> { t ->
                        onPagingError(t, examples.isEmpty())
                    }
                )
            } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentExampleListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.rvExamples?.adapter = adapter

        val index = arguments?.getInt("position") ?: 0
        // Stays 0 when the argument is absent, which turns on the create-company branch in
        // companyClick.
        company = arguments?.getInt("bsID") ?: 0

        // The adapter gets a copy, so the two lists are separate objects and must be kept in step
        // by hand.
        adapter.setItems(ArrayList(examples))
        adapter.setCompany(company != 0)
        binding?.rvExamples?.scrollToPosition(index)
        // Paging is bound last, once the restored items are in the adapter and the scroll position
        // is set.
        paging?.bindRecyclerView(binding?.rvExamples)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The menu is built only for authenticated users; otherwise the toolbar gets no listener.
        if (!RepositoryImpl.instance.isUserAuthenticated()) {
            return
        }

        context?.toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.examples_menu, menu)
        setupMenu()
    }

    /**
     * The favorite item switches to all examples and unfavorite switches to favorites only; either
     * one clears the list and the adapter, resets Paging and loads from the start.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.favorite) favorite = false
        if (item.itemId == R.id.unfavorite) favorite = true
        adapter.clear()
        examples.clear()
        paging?.reset()
        paging?.load()
        setupMenu()
        return false
    }

    /**
     * Only the item that switches to the other mode is shown: favorite while in favorites mode,
     * unfavorite otherwise.
     */
    private fun setupMenu() {
        val menu = context?.toolbar?.menu
        menu?.findItem(R.id.favorite)?.isVisible = favorite
        menu?.findItem(R.id.unfavorite)?.isVisible = !favorite
    }

    // Hands the paging state, scroll position and loaded examples back to the activity
    override fun onBackPressed(): Boolean {
        val intent = Intent()
        intent.putExtra("paging", paging?.saveState())
        // The last visible position goes back so that the previous screen can scroll there; the
        // cast requires a LinearLayoutManager.
        val layoutManager = binding?.rvExamples?.layoutManager as LinearLayoutManager
        intent.putExtra("position", layoutManager.findLastVisibleItemPosition())
        intent.putExtra("favorite", favorite)
        // The examples go back compressed in the same JSON form that newInstance uses, so the
        // receiver can rebuild the list the same way.
        val compress = CompressUtil.compress(Gson().toJson(examples))
        intent.putExtra("examples", compress)

        // The result is delivered straight to the host's onActivityResult with a fixed request
        // code.
        context?.onActivityResult(
            212223,
            Activity.RESULT_OK,
            intent
        )
        return super.onBackPressed()
    }

    override fun onClick(v: View) {
        // Retry asks Paging to load again with its current state.
        if (v.id == R.id.retry_button) paging?.load()
    }

    override fun onDestroyView() {
        // The binding is cleared so that callbacks arriving after the view is destroyed only reach
        // null-safe calls.
        binding = null
        super.onDestroyView()
    }

    override fun onReloadView() {
        paging?.load()
    }

    companion object {

        /**
         * The list is stored as compressed JSON, and the position, mode, company id, paging state
         * and currency sit beside it under the keys that onCreate and onViewCreated read.
         */
        fun newInstance(
            favorite: Boolean, company: Int, examples:
            ArrayList<Example>, position: Int, saveState: Bundle?, currency: Currency?
        ): ExampleListFragment {
            val args = Bundle()

            val json = Gson().toJson(examples)
            val compress = CompressUtil.compress(json)
            args.putByteArray("examples", compress)
            args.putInt("position", position)
            args.putBoolean("favorite", favorite)
            args.putInt("bsID", company)
            args.putBundle("paging", saveState)
            args.putParcelable("currency", currency)

            val fragment = ExampleListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
