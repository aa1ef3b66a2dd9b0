/*
 * Lets the user pick workers for a new entry, either one worker that moves straight to the next
 * step or several under an action mode. onViewCreated reads the mode and takes the activity's
 * worker list. It sorts that list and shows a filtered copy, searchedWorkers, in the main adapter,
 * then restores any earlier selection from the parent container's sources. Every list click
 * indexes searchedWorkers by adapter position, so onTextChange rebuilds that list and pushes it to
 * the adapter together. Each selection change is mirrored into CreateEntryContainer, and a
 * drop-down adapter lists the selected workers, where a click deselects one.
 */
package ru.garnetix.module.multientry

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ActionModeSelection
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.recycler.sticky.StickyRecyclerHeadersDecoration
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.FragmentWorkersBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.module.multientry.adapter.CategoryWorkerAdapter
import ru.garnetix.module.multientry.adapter.DropDownWorkersAdapter
import ru.garnetix.module.worker.WorkerContainer

class WorkersFragment : ActionModeSelection<CategoryWorkerAdapter, DropDownWorkersAdapter>() {

    companion object {
        /**
         * Values for the "mode" fragment argument; any value other than SINGLE takes the
         * multiple-selection path.
         */
        const val MULTIPLE = 1
        const val SINGLE = 2
    }

    private var binding: FragmentWorkersBinding? = null

    /**
     * Full sorted list; searchedWorkers below is the subset shown in the adapter.
     */
    private var workers = arrayListOf<Worker>()

    private var searchedWorkers = arrayListOf<Worker>()
    /**
     * The view model is created on first access, with this fragment as its owner.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }
    override val viewModel: BlankViewModel
        get() = viewModelLazy.value

    private var mode = MULTIPLE

    private fun sortWorkers() {
        // Orders by category as EntryActivity does: workers without a category come first, and
        // because the sort is stable workers in the same group keep their relative order.
        workers.sortBy { it.category }
    }

    override fun onResume() {
        super.onResume()
        context?.currentTitle = Garnetix.getStr(R.string.choose_worker)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Выбор мастеров", this)
    }

    override fun onNextClick() {
        (parent as CreateEntryContainer).nextStep()
        destroyManually(false)
    }

    override fun onCreateAdapter(): CategoryWorkerAdapter {
        return CategoryWorkerAdapter(getItemClick())
    }

    private fun getItemClick(): SimpleItemClickListener {
        return SimpleItemClickListener { view, position ->

            if (view.id == R.id.info_icon) {
                // The info icon opens the details of the worker at this position in the filtered
                // list, and the return keeps that click from also changing the selection.
                parent?.replaceFragment(
                    WorkerContainer.newInstance(
                        context.company,
                        searchedWorkers[position].id
                    )
                )
                return@SimpleItemClickListener
            }

            if (mode == SINGLE) singleClick(position) else multipleClick(position)

        }
    }

    private fun singleClick(position: Int) {
        (parentFragment as CreateEntryContainer?)?.setWorker(
            0,
            searchedWorkers[position].id
        )
        (parentFragment as CreateEntryContainer?)?.nextStep()
    }

    private fun multipleClick(position: Int) {
        // The action mode starts only on the first selection click. The state read after toggling
        // picks the container call: an unselected worker 7 becomes selected and gets
        // addEntryByWorker(7), and a second click toggles it off and calls removeEntryByWorker(7).
        actionClicked = true
        if (actionMode == null) actionMode = context.startSupportActionMode(this)
        val worker = searchedWorkers[position]
        toggleSelection(worker.id)
        if (listAdapter?.isSelected(worker.id) == true) (parent as CreateEntryContainer).addEntryByWorker(
            worker.id
        ) else (parent as CreateEntryContainer).removeEntryByWorker(worker.id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWorkersBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing "mode" argument gives 0, which is not SINGLE, so clicks then take the
        // multiple-selection path, like the field's default of MULTIPLE.
        mode = arguments?.getInt("mode") ?: 0
        setupSearchView()

        workers = context.workerList
        sortWorkers()
        // A separate list, so rebuilding or replacing it during search never changes workers.
        searchedWorkers = ArrayList(workers)

        setupContentViews()
    }

    override fun getActionButtonText(): String {
        return Garnetix.getStr(R.string.next)
    }

    override fun onDestroyActionMode() {
        // Ending the action mode clears every entry in the container; the is-check keeps the cast
        // from failing under another parent.
        if (parent is CreateEntryContainer) (parent as CreateEntryContainer).removeAllEntries()
    }

    private fun setupSearchView() {
        binding?.searchView?.isIconified = false
        binding?.searchView?.clearFocus()
        binding?.searchView?.setIconifiedByDefault(false)
        binding?.searchView?.setOnQueryTextListener(createSearchListener())
        binding?.searchView?.findViewById<TextView>(R.id.search_src_text)
        binding?.searchView?.queryHint = Garnetix.getStr(R.string.search)
        binding?.searchView?.setBackgroundColor(context.getColor(R.color.transparent))
    }

    /**
     * Rebuilds the checked state from the container's sources without calling addEntryByWorker.
     * The break stops at the first matching source, so a worker named by several sources is
     * toggled once rather than toggled back off. The action mode is shown only when there are
     * workers.
     */
    private fun readSelection() {
        if (workers.isNotEmpty()) {
            for (worker in workers) {
                for (source in (parent as CreateEntryContainer).sources) {
                    if (worker.id == source.workerId) {
                        listAdapter?.toggleSelection(worker.id)
                        break
                    }
                }
            }
            showActionMode()
        }
    }

    override fun onCreateDropDownAdapter(): DropDownWorkersAdapter {
        return DropDownWorkersAdapter(getDropDownClick())
    }

    private fun getDropDownClick(): SimpleItemClickListener {
        return SimpleItemClickListener { _, position -> deleteSelection(position) }
    }

    protected fun deleteSelection(position: Int) {
        // The id is read before toggling because toggling changes selectedItems; a missing item
        // falls back to id 0. The position indexes selectedItems, matching the drop-down order
        // built in setupAdapter.
        val workerId = listAdapter?.selectedItems?.get(position) ?: 0
        toggleSelection(workerId)
        dropDownAdapter?.removeItem(position)
        if (listAdapter?.isSelected(workerId) == true) (parent as CreateEntryContainer).addEntryByWorker(
            workerId
        ) else {
            (parent as CreateEntryContainer).removeEntryByWorker(
                workerId
            )
        }
    }

    override fun setupAdapter(selectedCount: Int) {
        // Rebuilds the drop-down from the selected ids in selection order; ids with no matching
        // worker in workers are dropped.
        val selectedWorkers = ArrayList<Worker>()
        val selectedIds = listAdapter?.selectedItems ?: arrayListOf()
        for (id in selectedIds) {
            workers.firstOrNull { it.id == id }?.let { selectedWorkers.add(it) }
        }
        dropDownAdapter?.setWorkers(selectedWorkers)
    }

    override fun createActionText(count: Int): Spannable {
        val span: Spannable = SpannableString(Garnetix.getStr(R.string.checked, count.toString()))
        // The colour span covers the whole text, from 0 to its length.
        span.setSpan(
            ForegroundColorSpan(Garnetix.getClr(R.color.white)),
            0,
            span.length,
            0
        )
        return span
    }

    private fun createSearchListener(): SearchView.OnQueryTextListener {
        return object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting only hides the keyboard, since filtering already runs on every text
                // change.
                binding?.searchView?.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                onTextChange(newText)
                return true
            }
        }
    }

    /**
     * Case-insensitive substring match on username. Workers with a null username never match, even
     * for an empty query, while an empty query matches everyone else. For example, "ан" keeps
     * "Анна".
     */
    fun onTextChange(newText: String?) {
        searchedWorkers = arrayListOf()
        for (worker in workers) {
            if (worker.username != null) {
                if (FormatUtils.toLowerCase(worker.username ?: "").contains(
                        FormatUtils.toLowerCase(newText ?: "")
                    )
                ) {
                    searchedWorkers.add(worker)
                }
            }
        }
        listAdapter?.setAll(searchedWorkers)
    }

    override fun getContext(): EntryActivity {
        // Fails with an exception when the fragment is detached or hosted by another activity.
        return activity as EntryActivity
    }

    private fun setupContentViews() {
        listAdapter?.let {
            val decoration = StickyRecyclerHeadersDecoration(it)
            binding?.workerList?.addItemDecoration(decoration)
            // Sticky headers must be recalculated whenever the list content changes
            it.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    decoration.invalidateHeaders()
                }
            })
        }

        // The adapter is attached and filled before readSelection, so restored selections apply to
        // the rows on screen.
        binding?.workerList?.adapter = listAdapter
        listAdapter?.setAll(searchedWorkers)
        readSelection()

        // The empty message depends only on the full list, not on search results.
        if (workers.isEmpty()) binding?.messageLayout?.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        binding?.searchView?.clearFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view; later binding?. calls do nothing.
        binding = null
    }
}
