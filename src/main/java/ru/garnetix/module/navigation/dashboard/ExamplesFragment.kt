/*
 * Shows a company's examples as a grid that loads page by page. Authenticated users get a toolbar
 * toggle between all examples and favorites. Paging's callback runs executeQuery, whose success
 * handler adds each page to both the examples field and the adapter, then reports the page size
 * back to Paging. Tapping an item opens ExampleListFragment with the whole loaded list and the
 * saved paging state. onActivityResult restores the list, position and filter from that screen's
 * result, and onViewCreated puts them back into the adapter and scrolls to the saved item.
 */
package ru.garnetix.module.navigation.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import java.lang.reflect.Type
import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.databinding.MessageLoadingErrorBinding
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Example
import ru.garnetix.common.entity.retrofit.request.ExamplesRequest
import ru.garnetix.common.entity.retrofit.response.ExamplesResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.CompressUtil
import ru.garnetix.common.utils.Paging
import ru.garnetix.databinding.FragmentExamplesBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.module.navigation.dashboard.adapter.ExamplesGridAdapter
import androidx.appcompat.widget.Toolbar
import kotlin.jvm.JvmStatic

class ExamplesFragment :
    BaseAppFragment(),
    View.OnClickListener,
    Toolbar.OnMenuItemClickListener,
    ErrorView.ErrorListener {

    private var binding: FragmentExamplesBinding? = null
    private var messageLoadingErrorBinding: MessageLoadingErrorBinding? = null
    private val adapter: ExamplesGridAdapter by lazy { ExamplesGridAdapter(createItemClickListener()) }
    private var paging: Paging? = null
    /**
     * Copy of every item loaded so far; it is passed to the list screen and used to refill the
     * adapter when the view is recreated.
     */
    private var examples: ArrayList<Example> = ArrayList()
    /**
     * True means only favorites are requested; the value goes into each ExamplesRequest.
     */
    private var favorite = false
    /**
     * Company id read from the "bsID" argument, 0 when there is none.
     */
    private var company = 0
    private var clicked = 0
    /**
     * Set only by a restored result; it stays true until a scroll to clicked actually happens.
     */
    private var needChangePosition = false

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()

        context?.setCurrentTitle(R.string.example_collection)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsHelper.sendView("Коллекция работ: список", this)

        // The page size is set to 48 before any load is triggered.
        paging = Paging(createPagingCallback())
            .apply { limit = 48 }
    }

    /**
     * Hands over the loaded list and the saved paging state so the list screen can continue from
     * where the grid stopped; currency comes from the arguments set in newInstance.
     */
    private fun createItemClickListener(): SimpleItemClickListener = SimpleItemClickListener { _, position ->
        parent?.replaceFragment(
            ExampleListFragment.newInstance(
                favorite,
                company,
                examples,
                position,
                paging?.saveState(),
                arguments?.getParcelable<Currency>("currency")
            )
        )
    }

    private fun createPagingCallback(): Paging.PagingCallback = Paging.PagingCallback { _, _ ->
        executeQuery()
    }

    private fun executeQuery() {
        this.showProgressBar()
        paging?.let { nnPaging ->
            viewModel.executeQuery(
                viewModel.repository.apiLoadExamples(ExamplesRequest(nnPaging, company, favorite)),
                Consumer<ExamplesResponse> { response ->
                    if (response.isError) {
                        // The second argument tells the view model whether nothing has been loaded
                        // yet.
                        viewModel.onPagingError(response.error, examples.isEmpty())
                        return@Consumer
                    }
                    this.hideProgressBar()
                    // The page is copied into a local list that shadows the field, so the same
                    // items go to both the field and the adapter.
                    val examples = ArrayList<Example>()
                    examples.addAll(response.data.examples)
                    this.examples.addAll(examples)
                    adapter.addItems(examples)
                    // The empty message shows only on the first page with nothing loaded. An empty
                    // first response shows it; an empty later page hides it.
                    this.binding?.messageView?.visibility = if (paging?.getOffset() == 0 && this.examples.isEmpty()) VISIBLE else GONE
                    // Gives Paging the count received so it can update its state for the next
                    // request.
                    this.paging?.updateState(examples.size)
                },
                Consumer { error ->
                    viewModel.onPagingError(error, examples.isEmpty())
                }
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Guests get no menu and no click listener.
        if (!RepositoryImpl.instance.isUserAuthenticated) {
            return
        }

        this.context?.toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.examples_menu, menu)
        this.setupMenu()
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Tapping favorite turns the filter off, and unfavorite turns it on; setupMenu then shows
        // the opposite item.
        if (item.itemId == R.id.favorite) {
            this.favorite = false
        }
        if (item.itemId == R.id.unfavorite) {
            this.favorite = true
        }
        // Both lists are cleared and paging is reset before load, so the new filter starts from
        // the first page without mixing in old items.
        adapter.clear()
        examples.clear()
        paging?.reset()
        paging?.load()
        this.setupMenu()
        // Returns false, so the click is not reported as consumed.
        return false
    }

    private fun setupMenu() {
        val menu: Menu? = this.context?.toolbar?.menu
        menu?.findItem(R.id.favorite)?.isVisible = this.favorite
        menu?.findItem(R.id.unfavorite)?.isVisible = !this.favorite
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Restores the list state returned from the example list screen
        if (requestCode == 212223 && data?.getByteArrayExtra("examples") != null) {
            val state = data?.getBundleExtra("paging")
            clicked = data?.getIntExtra("position", 0) ?: 0
            favorite = data?.getBooleanExtra("favorite", false) ?: false
            // The list arrives as compressed JSON: it is decompressed, then parsed with a
            // TypeToken so Gson keeps the Example element type.
            val compressExamples: ByteArray = data?.getByteArrayExtra("examples") ?: ByteArray(0)
            val examplesString: String = CompressUtil.decompress(compressExamples)
            val typeExamples: Type = object : TypeToken<ArrayList<Example>>() {}.type
            examples = RetrofitManager.gson.fromJson(examplesString, typeExamples)
            needChangePosition = true
            // Paging is restored from the bundle, so later loads continue after the items already
            // restored.
            paging?.readState(state)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentExamplesBinding.inflate(inflater, container, false).also { binding ->
            this.binding = binding
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.rvExamples?.adapter = adapter
        // Company is read before paging is bound to the list, so queries started afterwards use
        // it.
        company = arguments?.getInt("bsID") ?: 0
        messageLoadingErrorBinding?.retryButton?.setOnClickListener(this)

        paging?.bindRecyclerView(binding?.rvExamples)
        // The adapter gets a copy of the already loaded items, so a recreated view shows them
        // again.
        adapter.items = ArrayList(examples)

        // Scroll back to the previously opened example once the list is laid out
        if (needChangePosition) {
            binding?.root?.postDelayed({
                binding?.let {
                    it.messageView.visibility = if (examples.isEmpty()) VISIBLE else GONE
                    // When the list is empty, needChangePosition stays true and the scroll is
                    // tried on the next view creation.
                    if (examples.isEmpty()) return@postDelayed
                    it.rvExamples.smoothScrollToPosition(clicked)
                    needChangePosition = false
                }
            }, 300)
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.retry_button) {
            executeQuery()
        }
    }

    override fun onDestroyView() {
        // The fragment outlives its view, so the bindings are dropped here to avoid holding
        // destroyed views.
        binding = null
        messageLoadingErrorBinding = null
        super.onDestroyView()
    }

    companion object {

        /**
         * With no company, the arguments hold id 0 and a null currency.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(company: Company? = null) =
            ExamplesFragment()
                .apply {
                    arguments = Bundle()
                        .apply {
                            putInt("bsID", company?.id ?: 0)
                            putParcelable("currency", company?.currency)
                        }
                }
    }

    override fun onReloadView() {
        // Reload goes through paging instead of calling executeQuery directly.
        paging?.load()
    }
}
