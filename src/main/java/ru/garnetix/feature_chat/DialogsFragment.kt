/*
 * Shows the user's list of chat dialogs and keeps it current from network loads and from results
 * returned by other screens. The local dialogs list is the source of truth. Each change edits it,
 * re-sorts it with favorites first and then by descending id, and pushes it to the adapter, which
 * also switches between the empty and content layouts. Loads go through viewModel.load with a
 * request lambda and two handlers. A load from offset 0 resets the view model first. The view
 * wiring made in onViewCreated is undone in onDestroyView, while the adapter and paginator live as
 * long as the fragment.
 */
package ru.garnetix.feature_chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.Dialog
import ru.garnetix.common.entity.Message
import ru.garnetix.common.entity.retrofit.request.DialogRequest
import ru.garnetix.common.entity.retrofit.request.DialogsRequest
import unnamed.AdapterObserver
import unnamed.AddressListener
import unnamed.Analytics
import unnamed.ChatViewModel
import unnamed.DialogDecoration
import unnamed.DialogsAdapter
import unnamed.ErrorHandler
import unnamed.FavoriteResultListener
import unnamed.FragmentDialogsBinding
import unnamed.LoadDialogsHandler
import unnamed.LoadedDialogHandler
import unnamed.Paginator
import unnamed.PaginatorLoader
import unnamed.RecyclerUtils
import unnamed.ViewTypeBinder

class DialogsFragment : BaseAppFragment(), AddressListener {

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this).
     */
    override val viewModel: ChatViewModel by lazy {
        ViewModelProvider(this).get(ChatViewModel::class.java)
    }

    val adapter by lazy {
        DialogsAdapter(this)
    }
    var paginator: Paginator? = null

    var binding: FragmentDialogsBinding? = null

    /**
     * sortDialogs and resetDialogs replace this reference with a new ArrayList instead of editing
     * it, so a reference captured earlier stops seeing later changes.
     */
    var dialogs: ArrayList<Dialog> = ArrayList()

    var hasPendingLoad = false

    private var adapterObserver: AdapterObserver? = null


    /**
     * Загрузка диалога по id
     */
    private fun loadData(
        dialogId: Int,
        mode: Int
    ) {
        // Requests a single dialog by id. The mode is passed on to LoadedDialogHandler, and
        // ErrorHandler gets 1.
        viewModel.load({
            DataRepository.service()
                .loadDialog(
                    DialogRequest(
                        dialogId,
                        false,
                        false,
                        true,
                        0,
                        0
                    )
                )
        }, LoadedDialogHandler(this, mode, 0), ErrorHandler(this, 1))
    }


    private fun loadDialogs(offset: Long) {
        // Offset 0 means a fresh first page, so the view model's state is reset before loading.
        // Later pages keep it.
        if (offset == 0L) {
            viewModel.reset()
        }
        // Both handler slots get a LoadDialogsHandler with the same offset. They differ only in
        // the last argument, 0 or 1.
        viewModel.load(
            {
                DataRepository.service()
                    .loadDialogs(
                        DialogsRequest(
                            offset,
                            false
                        ),
                        3
                    )
            },
            LoadDialogsHandler(this, offset, 0),
            LoadDialogsHandler(this, offset, 1)

        )

    }


    /**
     * Clears the paginator, the local list and the adapter items before loading the first page, so
     * the list stays empty until the load handlers fill it.
     */
    private fun resetDialogs() {
        paginator?.reset()
        dialogs = ArrayList()
        adapter.items.clear()
        adapter.refresh()
        loadDialogs(0)
    }

    /**
     * Each change to dialogs ends here so the adapter contents and the empty state stay in step.
     */
    private fun submitDialogs() {
        adapter.submit(dialogs)
        updateEmptyState()
    }



    /**
     * Запрашиваем значки диалогов
     */
    private fun requestDialogBadge() {
        // Unlike loadData, ErrorHandler is passed before ViewTypeBinder here.
        viewModel.load({
            viewModel.repository.loadBadge("client")
        }, ErrorHandler(this,0), ViewTypeBinder(6) )
    }



    // Показать пустой список, что у вас нет диалогов
    private fun updateEmptyState() {
        // Both visibilities come from the same check, so only one layout is shown. When the view
        // is destroyed and binding is null, nothing changes.
        binding?.emptyLayout?.visibility = if (dialogs.isEmpty()) View.VISIBLE else View.GONE
        binding?.contentLayout?.visibility = if (dialogs.isEmpty()) View.GONE else View.VISIBLE
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // The message and dialog_id extras default to 0. The load runs only while the fragment is
        // attached.
        if (requestCode == 888) {

            // A result without an intent carries no message to load.
            val intent = data ?: return
            val messageId = intent.getIntExtra("message", 0)
            val dialogId = intent.getIntExtra("dialog_id", 0)

            // Загружаем сообщение по id
            if (isAdded) {

                viewModel.load(
                    { viewModel.repository.loadMessage(messageId) },
                    LoadedDialogHandler(this, dialogId, 1),
                    ErrorHandler(this, 2)
                )


            }
        }

        if (requestCode == 999) {

            // mode is null when no intent came back, and then none of the three branches run.
            // Modes 45 and 32 reload the dialog from the server. Mode 56 only removes it locally.
            val mode = data?.getIntExtra("mode", 0)
            val dialogId = data?.getIntExtra("dialog_id", 0) ?: 0

            if (mode != null && mode == 45) {
                loadData(dialogId, mode)
            }

            if (mode != null && mode == 56) {
                dialogs.removeIf { it.id == dialogId }
                submitDialogs()
            }

            if (mode != null && mode == 32) {
                loadData(dialogId, mode)
            }
        }



        // Избранное
        if (requestCode == 222) {
            // Without an intent, id is null and no dialog changes, but the list is still re-sorted
            // and submitted. With favorite true, dialog 7 moves into the favorites group ahead of
            // all others.
            val favorite = data?.getBooleanExtra("favorite", false)
            val id = data?.getIntExtra("dialog_id", 0)
            for (i in dialogs.indices) {
                val dialog = dialogs[i]
                if (id != null && dialog.id == id) {
                    dialog.isFavorite = favorite == true
                }
            }
            sortDialogs()
            submitDialogs()
        }

        // Обновили сообщение
        if (requestCode == 333) {
            val message = data?.let { IntentCompat.getParcelableExtra(it, "message", Message::class.java) }
            val dialog = data?.let { IntentCompat.getParcelableExtra(it, "dialog", Dialog::class.java) }
            // A missing dialog gives id 0, which usually matches nothing, so updateDialogMessage
            // then loads dialog 0 with mode 45.
            updateDialogMessage(message, dialog?.id ?: 0)
        }


        if (requestCode == 131) {
            // The badge request is made before and regardless of the local update.
            requestDialogBadge()

            val ids = data?.getIntegerArrayListExtra("messages_id") ?: arrayListOf()
            val id = data?.getIntExtra("dialog_id", 0)

            // Only the dialog with the matching id is touched. Its last message becomes read only
            // if it was sent by me, is unread and its id is in messages_id. A matching dialog with
            // no message ends the loop.
            for (dialog in dialogs) {
                if (id == null || dialog.id != id) {
                    continue
                }
                val lastMessage = dialog.message ?: break
                if (lastMessage.isFromMe && !lastMessage.read) {
                    if (ids.contains(lastMessage.id)) {
                        lastMessage.read = true
                        viewModel.post { submitDialogs() }
                    }
                }
            }

        }


        if (requestCode ==  31123) {
            val dialog = data?.let { IntentCompat.getParcelableExtra(it, "dialog", Dialog::class.java) }
            if (dialog != null) {
                // The dialog is appended as is, even when one with the same id is already in the
                // list.
                dialogs.add(dialog)
            }
            sortDialogs()
            submitDialogs()

        }

        if (requestCode ==  2313112) {
            val dialog = data?.let { IntentCompat.getParcelableExtra(it, "dialog", Dialog::class.java) }
            val messages = data?.let { IntentCompat.getParcelableArrayListExtra(it, "messages", Message::class.java) } ?: arrayListOf()
            if (dialog != null) {
                dialog.message = messages[0]
            }
            var contains = false
            // Replaces the dialog with the same id in place, or appends it when none matches.
            for (i in dialogs.indices) {
                val item = dialogs[i]
                if (dialog != null && item.id == dialog.id) {
                    dialogs[i] = dialog
                    contains = true
                    break
                }
            }
            if (!contains) {
                if (dialog != null) {
                    dialogs.add(dialog)
                }
            }
            sortDialogs()
            submitDialogs()

        }


        if (requestCode ==  112) {
            requestDialogBadge()
        }


        if (requestCode ==  123141) {
            // A null intent returns from the whole method, which ends it here because this is the
            // last block.
            val id = data?.getIntExtra("dialog_id", 0) ?: return

            val adapter = adapter
            var pendingUpdate = false

            // Scans what the adapter currently shows rather than dialogs. A shown dialog has its
            // id queued in pendingIds, and otherwise the adapter refreshes.
            for (dialog in adapter.items) {
                if (dialog.id == id) {
                    pendingUpdate = true
                    break
                }
            }

            // Диалог уже в списке: откладываем его обновление
            if (pendingUpdate) {
                adapter.pendingIds.add(id)
            } else {
                adapter.refresh()
            }
        }
    }


    // Избранные диалоги идут первыми, каждая группа отсортирована по убыванию
    private fun sortDialogs() {

        val favorites = ArrayList<Dialog>()
        // This local shadows the field, so the field is reached only through this.dialogs.
        val dialogs = ArrayList<Dialog>()
        for (dialog in this.dialogs) {
            if (dialog.isFavorite) {
                favorites.add(dialog)
                continue
            }
            dialogs.add(dialog)
        }

        adapter.hasFavorites = favorites.isNotEmpty()

        // Sorting ascending and then reversing gives descending ids. For example, favorites [4]
        // and others [2, 8, 5] end as [4, 8, 5, 2].
        favorites.sortWith(compareBy<Dialog> { it.id })
        favorites.reverse()
        dialogs.sortWith(compareBy<Dialog> { it.id })
        dialogs.reverse()

        // A fresh list is built and the old one is left untouched.
        this.dialogs = ArrayList()
        this.dialogs.addAll(favorites)
        this.dialogs.addAll(dialogs)
    }



    // Обновляем последнее сообщение диалога, а если диалога нет в списке, загружаем его
    private fun updateDialogMessage(message: Message?, dialogId: Int) {

        // The first dialog with a matching id gets the message and its added time, then the list
        // is re-sorted. When none matches, the dialog is loaded with mode 45, the same path as
        // result 999 with mode 45.
        for (i in dialogs.indices) {
            val dialog = dialogs[i]
            if (dialog.id == dialogId) {
                dialog.updated = message!!.added
                dialog.message = message
                sortDialogs()
                submitDialogs()
                return
            }
        }

        loadData(dialogId, 45)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.screen(this, "\u0414\u0438\u0430\u043b\u043e\u0433\u0438")
        // The page size is 20. The paginator is attached to the RecyclerView only in
        // onViewCreated.
        paginator = Paginator(PaginatorLoader(this)).apply {
            pageSize = 20
        }

        // Registered on the activity's fragment manager under the key FAVORITE and tied to this
        // fragment's lifecycle.
        requireActivity().supportFragmentManager
            .setFragmentResultListener("FAVORITE", this, FavoriteResultListener(3, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDialogsBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        // The adapter outlives the view, and onViewCreated registers a new observer each time.
        // Unregistering here keeps observers from piling up across recreated views.
        adapterObserver?.let { adapter.unregisterAdapterDataObserver(it) }
        adapterObserver = null
        binding = null
        super.onDestroyView()
    }

    /**
     * onStart runs before this, so when needsRefresh is set the list is reset in both places.
     */
    override fun onResume() {
        super.onResume()


        // Запрашиваем диалоги
        resetDialogs()

        // Заголовок
        (activity as BaseActivity?)?.showTitle(App.getString(2131951877))
    }

    /**
     * Reloads the first page without resetting the paginator or clearing the local list.
     */
    override fun onRefresh() {

        loadDialogs(0)
    }

    override fun onStart() {
        super.onStart()

        val settings = ((activity as BaseActivity?)?.application as App).settings

        if (settings.needsRefresh) {
            resetDialogs()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shown up front, and then submitDialogs settles it from the list contents.
        binding?.contentLayout?.visibility = View.VISIBLE

        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.let { RecyclerUtils.apply(it, null, 3) }

        paginator?.attach(binding?.recyclerView)


        val pb = DialogDecoration(adapter)
        binding?.recyclerView?.addItemDecoration(pb)

        // Kept in a field so onDestroyView can unregister it.
        val wm = AdapterObserver(pb,1)
        adapter.registerAdapterDataObserver(wm)
        adapterObserver = wm

        binding?.refreshLayout?.setOnRefreshListener(PaginatorLoader(this))
        // Submits the dialogs held in memory, so a recreated view shows them at once, before any
        // reload finishes.
        submitDialogs()
    }
}
