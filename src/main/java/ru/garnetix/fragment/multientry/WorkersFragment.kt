/*
 * Shows the activity's workers in a searchable list with sticky category headers and lets the user
 * pick them for a new entry, either one at a time or as a multi-selection. onViewCreated loads and
 * sorts the full list, copies it into the filtered list that the adapter displays, and then
 * restores earlier picks from the parent wrapper's sources. A tap on the worker_item view opens
 * that worker's details. Any other tap either sets a single worker and advances, or toggles the
 * selection and mirrors it into the wrapper's entries. The drop-down adapter lists the selected
 * workers in selection order, so its positions map back to the adapter's selected ids.
 */
package ru.garnetix.fragment.multientry

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.adapter.multientry.CategoryWorkerAdapter
import ru.garnetix.adapter.multientry.DropDownWorkersAdapter
import ru.garnetix.fragment.wrapper.CreateEntryWrapper
import ru.garnetix.fragment.wrapper.WorkerWrapper
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.migration.common.ActionModeSelection
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.recycler.sticky.StickyRecyclerHeadersDecoration
import ru.garnetix.model.Worker
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.FormatUtils

class WorkersFragment :
    ActionModeSelection<CategoryWorkerAdapter, DropDownWorkersAdapter>() {
    /**
     * Full sorted list; search always filters from this, so clearing the query restores every
     * worker.
     */
    private var workers = ArrayList<Worker>()
    /**
     * Filtered view whose indices match adapter positions; click handlers index it by position, so
     * it must be the same list last passed to listAdapter.setAll.
     */
    private var searchedWorkers = ArrayList<Worker>()

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * Replaced in onViewCreated; only SINGLE takes the one-worker path, every other value behaves
     * as MULTIPLE.
     */
    private var mode = MULTIPLE

    /**
     * Workers are grouped by category so that each sticky category header covers one contiguous
     * run. Workers without a category come first, as in the list EntryActivity sorts by category,
     * and the stable sort keeps the relative order within each group.
     */
    private fun sortWorkers() {
        workers.sortBy { it.category }
    }

    override fun onResume() {
        super.onResume()
        context.setCurrentTitle(Garnetix.getStr(R.string.choose_worker))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Выбор мастеров", this)
        setHasOptionsMenu(true)
    }

    /**
     * The wrapper is told to advance before this fragment's base cleanup runs.
     */
    override fun onNextClick() {
        (parent as CreateEntryWrapper).nextStep()
        destroyManually(false)
    }

    override fun onCreateAdapter(): CategoryWorkerAdapter {
        return CategoryWorkerAdapter(createItemClick())
    }

    /**
     * Создание обработчика нажатия на элемент списка
     */
    private fun createItemClick(): SimpleItemClickListener {
        // The clicked child view decides the action: the worker_item view opens the worker card,
        // anything else selects.
        return SimpleItemClickListener { view, position ->
            if (view.id == R.id.worker_item) {
                parent.replaceFragment(
                    WorkerWrapper.newInstance(
                        context.company, searchedWorkers[position].id
                    )
                )
            } else {
                // A missing "mode" argument reads as 0, which is not SINGLE, so it falls through
                // to multi-selection.
                if (mode == SINGLE) {
                    singleClick(position)
                } else {
                    multipleClick(position)
                }
            }
        }
    }


    /**
     * Логика взаимодействия при выборе одного мастера
     */
    private fun singleClick(pos: Int) {
        (parentFragment as? CreateEntryWrapper)?.setWorker(
            0,
            searchedWorkers[pos].id
        )
        (parentFragment as? CreateEntryWrapper)?.nextStep()
    }

    /**
     * Логика взаимодействия при выборе
     * нескольких мастеров
     */
    private fun multipleClick(pos: Int) {
        // The action mode is started only on the first selection, so later taps reuse the same
        // toolbar mode.
        actionClicked = true
        if (actionMode == null) {
            actionMode = context.toolbar.startActionMode(this)
        }
        val worker = searchedWorkers[pos]
        // The toggle result, not the previous state, decides whether the wrapper gains or loses
        // this worker's entry.
        toggleSelection(worker.id)
        if (listAdapter.isSelected(worker.id)) {
            (parent as CreateEntryWrapper).addEntryByWorker(worker.id)
        } else {
            (parent as CreateEntryWrapper).removeEntryByWorker(worker.id)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_workers, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read first, because the click listener consults mode once taps arrive.
        mode = arguments?.getInt("mode") ?: 0
        setupSearchView()
        workers = context.workerList
        // Sorting happens before the copy below, so the filtered list and every search result keep
        // the category grouping.
        sortWorkers()
        // A separate copy, so later reassignment by search never touches workers.
        searchedWorkers = ArrayList(workers)
        setupContentViews()
    }

    override fun getActionButtonText(): String = Garnetix.getStr(R.string.next)

    override fun onDestroyActionMode() {
        // Closing the action mode drops every multi-entry the wrapper built from selections.
        if (parent is CreateEntryWrapper) {
            (parent as CreateEntryWrapper).removeAllEntries()
        }
    }

    /**
     * Инициализация строки поиска и её внешнего вида
     */
    private fun setupSearchView() {
        val searchView = requireView().findViewById<SearchView>(R.id.search_view)
        // Expanding the field normally focuses it, so focus is cleared right after to leave it
        // unfocused when the screen opens.
        searchView?.isIconified = false
        searchView?.clearFocus()
        searchView?.isIconifiedByDefault = false
        searchView?.setOnQueryTextListener(createSearchListener())
        // The plate and edit frame are painted white so the field blends with the screen
        // background.
        searchView?.findViewById<View?>(R.id.search_plate)?.setBackgroundColor(Garnetix.getClr(R.color.white))
        searchView?.findViewById<View?>(R.id.search_edit_frame)?.setBackgroundColor(Garnetix.getClr(R.color.white))
        val searchText = searchView?.findViewById<TextView>(R.id.search_src_text)
        val magIcon = searchView?.findViewById<ImageView>(R.id.search_mag_icon)
        searchView?.queryHint = Garnetix.getStr(R.string.search)
        searchText?.setHintTextColor(Garnetix.getClr(R.color.body_text_4))
        magIcon?.setImageBitmap(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.ic_action_action_search
            )
        )
    }

    /**
     * Считывание данных о выбранных элементах
     * по сохранённым ранее данным
     */
    private fun readSelection() {
        // Ids come from the full list, not the filtered one, so picks survive whatever search is
        // active.
        if (workers.isNotEmpty()) {
            for (worker in workers) {
                for (entry in (parent as CreateEntryWrapper).sources) {
                    if (worker.id == entry.workerID) {
                        listAdapter?.toggleSelection(worker.id)
                        // Stop after the first matching entry; a second match for the same worker
                        // would toggle the selection off again.
                        break
                    }
                }
            }
            // Reached only when there are workers, even if no saved entry matched any of them.
            showActionMode()
        }
    }

    override fun onCreateDropDownAdapter(): DropDownWorkersAdapter {
        return DropDownWorkersAdapter(createDropDownClick())
    }

    /**
     * Создание обработчика нажатия на элемент выпадающего списка
     */
    private fun createDropDownClick(): SimpleItemClickListener {
        return SimpleItemClickListener { _, position ->
            deleteSelection(position)
        }
    }

    /**
     * Удаление элемента из списка выбранных элементов
     */
    protected fun deleteSelection(position: Int) {
        // Берём id выбранного элемента из списка выбранных элементов базового адаптера
        val workerId = listAdapter!!.selectedItems[position] as Int
        // После чего удаляем выделение мастера и удаляем этот элемент из адаптера выпадающего списка
        toggleSelection(workerId)
        dropDownAdapter?.removeItem(position)
        // И если после удаления мастер вновь становится выбранным, значит нужно добавить
        // этого мастера для мультизаписи
        if (listAdapter!!.isSelected(workerId)) {
            (parent as CreateEntryWrapper).addEntryByWorker(workerId)
        } else {
            (parent as CreateEntryWrapper).removeEntryByWorker(workerId)
        }
    }

    /**
     * Walks the adapter's selected ids in order, doing a linear search in workers for each one; an
     * id with no matching worker is skipped.
     */
    override fun setupAdapter(selectedCount: Int) {
        // Форматируем список мастеров по порядку выбора (задаётся адаптером)
        val adapterList = arrayListOf<Worker>()
        val selected = listAdapter?.selectedItems ?: arrayListOf()
        for (post in selected) {
            workers.firstOrNull { it.id == post }?.let {
                adapterList.add(it)
            }
        }
        // И передаём этот список в адаптер выпадающего списка
        dropDownAdapter?.setWorkers(adapterList)
    }

    /**
     * Создание содержимого action-бара
     */
    override fun createActionText(count: Int): Spannable {
        // The whole label is tinted white to stay readable on the action bar.
        val text = SpannableString(Garnetix.getStr(R.string.checked, count.toString()))
        text.setSpan(
            ForegroundColorSpan(Garnetix.getClr(R.color.white)),
            0,
            text.length,
            0
        )
        return text
    }

    /**
     * Создание обработчика изменения поискового запроса
     */
    private fun createSearchListener(): SearchView.OnQueryTextListener {
        return object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting only drops focus; filtering already happened as the text changed.
                view?.findViewById<SearchView>(R.id.search_view)?.clearFocus()
                return true
            }

            /**
             * Returning true marks the change as handled, so the SearchView does nothing further
             * with it.
             */
            override fun onQueryTextChange(query: String): Boolean {
                onTextChange(query)
                return true
            }
        }
    }

    /**
     * Форматирование результата поиска
     */
    fun onTextChange(query: String) {
        // A fresh list is built on each keystroke so the adapter never shares a list being
        // refilled.
        searchedWorkers = ArrayList()
        for (worker in workers) {
            // Case-insensitive substring match; workers with a null username never appear in
            // search results, even for an empty query. For example, the query "ан" keeps the
            // username "Анна".
            if (worker.username != null && FormatUtils.toLowerCase(worker.username).contains(
                    FormatUtils.toLowerCase(
                        query
                    )
                )
            ) {
                searchedWorkers.add(worker)
            }
        }
        listAdapter?.setAll(searchedWorkers)
    }

    /**
     * Получение контекста [EntryActivity]
     */
    override fun getContext(): EntryActivity {
        // The cast fails if the fragment is detached or hosted by another activity.
        return activity as EntryActivity
    }

    /**
     * Задание содержимого представлений содержимого фрагмента, добавление дополнительных изменений
     */
    private fun setupContentViews() {
        // The decoration reads header data from the same adapter that fills the list.
        val decoration = StickyRecyclerHeadersDecoration(listAdapter)
        requireView().findViewById<RecyclerView>(R.id.worker_list).addItemDecoration(decoration)
        // Заголовки категорий пересчитываются при каждом изменении данных адаптера
        listAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Cached headers are rebuilt whenever the adapter reports a full data change, such
                // as after a new search result.
                decoration.invalidateHeaders()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.worker_list).adapter = listAdapter
        // Data is set before readSelection, so restored selections apply to items already shown.
        listAdapter?.setAll(searchedWorkers)
        readSelection()
        // Checks the full list, so the empty message appears only when there are no workers at
        // all, not when a search finds none.
        if (workers.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.message_layout).visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // Dropping focus on pause keeps the field unfocused when the screen comes back.
        view?.findViewById<SearchView>(R.id.search_view)?.clearFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Values expected in the "mode" argument read in onViewCreated.
     */
    companion object {
        const val MULTIPLE = 1
        const val SINGLE = 2
    }
}
