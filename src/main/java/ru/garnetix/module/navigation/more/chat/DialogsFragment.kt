/*
 * Shows a paged list of chat dialogs, favorites first, and keeps it current from network loads and
 * from result codes delivered to onActivityResult. The mutable list dialogs is the working copy:
 * handlers change it, sortDialogs reorders it, and refreshList pushes it into DialogsAdapter. The
 * Paging callback drives page loads through loadDialogs. Each query goes through the view model's
 * executeQuery with a success and an error callback. Item clicks index dialogs by adapter
 * position, so the list and the adapter must stay in the same order.
 */
package ru.garnetix.module.navigation.more.chat

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.getParcelable
import ru.garnetix.common.base.getParcelableArrayList
import ru.garnetix.common.base.recycler.sticky.StickyRecyclerHeadersAdapter
import ru.garnetix.common.base.recycler.sticky.StickyRecyclerHeadersDecoration
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Dialog
import ru.garnetix.common.entity.Message
import ru.garnetix.common.entity.retrofit.request.DialogRequest
import ru.garnetix.common.entity.retrofit.request.DialogsRequest
import ru.garnetix.common.entity.retrofit.response.MessagesBadgeResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.common.utils.BadgesHolder
import ru.garnetix.common.utils.Paging
import ru.garnetix.databinding.FragmentListDialogsBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.module.navigation.more.chat.adapter.DialogsAdapter

class DialogsFragment : BaseAppFragment(), ErrorView.ErrorListener {

    private var binding: FragmentListDialogsBinding? = null

    /**
     * Request codes compared with requestCode in onActivityResult; CREATE_DIALOG, EXIT_DIALOG and
     * CHANGE_DIALOG also serve as the "mode" extra and as the mode argument of loadData.
     */
    companion object {
        const val UPDATE_DIALOG = 2313112
        const val EXIT_DIALOG = 56
        const val CREATE_DIALOG = 45
        const val CHANGE_DIALOG = 32
        const val ADD_DIALOG = 31123
        const val UPDATE_LAST_MESSAGE = 333
        const val REQUEST_BADGES = 112
        const val FAV_CODE = 222
    }

    /**
     * Set to true when a loaded page contains favorites, and copied to the adapter after each
     * load.
     */
    private var hasFavorites: Boolean = false

    /**
     * Created in onCreate, which runs before onViewCreated binds it to the RecyclerView.
     */
    private var paging: Paging? = null
    private val viewModelLazy: Lazy<BlankViewModel> = lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }
    private val dialogsAdapter: DialogsAdapter by lazy {
        DialogsAdapter(createDialogClick())
    }
    /**
     * Must match the adapter's order, because the click listener reads dialogs[i] with the adapter
     * position.
     */
    private var dialogs: ArrayList<Dialog> = arrayListOf()
    private var dialogsObserver: RecyclerView.AdapterDataObserver? = null

    override val viewModel: BlankViewModel get() {
        return viewModelLazy.value
    }

    override fun onStart() {
        super.onStart()
        // After the application reports a return from background, the list is dropped and the
        // first page is loaded again.
        if ((context.application as Garnetix).fromBackground())
            loadDialogsBackground()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentListDialogsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.dialogsLayout?.visibility = View.VISIBLE

        binding?.rvDialogs?.adapter = dialogsAdapter

        paging?.bindRecyclerView(binding?.rvDialogs)

        val decoration =
            StickyRecyclerHeadersDecoration(dialogsAdapter as StickyRecyclerHeadersAdapter<*>)
        binding?.rvDialogs?.addItemDecoration(decoration)
        // Sticky headers must be recalculated whenever the adapter data changes
        dialogsObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                decoration.invalidateHeaders()
            }
        }.also { dialogsAdapter.registerAdapterDataObserver(it) }
        binding?.refreshDialogs?.setOnRefreshListener {
            loadDialogsBackground()
        }
        // Pushes whatever dialogs already holds into the new adapter binding and shows either the
        // empty layout or the list.
        this.refreshList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Диалоги", this)
        setHasOptionsMenu(true)

        // The next page's cursor is the updated value of the last dialog, divided by 1000, so 5000
        // becomes 5. An empty list gives 0, which loadDialogs treats as the first page.
        paging = Paging { _, _ ->
            val seconds = (if (dialogs.isEmpty()) 0L else dialogs.last().updated) / 1000
            loadDialogs(seconds)
        }.apply {
            // Pages hold 20 entries; only regular dialogs are counted against this, as updateState
            // gets it.data.dialogs.size.
            this.setLimit(20)
        }
    }

    private fun createDialogClick(): SimpleItemClickListener {
        // i is the adapter position, used directly as an index into dialogs.
        return SimpleItemClickListener { _, i ->
            val bundle = Bundle()
            bundle.putInt("dialog_id", dialogs[i].id)

            startChat(bundle)
        }
    }

    private fun startChat(args: Bundle) {
        parent?.replaceFragment(ChatContainer.newInstance(args))
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.dialogs_title))
    }

    /**
     * Fetches unread counts for "client". On success it writes a count into every dialog and
     * redraws the whole list; failures are ignored.
     */
    fun requestDialogBadge() {
        viewModel.executeQuery(viewModel.repository.apiLoadChatBadge("client"), {
            setupBadges(it.data)
            dialogsAdapter.notifyDataSetChanged()
        }, {})
    }

    private fun setupBadges(badgeData: MessagesBadgeResponse.MessagesBadgeData) {
        for (dialog in dialogs) {
            // Dialogs absent from the map get 0, so old counts are cleared. The overall total is
            // forwarded to BadgesHolder.
            if (badgeData.dialogBadges.containsKey(dialog.id))
                dialog.badges = badgeData.dialogBadges[dialog.id]!!
            else
                dialog.badges = 0
        }
        BadgesHolder.updateBadgesChat(badgeData.count)
    }

    private fun loadDialogs(seconds: Long) {
        // seconds == 0 marks the first page: it shows the progress bar, reports errors as
        // first-page errors and replaces the list. Any other value appends.
        if (seconds == 0L) {
            viewModel.showProgressBar()
        }

        viewModel.executeQuery(
            RepositoryImpl.getInstance().apiLoadDialogs(DialogsRequest(seconds, false), 3), {
            viewModel.hideProgressBar()
            if (it.isError) {
                viewModel.onPagingError(it.error, seconds == 0L)
                return@executeQuery
            }

            // Favorites are flagged isFavorite and placed ahead of the page's regular dialogs.
            val allDialogs = arrayListOf<Dialog>().apply {
                it.data.favorites.forEach { item ->
                    item.isFavorite = true
                    hasFavorites = true
                }
                addAll(it.data.favorites)
                addAll(it.data.dialogs)
            }
            dialogsAdapter.hasFavorites = hasFavorites
            paging?.updateState(it.data.dialogs.size)
            if (seconds == 0L) {
                dialogs = allDialogs
                dialogsAdapter.setAll(allDialogs)
            } else {
                // On later pages the same items are appended to both the adapter and dialogs,
                // keeping their indices aligned.
                dialogsAdapter.addAll(allDialogs)
                dialogs.addAll(allDialogs)
            }
            setupLayouts()
            // Stops the pull-to-refresh spinner started by the listener in onViewCreated.
            if (binding?.refreshDialogs?.isRefreshing == true)
                binding?.refreshDialogs?.isRefreshing = false
        }, { viewModel.onPagingError(it, seconds == 0L) })
    }

    private fun loadDialogsBackground() {
        // Resetting paging and emptying both the list and the adapter makes a refresh replace the
        // data rather than append to it.
        paging?.reset()
        dialogs = arrayListOf()
        dialogsAdapter.clear()
        loadDialogs(0)
    }


    /**
     * Rebuilds dialogs as favorites followed by the rest, each newest first by updated. For
     * example, favorites at 10 and 30 and others at 20 and 40 give 30, 10, 40, 20. The adapter is
     * not touched here; it is updated by the refreshList calls in the handlers.
     */
    private fun sortDialogs() {
        val withFavorites = arrayListOf<Dialog>()
        val other = arrayListOf<Dialog>()

        for (dialog in dialogs) {
            if (dialog.isFavorite) {
                withFavorites.add(dialog)
            } else
                other.add(dialog)
        }

        dialogsAdapter.hasFavorites = withFavorites.isNotEmpty()
        sortByDateFavorites(withFavorites)
        sortByDateOther(other)

        dialogs = arrayListOf()

        dialogs.addAll(withFavorites)
        dialogs.addAll(other)

    }

    private fun sortByDateOther(other: ArrayList<Dialog>) {
        // An ascending sort followed by reverse gives a descending order.
        other.sortWith { o1, o2 -> o1.updated.compareTo(o2.updated) }
        other.reverse()
    }

    private fun sortByDateFavorites(withFavorites: ArrayList<Dialog>) {
        withFavorites.sortWith { o1, o2 -> o1.updated.compareTo(o2.updated) }
        withFavorites.reverse()
    }

    /**
     * The request code selects the handler and data carries its extras; resultCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AppConstants.MESSAGE_PUSH_CODE) {
            onMessageReceived(data)
        }

        if (requestCode == AppConstants.DIALOG_PUSH_CODE) {
            onDialogsCodeReceived(data)
        }
        if (requestCode == FAV_CODE) {
            changeFavorite(data)
        }
        if (requestCode == UPDATE_LAST_MESSAGE) {
            onUpdateDialogReceived(data)
        }
        if (requestCode == AppConstants.READ_MESSAGE_CODE) {
            onReadMessageReceived(data)
        }
        if (requestCode == ADD_DIALOG) {
            onAddDialogReceived(data)
        }
        if (requestCode == UPDATE_DIALOG) {
            onUpdateDialog(data)
        }
        if (requestCode == REQUEST_BADGES) {
            requestDialogBadge()
        }
        if (requestCode == AppConstants.WRITING) {
            // Shows the typing indicator for the dialog; this branch requires a non-null data.
            val dialogID = data!!.getIntExtra("dialog_id", 0)
            dialogsAdapter.postWriting(dialogID)
        }
    }

    private fun changeFavorite(data: Intent?) {
        // A missing data gives a null isFav, which counts as not favorite. When no dialog matches
        // the id, the list is still re-sorted.
        val isFav = data?.getBooleanExtra("favorite", false)
        val dialogID = data?.getIntExtra("dialog_id", 0)

        for (dialog in dialogs) {
            val curId = dialog.id
            if (dialogID != null && curId == dialogID) {
                dialog.isFavorite = isFav == true
            }
        }
        sortDialogs()
    }

    /**
     * The first entry of "messages" becomes the dialog's last message. A dialog with a known id
     * replaces the old entry, otherwise it is appended; both paths re-sort and refresh.
     */
    private fun onUpdateDialog(data: Intent?) {
        val dialog: Dialog? = data?.getParcelable("dialog", Dialog::class.java)
        val messages = data?.getParcelableArrayList("messages", Message::class.java) ?: arrayListOf()
        dialog?.message = messages[0]
        val size = dialogs.size
        for (i in 0 until size) {
            val cur = dialogs[i]
            if (dialog != null && cur.id == dialog.id) {
                dialogs[i] = dialog
                sortDialogs()
                refreshList()
                return
            }
        }
        dialog?.let { dialogs.add(it) }

        sortDialogs()
        refreshList()
    }

    private fun onAddDialogReceived(data: Intent?) {
        val dialog: Dialog? = data?.getParcelable("dialog", Dialog::class.java)
        dialog?.let { dialogs.add(it) }

        sortDialogs()

        refreshList()
    }


    private fun onReadMessageReceived(data: Intent?) {
        // The badge request runs first and completes asynchronously, independent of the read-state
        // update below.
        requestDialogBadge()
        val messagesID = data?.getIntegerArrayListExtra("messages_id") ?: arrayListOf()
        val dialogID = data?.getIntExtra("dialog_id", 0)

        for (dialog in dialogs) {
            val curId = dialog.id
            if (dialogID != null && curId == dialogID) {
                // This return ends the whole handler, not just this iteration, when the matching
                // dialog has no message.
                val message = dialog.message ?: return
                // Only the user's own unread last message is marked read, and only if its id is
                // among the ids sent in "messages_id".
                if (message.isFromMe && !message.read && messagesID.contains(message.id)) {
                    message.read = true
                    dialogsAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun onUpdateDialogReceived(data: Intent?) {
        val message: Message? = data?.getParcelable("message", Message::class.java)
        val dialog: Dialog? = data?.getParcelable("dialog", Dialog::class.java)
        // A missing dialog falls back to id 0.
        updateMessage(message, dialog?.id ?: 0)
        refreshList()
    }

    /**
     * A found dialog takes the message's added time as updated, so sorting moves it to the top of
     * its group. A dialog that is not in the list is fetched with loadData in CREATE_DIALOG mode,
     * which appends it.
     */
    private fun updateMessage(message: Message?, dialogID: Int) {

        for (dialog in dialogs) {
            if (dialog.id == dialogID) {
                // message is required here; a null message fails at this line.
                dialog.updated = message!!.added
                dialog.message = message
                sortDialogs()
                return
            }
        }

        loadData(dialogID, CREATE_DIALOG)
    }


    private fun onDialogsCodeReceived(data: Intent?) {
        val mode = data?.getIntExtra("mode", 0)
        val dialogID = data?.getIntExtra("dialog_id", 0) ?: 0

        // Create fetches the dialog and appends it, exit removes it locally, and change fetches it
        // and replaces the existing entry.
        if (mode == CREATE_DIALOG) {
            loadData(dialogID, CREATE_DIALOG)
        }
        if (mode == EXIT_DIALOG) {
            dialogs.removeIf { it.id == dialogID }
            refreshList()
        }
        if (mode == CHANGE_DIALOG) {
            loadData(dialogID, CHANGE_DIALOG)
        }

    }

    /**
     * Fetches one dialog by id. CREATE_DIALOG appends the result; any other mode replaces an entry
     * with the same id via updateDialog, which does nothing if the id is absent.
     */
    private fun loadData(dialogID: Int, mode: Int) {
        viewModel.executeQuery(
            RepositoryImpl.getInstance().apiLoadDialog(
                DialogRequest(
                    dialogID,
                    false,
                    false,
                    true,
                    0,
                    0
                )
            ), {
                if (it.isError) {
                    viewModel.onError(it.error)
                    return@executeQuery
                }
                val dialog: Dialog = it.data.dialog

                if (mode == CREATE_DIALOG) {
                    dialogs.add(dialog)
                } else {
                    updateDialog(dialog)
                }
                sortDialogs()
                refreshList()
            }, { viewModel.onError(it) })
    }

    private fun refreshList() {
        dialogsAdapter.setAll(dialogs)

        setupLayouts()
    }

    private fun setupLayouts() {
        binding?.emptyLayout?.visibility = if (dialogs.isEmpty()) View.VISIBLE else View.GONE

        binding?.dialogsLayout?.visibility = if (dialogs.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateDialog(dialog: Dialog) {
        // Replaces only the first entry with a matching id.
        for (i in dialogs.indices) {
            if (dialogs[i].id == dialog.id) {
                dialogs[i] = dialog
                return
            }
        }
    }

    /**
     * Every use of context in this class goes through this override, including onStart and the
     * sound in loadSingleMessage.
     */
    override fun getContext(): GarnetixActivity = activity as GarnetixActivity


    private fun onMessageReceived(data: Intent?) {
        val messageID = data!!.getIntExtra("message", 0)
        val dialogID = data.getIntExtra("dialog_id", 0)

        // The message is fetched only while the fragment is visible; otherwise the push has no
        // effect on this list.
        if (isVisible) {
            loadSingleMessage(messageID, dialogID)
        }
    }

    private fun loadSingleMessage(messageID: Int, dialogID: Int) {
        viewModel.executeQuery(viewModel.repository.apiGetMessage(messageID), {
            if (it.isError) {
                viewModel.onError(it.error)
                return@executeQuery
            }
            // Plays a notification sound and releases the player when playback completes; create
            // may return null, in which case nothing plays.
            MediaPlayer.create(context, R.raw.hangouts_message)?.apply {
                setOnCompletionListener { player -> player.release() }
                start()
            }
            // Badges are refreshed only for messages from the other party.
            if (!it.data.isFromMe) {
                requestDialogBadge()
            }
            updateMessage(it.data, dialogID)
            refreshList()
            // A new message ends the typing indicator set through AppConstants.WRITING.
            dialogsAdapter.stopWrite(dialogID)
        }, { viewModel.onError(it) })
    }

    override fun onDestroyView() {
        // Releases the observer and binding tied to the destroyed view. The adapter is lazy and
        // outlives the view.
        dialogsObserver?.let { dialogsAdapter.unregisterAdapterDataObserver(it) }
        dialogsObserver = null
        binding = null
        super.onDestroyView()
    }

    override fun onReloadView() {
        // Passing 0 reloads the first page, which replaces the list on success.
        loadDialogs(0)
    }
}
