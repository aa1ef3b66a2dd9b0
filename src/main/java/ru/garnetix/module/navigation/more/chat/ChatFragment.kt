/*
 * Runs one chat screen: it shows a dialog's messages, sends new text and image messages, pages in
 * older history and reacts to result codes that other screens send through onActivityResult.
 * onViewCreated reads dialog_id, dialog, users and messages from the arguments, then either loads
 * the dialog through loadData and loadDataBackground or renders what it already holds through
 * setupContent. The messages list and ChatAdapter are kept in step, and adapter positions are used
 * as indexes into messages. Sending goes through sendMessageClick, then sendMessage(String), then
 * createDialog when dialogId is 0 or sendMessage(Message) otherwise, then insertMessage. Every
 * network call goes through viewModel.executeQuery, and onPause wipes the shared state unless
 * isDeep is set or the fragment is still visible.
 */
package ru.garnetix.module.navigation.more.chat

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Shader
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yalantis.ucrop.UCrop
import java.io.Serializable
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.TileDrawable
import ru.garnetix.common.base.applyNavigationBarInset
import ru.garnetix.common.base.getParcelable
import ru.garnetix.common.base.getParcelableArrayList
import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.base.compat.RootViewDeferringInsetsCallback
import ru.garnetix.common.base.compat.TranslateDeferringInsetsAnimationCallback
import ru.garnetix.common.base.recycler.sticky.StickyRecyclerHeadersDecoration
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.data.network.files.FilesLoadingListener
import ru.garnetix.common.data.network.files.ImageLoader
import ru.garnetix.common.data.network.files.LoadingCallback
import ru.garnetix.common.entity.ChatUser
import ru.garnetix.common.entity.Dialog
import ru.garnetix.common.entity.Message
import ru.garnetix.common.entity.ServerImage
import ru.garnetix.common.entity.retrofit.request.DialogCreateRequest
import ru.garnetix.common.entity.retrofit.request.DialogRequest
import ru.garnetix.common.entity.retrofit.request.MessagesRequest
import ru.garnetix.common.entity.retrofit.request.ReadMessagesRequest
import ru.garnetix.common.entity.retrofit.request.SendMessageRequest
import ru.garnetix.common.entity.retrofit.response.DialogCreateResponse
import ru.garnetix.common.entity.retrofit.response.MessagesResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.migration.util.CropUtil
import ru.garnetix.common.utils.KeyboardUtil
import ru.garnetix.common.utils.PermissionUtils
import ru.garnetix.databinding.FragmentChatBinding
import ru.garnetix.legacy.dialog.DeleteDialog
import ru.garnetix.common.base.ErrorDialog
import ru.garnetix.legacy.fragment.AlbumFragment
import ru.garnetix.legacy.listener.PhotoClickListener
import ru.garnetix.module.navigation.more.chat.adapter.ChatAdapter
import ru.garnetix.module.navigation.more.chat.adapter.MessageGalleryAdapter

class ChatFragment : BaseAppFragment(), View.OnClickListener, ErrorView.ErrorListener {

    override val viewModel by lazy { ViewModelProvider(this).get(ChatViewModel::class.java) }

    /**
     * Images queued for the next outgoing message. They are shown in the rvAttachments strip,
     * copied into the message on send and then cleared.
     */
    val attachments = ArrayList<ServerImage>()
    private val adapter: ChatAdapter by lazy { ChatAdapter(createItemClick()) }
    private val attachmentsAdapter: MessageGalleryAdapter by lazy { MessageGalleryAdapter(createPhotoClick()) }

    /**
     * Mirrors the adapter's items. messageClick, onDeleteCodeReceived and insertMessage all index
     * this list with adapter positions, so both must change together.
     */
    private var messages: ArrayList<Message> = ArrayList()
    private var binding: FragmentChatBinding? = null
    /**
     * Written by messageClick and read by onDeleteCodeReceived once the delete confirmation comes
     * back.
     */
    private var lastClickedPosition: Int = 0
    private var users: ArrayList<ChatUser> = ArrayList()
    /**
     * Sent in each DialogRequest and replaced by the company from the server response when one is
     * present.
     */
    private var companyID: Int = 0
    private var companyName: String? = null

    /**
     * 0 means the dialog does not exist on the server yet: sending then creates it,
     * loadDataBackground does nothing and sendMessageToDialogs sends nothing.
     */
    private var dialogId: Int = 0
    /**
     * isLoading allows only one history page in flight at a time; isLoadingFinished stops paging
     * once a page comes back with fewer than 30 items.
     */
    private var isLoading: Boolean = false
    private var isLoadingFinished: Boolean = false

    private var dialog: Dialog? = null
    /**
     * Set before this fragment is replaced by the album or settings screen, so that onPause keeps
     * the loaded state for the return.
     */
    private var isDeep: Boolean = false

    private var customToolbar: View? = null
    private var keyboardUtil: KeyboardUtil? = null
    /**
     * typingManager gets users from WRITING results and is stopped for a sender when that sender's
     * message arrives; typingToManager is bound to the input field after a load and told on each
     * send.
     */
    private var typingManager: TypingFromManager? = null
    private var typingToManager: TypingToManager? = null

    /**
     * Registered when the fragment is constructed, as the activity result API requires. A null uri
     * means the user closed the picker; a picked image goes to CropUtil.startCrop, and the cropped
     * result comes back as UCrop.REQUEST_CROP.
     */
    private val singlePhotoPickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            getContext()?.let {
                CropUtil.startCrop(uri, it)
            }
        }
    }

    /**
     * When the application reports a return from the background, the dialog is reloaded without
     * the progress bar.
     */
    override fun onStart() {
        super.onStart()
        val appContext = this.context?.application as Garnetix
        if (appContext.fromBackground()) {
            loadDataBackground()
        }
    }

    /**
     * Re-adds the chat toolbar each time, because onPause removes it from the host toolbar.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendView("Чат", this)
        initToolbar()
    }

    /**
     * A delete tap removes the attachment at that adapter position and rebinds the strip; a photo
     * tap does nothing.
     */
    private fun createPhotoClick(): PhotoClickListener {
        return object : PhotoClickListener {
            override fun onDeleteClick(position: Int) {
                attachments.removeAt(position)
                setupAttachments()
            }

            override fun onPhotoClick(view: View, position: Int) {
            }
        }
    }

    private fun createItemClick(): OnMessageClick {
        return object : OnMessageClick {
            override fun onMessageClick(v: View, position: Int) {
                messageClick(v, position)
            }

            override fun onFileClick(file: ServerImage) {
                fileClick(file)
            }

            override fun onImageClick(images: ArrayList<ServerImage>, position: Int) {
                imageClick(images, position)
            }
        }
    }

    /**
     * Records the position for a later delete confirmation. Only the user's own messages get the
     * popup menu.
     */
    private fun messageClick(v: View, position: Int) {
        val currentMessage = this@ChatFragment.messages[position]
        this@ChatFragment.lastClickedPosition = position
        if (currentMessage.isFromMe) {
            this@ChatFragment.showPopup(v, currentMessage)
        }
    }

    /**
     * Below Android 10, saving to the public Downloads folder needs WRITE_EXTERNAL_STORAGE. When
     * it is missing, it is requested with code 22 and the method returns, so the user has to tap
     * the file again. Otherwise DownloadManager saves the file under its own fileName and shows a
     * notification while it downloads and after it completes.
     */
    private fun fileClick(file: ServerImage) {
        // CHECK PERMISSION
        val activity = context as AppCompatActivity?
        if (PermissionUtils.isMissing(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            context?.let {
                PermissionUtils.requestPermission(it as AppCompatActivity,
                    22, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Garnetix.getStr(R.string.permission_rationale_external))
            }
            return
        }

        val downloadManager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        val uri = Uri.parse(file.linkWithoutExt)

        val request = DownloadManager.Request(uri)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file.fileName)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setTitle("Downloading " + file.fileName)

        downloadManager!!.enqueue(request)
    }

    /**
     * Callbacks that ChatAdapter receives at construction; createItemClick routes them to
     * messageClick, fileClick and imageClick.
     */
    interface OnMessageClick {
        fun onMessageClick(v: View, position: Int)
        fun onFileClick(file: ServerImage)
        fun onImageClick(images: ArrayList<ServerImage>, position: Int)
    }

    /**
     * isDeep is set before the replacement so that the coming onPause keeps messages and dialog
     * for the return.
     */
    private fun imageClick(images: ArrayList<ServerImage>, position: Int) {
        isDeep = true
        with (parent) {
            this?.replaceFragment(AlbumFragment.newInstance(position, images))
        }
    }

    /**
     * Menu item 0 is made visible for a message that failed to send and item 1 for any other
     * message. The listener is attached and the popup shown only when the message is non-null.
     */
    private fun showPopup(v: View, message: Message?) {
        this.context?.let { context ->
            val popup = PopupMenu(context, v)
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.menu_my_message, popup.menu)

            if (message != null && message.isError) {
                val item = popup.menu.getItem(0)
                item.isVisible = true
            } else {
                val item = popup.menu.getItem(1)
                item.isVisible = true
            }

            if (message != null) {
                popup.setOnMenuItemClickListener(createPopupClick(message))
                popup.show()
            }
        }
    }

    /**
     * ivCheckbox leads to delete, and retry_send posts the same Message object again through
     * sendMessage(Message). Returning false leaves the click unconsumed.
     */
    private fun createPopupClick(message: Message): PopupMenu.OnMenuItemClickListener {
        return PopupMenu.OnMenuItemClickListener { item ->
            if (item.itemId == R.id.ivCheckbox) {
                this@ChatFragment.delete(message)
            }

            if (item.itemId == R.id.retry_send) {
                this@ChatFragment.sendMessage(message)
            }

            false
        }
    }

    /**
     * A message that failed to send exists only locally, so it is removed without a server call.
     * Any other message asks for confirmation first, and a confirmed delete is handled under
     * DeleteDialog.DELETE_RESULT in onActivityResult.
     */
    private fun delete(message: Message) {
        if (message.isError) {
            this.removeMessage(message)
        } else {
            val dialog = DeleteDialog()
            dialog.setHeader(Garnetix.getStr(R.string.attention))
            dialog.setMessage(Garnetix.getStr(R.string.sure_delete_message))
            dialog.show(this.childFragmentManager, DeleteDialog::class.java.simpleName)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        this.binding = FragmentChatBinding.inflate(inflater, container, false)
        binding?.let { return it.root }
        return null
    }

    /**
     * Inflates the chat toolbar only when the host toolbar has no chat_toolbar view yet and a
     * dialog is known, so repeated onResume calls do not stack copies. Because inflate is given a
     * root, it attaches the layout and returns that root, so customToolbar holds the host toolbar,
     * and later lookups by id search all of it.
     */
    private fun initToolbar() {
        val context = this.context
        var view = context?.toolbar?.findViewById<View>(R.id.chat_toolbar)
        if (view == null && this.dialog != null) {
            val inflater = LayoutInflater.from(context)
            this.customToolbar = inflater.inflate(R.layout.toolbar_chat, context?.toolbar)
            view = this.customToolbar?.findViewById(R.id.chat_toolbar)
            view?.setOnClickListener(this)
            setupToolbar()
        }
    }

    private fun setupToolbar() {
        setupDialogIcon()
        setupToolbarTitle()
    }

    /**
     * With no dialog icon, the short_name badge is shown. For a client dialog the badge shows the
     * chat_icon image with empty text; otherwise it shows the dialog's shortName. Its background
     * comes from the dialog id, or 0 when there is no dialog. With an icon, the badge becomes
     * INVISIBLE rather than GONE, so it keeps its space. Glide then loads dialog?.icon into
     * dialog_icon with a circle crop in both cases.
     */
    private fun setupDialogIcon() {
        val shortName = this.customToolbar?.findViewById<TextView>(R.id.short_name)
        val img = this.customToolbar?.findViewById<ImageView>(R.id.chat_icon)

        if (this.dialog?.icon == null) {
            shortName?.visibility = View.VISIBLE

            if (this.dialog?.isClient() == true) {
                img?.visibility = View.VISIBLE
                shortName?.text = ""
            } else {
                img?.visibility = View.GONE
                shortName?.text = this.dialog?.shortName
            }

            val background = ColorUtils.createFixedBackground(this.dialog?.id ?: 0)
            shortName?.background = background
        } else {
            shortName?.visibility = View.INVISIBLE
        }

        val icon = this.customToolbar?.findViewById<ImageView>(R.id.dialog_icon)
        if (icon != null) {
            val requestOptions = RequestOptions.circleCropTransform()
            Glide.with(icon).load(dialog?.icon).apply(requestOptions).into(icon)
        }
    }

    /**
     * The subtitle is online or offline for a client dialog and the member count for any other
     * dialog; for example, userCount 5 is formatted into chat_count_members as "5". The exit
     * button appears only for a client dialog that already exists on the server.
     */
    private fun setupToolbarTitle() {
        val title = this.customToolbar?.findViewById<TextView>(R.id.title_action)
        val count = this.customToolbar?.findViewById<TextView>(R.id.count_members)

        title?.text = this.dialog?.dialogName

        if (dialog?.isClient() == true) {
            if (this.dialog?.isOnline() == true) {
                count?.text = Garnetix.getStr(R.string.online_status)
            } else {
                count?.text = Garnetix.getStr(R.string.offline_status)
            }
        } else {
            count?.text = Garnetix.getStr(R.string.chat_count_members, this.dialog?.userCount.toString())
        }

        val favorites = this.customToolbar?.findViewById<ImageView>(R.id.add_favourite)
        val exitDialog = this.customToolbar?.findViewById<ImageView>(R.id.exit_dialog)

        exitDialog?.visibility = if (this.dialog?.isClient() == true && this.dialogId != 0) View.VISIBLE else View.GONE
        exitDialog?.setOnClickListener(this)
        favorites?.setOnClickListener(this)

        if (this.dialog?.isFavorite == true) {
            favorites?.setImageResource(R.drawable.ic_action_favorites_checked)
        } else {
            favorites?.setImageResource(R.drawable.ic_action_favorites_unchecked)
        }
    }

    /**
     * Sets up the tiled background, keyboard handling, arguments and click listeners, then either
     * loads from the server or renders right away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.bottomlayout?.applyNavigationBarInset()

        context?.let { context ->
            binding?.ivBackground?.let {
                val background = ContextCompat.getDrawable(context, R.drawable.background_chat)
                it.setImageDrawable(
                    if (background != null) TileDrawable(
                        background,
                        Shader.TileMode.REPEAT) else null)
            }
        }


        // Up to API 30, KeyboardUtil on rlMessage handles the keyboard, and any earlier instance
        // is disabled before it is replaced. From API 31 on, window inset animation callbacks move
        // the input bar and the list with the keyboard.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            this.keyboardUtil?.disable()
            context?.let {
                this.keyboardUtil = binding?.rlMessage?.let { rlMessage ->
                    KeyboardUtil(
                        it,
                        rlMessage)
                }
            }
            this.keyboardUtil?.enable()
        } else {
            // The root callback defers both ime and navigation bar insets to the child callbacks
            // below.
            val callback = RootViewDeferringInsetsCallback(
                persistentInsetTypes = 0,
                deferredInsetTypes = WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.navigationBars()
            )

            binding?.rlMessage?.let {
                val listener = TranslateDeferringInsetsAnimationCallback(
                    view = it,
                    persistentInsetTypes = WindowInsetsCompat.Type.navigationBars(),
                    deferredInsetTypes = WindowInsetsCompat.Type.ime(),
                    dispatchMode = WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE
                )
                // The input bar keeps the navigation bar inset and is translated by the ime inset
                // while the keyboard animates; DISPATCH_MODE_CONTINUE_ON_SUBTREE lets its children
                // receive the animation as well.
                ViewCompat.setWindowInsetsAnimationCallback(it, listener)
            }

            binding?.rvMessageList?.let {
                val listener = TranslateDeferringInsetsAnimationCallback(
                    view = it,
                    persistentInsetTypes = WindowInsetsCompat.Type.systemBars(),
                    deferredInsetTypes = WindowInsetsCompat.Type.ime()
                )
                ViewCompat.setWindowInsetsAnimationCallback(it, listener)
            }

            // The same root callback is installed both as the animation callback and as the insets
            // listener, because it is passed to both APIs.
            binding?.root?.let {
                ViewCompat.setWindowInsetsAnimationCallback(it, callback)
            }

            binding?.root?.let {
                ViewCompat.setOnApplyWindowInsetsListener(it, callback)
            }
        }

        // New typing managers are made on every view creation. isDeep is reset because coming back
        // from the album or settings screen recreates the view.
        typingManager = TypingFromManager()
        typingToManager = TypingToManager(viewModel)
        isDeep = false

        dialogId = arguments?.getInt("dialog_id") ?: 0

        // A dialog already held by this instance, for example one created by createDialog, wins
        // over the one in the arguments.
        if (dialog == null)
            dialog = arguments?.getParcelableExtra("dialog", Dialog::class.java)

        companyName = arguments?.getString("title")
        companyID = arguments?.getInt("bsID") ?: 0

        users = parseUsers()
        messages = parseMessages()
        setupRecycleView()
        setupAttachments()

        binding?.attachButton?.setOnClickListener(this)
        binding?.messageText?.setOnClickListener(this)
        binding?.sendButton?.setOnClickListener(this)

        // The server is queried only when nothing is in memory and the dialog exists; a new dialog
        // (id 0) is rendered from whatever the arguments held.
        if (this.messages.isEmpty() && this.dialogId != 0)
            loadData()
        else
            setupContent()
    }

    /**
     * Messages already in memory win, so returning from a deeper screen does not re-read the
     * arguments. The argument list is reversed in place, and a missing list becomes an empty one.
     */
    private fun parseMessages(): ArrayList<Message> {
        if (this.messages.isNotEmpty())
            return this.messages

        var messages = arguments?.getParcelableArrayListExtra("messages", Message::class.java)

        if (messages == null)
            messages = arrayListOf()

        messages.reverse()
        return messages
    }

    /**
     * Unlike parseMessages, users from the arguments win over the in-memory list whenever they are
     * present.
     */
    private fun parseUsers(): ArrayList<ChatUser> {
        return arguments?.getParcelableArrayListExtra("users", ChatUser::class.java) ?: this.users
    }

    /**
     * The strip is hidden while attachments is empty and shown once it holds at least one image.
     */
    fun setupAttachments() {
        binding?.rvAttachments?.adapter = attachmentsAdapter
        binding?.rvAttachments?.visibility = if (attachments.isEmpty()) View.GONE else View.VISIBLE
        attachmentsAdapter.setImages(attachments)
    }

    /**
     * Makes the chat layout visible and pushes messages and users into the adapter.
     */
    private fun setupContent() {
        initToolbar()

        binding?.chatLayout?.visibility = View.VISIBLE
        setupAdapterParams()
    }

    private fun setupAdapterParams() {
        adapter.setAll(this.messages)
        adapter.setUsers(users)
    }

    /**
     * Shows the progress bar, which is hidden in the success callback of loadDataBackground.
     */
    private fun loadData() {
        showProgressBar()
        loadDataBackground()
    }

    /**
     * Does nothing for an unsaved dialog. On success, clearState wipes the old list before the
     * server data is applied, so a reload replaces everything rather than merging.
     */
    private fun loadDataBackground() {
        if (dialogId == 0)
            return

        viewModel.executeQuery(
            viewModel.repository.apiLoadDialog(
                DialogRequest(dialogId, true, true, false, 0, companyID)
            ), { response: DialogCreateResponse ->
                if (response.isError) {
                    viewModel.onGlobalError(response.error)
                    return@executeQuery
                }

                hideProgressBar()

                clearState()

                response.data.dialog.company?.let {
                    companyID = it.id
                    companyName = it.name
                }


                // Paging stops when the response has no messages block or when total is below 30:
                // for example, total 12 means everything arrived in this one response.
                if (response.data.messages == null) {
                    isLoadingFinished = true
                } else {
                    if (response.data.messages?.total ?: 0 < 30) isLoadingFinished = true
                    messages = response.data.messages?.list ?: ArrayList()
                }

                // This assignment always runs after the branch above, so messages ends up as the
                // server list (or empty), reversed from the order received.
                messages = response.data.messages?.list ?: arrayListOf()
                dialog = response.data.dialog
                messages.reverse()
                users = response.data.getUsersList()

                // The toolbar and layout are set up only while visible, but the adapter is always
                // filled, so a background reload still updates the list.
                if (this.isVisible) setupContent()
                setupAdapterParams()

                typingToManager?.bindView(binding?.messageText, dialogId)
                readWithDelay()
            })
        { t -> viewModel.onGlobalError(t) }
    }

    /**
     * Requests the page before messages[0].id, using the first held message as the cursor. A page
     * that arrives after isLoadingFinished was set is dropped. The adapter gets the page as
     * received; the page is then reversed in place and put at the front of messages.
     */
    private fun loadHistory() {
        viewModel.executeQuery(viewModel.repository.apiLoadMessages(MessagesRequest(dialogId, messages[0].id)), { response: MessagesResponse ->
            if (response.isError) {
                viewModel.onPagingError(response.error, messages.isEmpty())
                return@executeQuery
            }

            isLoading = false

            if (isLoadingFinished) {
                return@executeQuery
            }

            val items: ArrayList<Message> = response.data.messages
            adapter.addTop(items)
            items.reverse()
            messages.addAll(0, items)

            // Если данных меньше, чем мы хотим получить.
            // То загрузка окончена.
            if (items.size < 30) {
                isLoadingFinished = true
            }
        })
        { t -> viewModel.onPagingError(t, messages.isEmpty()) }
    }

    /**
     * Resets the list, the adapter and both paging flags together so that paging starts over from
     * the next load.
     */
    private fun clearState() {
        messages.clear()
        adapter.clear()
        isLoading = false
        isLoadingFinished = false
    }

    /**
     * The item animator is removed, and two scroll listeners handle reading and paging. Sticky
     * headers are invalidated in onChanged, which RecyclerView calls only for notifyDataSetChanged
     * and not for item-range notifications, so full refreshes keep the headers in step.
     */
    private fun setupRecycleView() {
        binding?.rvMessageList?.itemAnimator = null
        binding?.rvMessageList?.addOnScrollListener(messageScrollListener())
        binding?.rvMessageList?.addOnScrollListener(loadListener())
        binding?.rvMessageList?.adapter = adapter
        val decoration = StickyRecyclerHeadersDecoration(adapter)
        binding?.rvMessageList?.addItemDecoration(decoration)
        // заголовки пересчитываются при изменении данных адаптера
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                decoration.invalidateHeaders()
            }
        })
    }

    /**
     * On any scroll state change, another page is requested when the first visible position is
     * below 6 and no page is loading or paging has ended; for example, position 4 with both flags
     * false calls loadHistory.
     */
    private fun loadListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (messages.isEmpty()) return
                val layoutManager = binding?.rvMessageList?.layoutManager as LinearLayoutManager?
                // начинаем подзагрузку данных, если приближаемся к началу списка
                val position = layoutManager?.findFirstVisibleItemPosition() ?: 0

                if (position < 6 && !isLoading && !isLoadingFinished) {
                    isLoading = true
                    this@ChatFragment.loadHistory()
                }
            }
        }
    }

    /**
     * Every scroll state change both tries to mark visible messages as read and hides the
     * keyboard.
     */
    private fun messageScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                this@ChatFragment.readMessages(newState)
                context?.let { Garnetix.hideKeyboard(it) }
            }
        }
    }

    /**
     * Acts only when scrolling is idle and both visible positions are valid. It walks first..last,
     * skips indexes beyond messages, and collects messages that are unseen, from other users and
     * not system messages.
     */
    private fun readMessages(newState: Int) {
        val layoutManager = binding?.rvMessageList?.layoutManager as LinearLayoutManager?
        val first = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val last = layoutManager?.findLastVisibleItemPosition() ?: 0
        // Если даже первое сообщение не показалось на экране
        if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION && newState == RecyclerView.SCROLL_STATE_IDLE) {
            val messageForReading = ArrayList<Message>()

            if (messages.isEmpty()) {
                return
            }

            for (i in first..last) {
                if (i < messages.size) {
                    val message = messages[i]

                    // Добавляем только те, которые небыли прочитаны
                    if (!message.isSeen && !message.isFromMe && !message.isSystem) {
                        // Marked seen before the request goes out, so that later idle events do
                        // not collect the same message again, even if the request fails.
                        message.makeSeen()
                        messageForReading.add(message)
                    }
                }
            }

            if (messageForReading.isNotEmpty()) sendReadMessage(messageForReading)
        }
    }

    /**
     * Runs readMessages as though scrolling were idle, 50 ms later rather than at once, so that
     * the visible range is read after the view has had a chance to lay out new items. Nothing runs
     * if there is no view.
     */
    private fun readWithDelay() {
        this@ChatFragment.view?.postDelayed({ readMessages(RecyclerView.SCROLL_STATE_IDLE) }, 50)
    }

    /**
     * Errors are ignored, and since the messages were already marked seen they are not sent again.
     * On success, DialogsFragment is told to refresh its badges, but only while the fragment is
     * attached to an activity.
     */
    private fun sendReadMessage(messagesForReading: ArrayList<Message>) {
        viewModel.executeQuery(viewModel.repository.apiReadMessages(ReadMessagesRequest(messagesForReading, dialogId)), {
            if (it.isError) return@executeQuery

            messagesForReading.forEach { m -> m.makeSeen() }

            if (this@ChatFragment.activity == null)
                return@executeQuery

            // Tells DialogsFragment with code REQUEST_BADGES that messages in this dialog were read.
            context?.sendResultToTarget(DialogsFragment::class.java, DialogsFragment.REQUEST_BADGES, Activity.RESULT_OK, Intent())
        }) { }
    }

    /**
     * Every code is ignored while no dialog is held. Each branch checks dialog_id against this
     * fragment's dialogId where the payload carries one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (this.dialog == null) return

        when (requestCode) {
            DialogsFragment.FAV_CODE -> setupFavoritesIcon(data)
            AppConstants.READ_MESSAGE_CODE ->                 // отметка о прочтении сообщений
                onReadMessageReceived(data)
            AppConstants.MESSAGE_REMOVE_CODE ->                 // сообщение удаляется с экрана, если оно совпадает
                onRemoveMessageReceived(data)
            AppConstants.DIALOG_PUSH_CODE ->                 // пришло новое сообщение
                onUpdateDialogReceived(data)
            DialogsFragment.UPDATE_DIALOG ->                 // что то изменилось в диалоге
                onUpdateDialog(data)
            AppConstants.MESSAGE_PUSH_CODE -> {               // загрузка сообщения, если его ещё нет в диалоге
                // A pushed message is fetched only when it has an id, the adapter does not already
                // hold it and it belongs to this dialog, so duplicate pushes do not insert twice.
                val messageID = data!!.getIntExtra("message", 0)
                val dialogID = data.getIntExtra("dialog_id", 0)

                if (messageID != 0 && !adapter.containsMessage(messageID) && dialogID == dialogId) {
                    loadSingleMessage(messageID)
                }
            }
            DeleteDialog.DELETE_RESULT -> onDeleteCodeReceived()
            AppConstants.WRITING -> {
                if (data != null) {
                    val dialogID = data.getIntExtra("dialog_id", 0)

                    if (dialogId == dialogID) {
                        val userId = data.getIntExtra("user", 0)

                        // A typing signal from a user not in the users list is dropped by
                        // returning from onActivityResult.
                        val user =
                            users.firstOrNull { it.id == userId }
                                ?: return

                        typingManager?.addTypingUser(user)
                    }
                }
            }

            // After leaving, DialogsFragment gets code DIALOG_PUSH_CODE with mode EXIT_DIALOG and
            // this dialog_id, and then the screen goes back.
            EXIT_DIALOG -> {
                // Reached through the DeleteDialog that exitDialogClick opens with EXIT_DIALOG as
                // its custom code.
                showProgressDialog()
                viewModel.executeQuery(viewModel.repository.apiExitDialog(dialogId, companyID), {
                    if (it.isError) {
                        viewModel.onError(it.error)
                        return@executeQuery
                    }

                    hideProgressDialog()

                    val returnIntent = Intent()
                    returnIntent.putExtra("mode", DialogsFragment.EXIT_DIALOG)
                    returnIntent.putExtra("dialog_id", dialogId)

                    val fragment = context?.findFragmentByClass(DialogsFragment::class.java)
                    fragment?.onActivityResult(AppConstants.DIALOG_PUSH_CODE, Activity.RESULT_OK, returnIntent)

                    context?.onBackPressed()
                }) { t -> viewModel.onError(t) }
            }

            UCrop.REQUEST_CROP -> handleCrop(resultCode, data)

            // A picked image, on its own request code, also goes into the crop flow when the
            // result is OK.
            CropUtil.REQUEST_PICK -> {
                if (resultCode == Activity.RESULT_OK) {
                    context?.let { CropUtil.startCrop(data?.getData(), it) }
                }
            }
        }

    }

    /**
     * On success, the cropped file path is handed to ImageLoader, with viewModel as both of its
     * arguments, and uploaded. A crop error shows its message, and any other result, such as a
     * cancel, is ignored.
     */
    fun handleCrop(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val resultUri = if (data != null) UCrop.getOutput(data) else null
                resultUri?.path?.let { ImageLoader(it, viewModel, viewModel).upload() }
            }
            UCrop.RESULT_ERROR -> {
                val cropError = if (data != null) UCrop.getError(data) else null
                cropError?.message?.let { showMessage(it) }
            }
            else -> {}
        }
    }

    /**
     * Appends uploaded images to the pending attachments and rebuilds the strip.
     */
    private fun serverImageListener(): FilesLoadingListener {
        return object : FilesLoadingListener {
            override fun onFilesLoaded(images: ArrayList<ServerImage>) {
                this@ChatFragment.attachments.addAll(images)
                this@ChatFragment.setupAttachments()
            }
        }
    }

    /**
     * A missing favorite extra counts as false. The dialog model is updated even while hidden, but
     * the star icon only while visible; setupToolbarTitle reads the model later.
     */
    private fun setupFavoritesIcon(data: Intent?) {
        val isFavorite = data?.getBooleanExtra("favorite", false) ?: false

        this@ChatFragment.dialog?.isFavorite = isFavorite

        if (this.isVisible) {
            val favorites = this.customToolbar?.findViewById<ImageView>(R.id.add_favourite)
            if (isFavorite) {
                favorites?.setImageResource(R.drawable.ic_action_favorites_checked)
            } else {
                favorites?.setImageResource(R.drawable.ic_action_favorites_unchecked)
            }
        }
    }

    /**
     * Users from the intent are appended without removing duplicates. The dialog is replaced by
     * the one in the intent, and only the first message in the list, if any, is inserted in order.
     */
    private fun onUpdateDialog(data: Intent?) {
        val messages = if (data != null) data.getParcelableArrayList("messages", Message::class.java) else null
        var users = if (data == null) null else data.getParcelableArrayList("users", ChatUser::class.java)

        if (users == null)
            users = ArrayList()

        this@ChatFragment.users.addAll(users)
        this@ChatFragment.dialog = if (data == null) null else data.getParcelable("dialog", Dialog::class.java)

        if (messages != null) {
            val message = messages[0]
            if (message != null)
                insertMessage(message)
        }
    }

    /**
     * Deletes the message at lastClickedPosition on the server and removes it locally only after
     * success. The argument 2 is passed to apiRemoveMessage as it is.
     */
    private fun onDeleteCodeReceived() {
        val message = messages[lastClickedPosition]
        showProgressDialog()
        viewModel.executeQuery(viewModel.repository.apiRemoveMessage(message.id, 2), {
            if (it.isError) {
                viewModel.onError(it.error)
                return@executeQuery
            }

            hideProgressDialog()
            this@ChatFragment.removeMessage(message)
        }) { t ->
            viewModel.onError(t)
        }
    }

    /**
     * Acts only for this dialog and a non-zero message id: it fetches the message and also
     * refreshes dialog data and users in the background.
     */
    private fun onUpdateDialogReceived(data: Intent?) {
        val mode = if (data != null) data.getIntExtra("mode", 0) else 0
        val dialogID = if (data != null) data.getIntExtra("dialog_id", 0) else 0
        val messageID = if (data != null) data.getIntExtra("message", 0) else 0

        if (dialogID == dialogId && messageID != 0) {
            loadSingleMessage(messageID)
            updateDialogBackground()
        }
    }

    /**
     * A silent refresh in which errors are ignored. setupAdapterParams pushes the current messages
     * and the new users to the adapter, and the toolbar is redrawn only while visible.
     */
    private fun updateDialogBackground() {
        viewModel.executeQuery(viewModel.repository.apiLoadDialog(
            DialogRequest(dialogId, true, true, false, 0, companyID)
        ), {
            if (it.isError) {
                return@executeQuery
            }

            dialog = it.data.dialog
            users = it.data.getUsersList()
            setupAdapterParams()
            adapter.setUsers(users)

            if (this.isVisible) setupToolbar()
        })
        { }
    }

    /**
     * A null intent gives a null dialog id, which returns early. Returning right after the first
     * match also ends forEach, so the list is not read again after it has been changed.
     */
    private fun onRemoveMessageReceived(data: Intent?) {
        val messageID: Int? = data?.getIntExtra("message", 0)
        val dialogID: Int? = data?.getIntExtra("dialog_id", 0)

        if (dialogID == null || dialogID != dialogId) {
            return
        }

        if (messages.isNotEmpty()) {
            messages.forEach {
                if (messageID == it.id) {
                    removeMessage(it)
                    return
                }
            }
        }
    }

    /**
     * A full notifyDataSetChanged is used so that the sticky headers are recomputed through the
     * observer registered in setupRecycleView.
     */
    private fun removeMessage(message: Message) {
        messages.remove(message)
        adapter.remove(message)
        adapter.notifyDataSetChanged()
    }

    /**
     * Sets read on held messages whose ids are in messages_id, for this dialog only. The adapter
     * is refreshed whatever the dialog id was.
     */
    private fun onReadMessageReceived(data: Intent?) {
        val readMessagesID: ArrayList<Int> = if (data != null) data.getIntegerArrayListExtra("messages_id") ?: arrayListOf() else arrayListOf()
        val dialogID = data?.getIntExtra("dialog_id", 0)
        val readerID = data?.getIntExtra("reader", 0)

        if (dialogID != null && dialogID == dialogId) {
            messages.asSequence().filter { m -> readMessagesID.contains(m.id) }.forEach { m -> m.read = true }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Plays a sound, stops the typing indicator for the sender if that sender is a known user, and
     * inserts the message in order.
     */
    private fun loadSingleMessage(messageID: Int) {
        viewModel.executeQuery(viewModel.repository.apiGetMessage(messageID), {
            if (it.isError) {
                viewModel.onError(it.error)
                return@executeQuery
            }

            MediaPlayer.create(context, R.raw.hangouts_message).apply {
                setOnCompletionListener { mp -> mp.release() }
                start()
            }

            val message = it.data

            // Выключаем анимацию печатания
            val typingFrom = users.firstOrNull { u -> u.id == message.userId }

            typingFrom?.let { typingManager?.stop(it) }

            insertMessage(message)
        }) { t -> viewModel.onError(t) }
    }

    /**
     * Inserts by the added value and keeps the list sorted. For example, with added values [10,
     * 20, 30], a new value of 25 finds 30 > 25 at i = 1 and goes in at index 2, while 40 reaches
     * the last index and is appended. size is read before the empty-list add, so in that case the
     * loop does not run and the message is not added twice. Afterwards the list scrolls to the
     * bottom, the dialogs screen is told and the visible messages are marked read.
     */
    private fun insertMessage(message: Message) {
        val size = messages.size
        if (messages.isEmpty()) {
            messages.add(message)
            adapter.add(message)
        }

        for (i in 0 until size) {
            if (i == messages.size - 1) {
                messages.add(message)
                adapter.add(message)
                break
            }

            if (messages[i + 1].added > message.added) {
                messages.add(i + 1, message)
                adapter.add(i + 1, message)
                break
            }
        }

        val layoutManager = binding?.rvMessageList?.layoutManager as LinearLayoutManager?
        layoutManager?.scrollToPosition(adapter.itemCount - 1)

        sendMessageToDialogs(message)

        readWithDelay()
    }

    /**
     * Sibling fragments receive code UPDATE_LAST_MESSAGE with the message and dialog, but only for
     * a dialog that exists on the server.
     */
    private fun sendMessageToDialogs(message: Message) {
        if (dialogId == 0)
            return

        val intent = Intent()
        intent.putExtra("message", message)
        intent.putExtra("dialog", dialog)
        parent?.sendResultToChilds(DialogsFragment.UPDATE_LAST_MESSAGE, Activity.RESULT_OK, intent)
    }

    /**
     * Routes clicks by view id. messageText has a listener but no branch here, so a tap on it does
     * nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.sendButton)
            sendMessageClick()

        if (v.id == R.id.add_favourite)
            changeFavoriteClick()

        if (v.id == R.id.chat_toolbar)
            chatDataClick()

        if (v.id == R.id.exit_dialog)
            exitDialogClick()

        if (v.id == R.id.attach_button)
            addFile()
    }

    /**
     * Opens the system picker limited to images; the result arrives in singlePhotoPickerLauncher.
     */
    private fun addFile() {
        this.singlePhotoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * Reuses the delete confirmation dialog with the custom code EXIT_DIALOG, so the confirmation
     * returns to onActivityResult under that code.
     */
    private fun exitDialogClick() {
        val dialog = DeleteDialog()
        dialog.setCustomCode(EXIT_DIALOG)
        dialog.setHeader(Garnetix.getStr(R.string.attention))
        dialog.setMessage(Garnetix.getStr(R.string.sure_exit_dialog))
        dialog.show(childFragmentManager, DeleteDialog::class.java.simpleName)
    }

    /**
     * Sending is allowed with empty text when there are attachments. The field is cleared and the
     * typing manager is told after the message has been built.
     */
    private fun sendMessageClick() {
        if ((binding?.messageText?.text?.length ?: 0) > 0 || attachments.isNotEmpty()) {
            this.sendMessage(binding?.messageText?.text.toString())
            binding?.messageText?.text?.clear()
            typingToManager?.send()
        }
    }

    /**
     * Blocked only when a dialog is held whose id is 0. With no dialog at all, the settings screen
     * still opens. isDeep keeps the state for the return.
     */
    private fun chatDataClick() {
        if (this.dialog != null && this.dialog?.id == 0) {
            return
        }

        isDeep = true
        this.parent?.replaceFragment(DialogSettingsFragment.newInstance(dialog, users, companyName, companyID))
    }

    private fun changeFavoriteClick() {
        this@ChatFragment.changeFavoriteClick(this@ChatFragment.dialog)
    }

    /**
     * The result goes to this fragment (code FAV_CODE updates the star icon), to the settings
     * fragment and to the parent's children.
     */
    private fun changeFavoriteClick(dialog: Dialog?) {
        viewModel.executeQuery(viewModel.repository.apiFavorite(dialog?.id ?: 0), {
            if (it.isError) {
                viewModel.onError(it.error)
                return@executeQuery
            }

            val isFavorite = it.data.favorite

            val intent = Intent()
            // The cast to Serializable? makes putExtra pick its Serializable overload, since a
            // nullable Int cannot go to the Int overload.
            intent.putExtra("dialog_id", dialog?.id as Serializable?)
            intent.putExtra("favorite", isFavorite)

            this@ChatFragment.sendResultToTarget(ChatFragment::class.java, DialogsFragment.FAV_CODE, Activity.RESULT_OK, intent)
            this@ChatFragment.sendResultToTarget(DialogSettingsFragment::class.java, DialogsFragment.FAV_CODE, Activity.RESULT_OK, intent)
            parent?.sendResultToChilds(DialogsFragment.FAV_CODE, Activity.RESULT_OK, intent)
        })
        { t -> viewModel.onError(t) }
    }

    /**
     * The message gets a random local id and a copy of the attachments list, so clearing
     * attachments afterwards does not empty the message. The server request is issued before the
     * optimistic insert, and failures later mark the same object as failed.
     */
    private fun sendMessage(message: String) {
        MediaPlayer.create(this.context, R.raw.facebook_pop).apply {
            setOnCompletionListener { mp -> mp.release() }
            start()
        }

        val myMessage = Message(ColorUtils.createRandomID(), message)

        myMessage.setFiles(ArrayList(this@ChatFragment.attachments))

        if (this.dialogId == 0)
            createDialog(myMessage)
        else
            sendMessage(myMessage)

        insertMessage(myMessage)

        attachments.clear()
        setupAttachments()
    }

    /**
     * Needs a held dialog, which the !! enforces. On success, clearState drops every local
     * message, including the optimistic one, and the server's message is added in its place. The
     * new dialog is sent to sibling fragments, dialogId and users are updated and the toolbar is
     * redrawn. The argument 3 is passed to apiDialogCreate as it is.
     */
    private fun createDialog(message: Message) {
        viewModel.executeQuery(viewModel.repository.apiDialogCreate(DialogCreateRequest
            .createFromMessage(companyID, message, dialog!!, users), 3), {
            if (it.isError) {
                this@ChatFragment.processCreateDialogError(it.error, message)
                return@executeQuery
            }

            message.isError = false

            this@ChatFragment.clearState()
            if (it.data.message != null) {
                this@ChatFragment.messages.add(it.data.message!!)
            }

            this@ChatFragment.dialog = it.data.dialog

            this@ChatFragment.sendDialogsToFragment(this@ChatFragment.dialog!!)
            this@ChatFragment.dialogId = this@ChatFragment.dialog?.id ?: 0
            this@ChatFragment.users = it.data.getUsersList()
            this@ChatFragment.setupAdapterParams()

            this@ChatFragment.setupDialogIcon()
            this@ChatFragment.setupToolbarTitle()

            // Writing the new id into the arguments means that a later onViewCreated treats this
            // as an existing dialog.
            this@ChatFragment.arguments?.putInt("dialog_id", this@ChatFragment.dialogId)
        })
        { t -> this@ChatFragment.processCreateDialogError(viewModel.getApiError(t), message) }
    }

    /**
     * Marks the message as failed, so its popup offers retry, and shows the server error text in
     * an ErrorDialog.
     */
    private fun processCreateDialogError(error: ApiError, message: Message) {
        message.isError = true
        val bundle = Bundle()
        bundle.putString("error_message", error.message)
        val dialog = ErrorDialog()
        dialog.arguments = bundle
        dialog.show(this.childFragmentManager, ErrorDialog::class.java.simpleName)

        // После того как пользователь закроет сообщение об ошибке.
        // Он сможет продолжить отправку данных.
        this@ChatFragment.adapter.notifyDataSetChanged()
    }

    /**
     * Tells sibling fragments that a dialog was created, under code ADD_DIALOG.
     */
    private fun sendDialogsToFragment(createdDialog: Dialog) {
        val intent = Intent()
        intent.putExtra("dialog", createdDialog)
        parent?.sendResultToChilds(DialogsFragment.ADD_DIALOG, Activity.RESULT_OK, intent)
    }

    /**
     * Posts to the existing dialog. On success, the random local id and the local timestamp are
     * replaced with the server's id and added time, which adapter.containsMessage and
     * insertMessage ordering then use.
     */
    private fun sendMessage(myMessage: Message) {
        viewModel.executeQuery(viewModel.repository.apiSendMessage(SendMessageRequest(myMessage, this@ChatFragment.dialogId)), {
            if (it.isError) {
                this@ChatFragment.processCreateDialogError(it.error, myMessage)
                return@executeQuery
            }

            myMessage.id = it.data.id
            myMessage.isError = false
            myMessage.added = it.data.added

            adapter.notifyDataSetChanged()
        }) { t -> this@ChatFragment.processCreateDialogError(viewModel.getApiError(t), myMessage) }
    }

    /**
     * State is kept when navigating deeper (isDeep) or while still visible. Otherwise messages,
     * users, dialog and paging flags are wiped so that the next view starts from the arguments.
     * The toolbar is always removed and the keyboard hidden.
     */
    override fun onPause() {
        super.onPause()
        if (isDeep || isVisible) {
        } else {
            this@ChatFragment.messages.clear()
            this@ChatFragment.adapter.clear()
            this@ChatFragment.dialogId = 0
            this@ChatFragment.users.clear()
            this@ChatFragment.dialog = null
            isLoading = false
            isLoadingFinished = false
        }

        this@ChatFragment.removeCustomToolbar()
        this@ChatFragment.context?.let { Garnetix.hideKeyboard(it) }
    }

    /**
     * Removes the inflated chat_toolbar view by id from the host toolbar, if present, so the next
     * initToolbar inflates it afresh.
     */
    private fun removeCustomToolbar() {
        if (this@ChatFragment.context?.toolbar?.findViewById<View>(R.id.chat_toolbar) != null) {
            this@ChatFragment.context?.toolbar?.removeView(this@ChatFragment.context?.toolbar?.findViewById(R.id.chat_toolbar))
        }
    }

    /**
     * keyboardUtil is only created up to API 30; on newer versions it stays null and this call
     * does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        this@ChatFragment.keyboardUtil?.disable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view; every use of it is null-safe, so callbacks that
        // arrive later touch no views.
        binding = null
    }

    /**
     * The retry from ErrorView runs a full load with the progress bar.
     */
    override fun onReloadView() {
        loadData()
    }

    companion object {

        /**
         * Request code that the exit confirmation dialog returns and that onActivityResult
         * dispatches to leave the dialog.
         */
        const val EXIT_DIALOG = 5860

        /**
         * Uses the given bundle as the arguments, which onViewCreated reads for dialog_id, dialog,
         * title, bsID, users and messages.
         */
        fun newInstance(arguments: Bundle?): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Maps the start and end of a loading operation to the view model's progress dialog;
     * intermediate progress is ignored.
     */
    inner class ProgressDialogLoader : LoadingCallback {

        override fun onCreate(max: Int) {
            viewModel.showProgressDialog()
        }

        override fun onProgress(current: Int, max: Int) {
        }

        override fun onDestroy() {
            viewModel.hideProgressDialog()
        }
    }

}
