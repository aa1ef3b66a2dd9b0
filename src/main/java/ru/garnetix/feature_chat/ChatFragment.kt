/*
 * Displays one chat conversation. It keeps local lists of messages, users and pending attachments,
 * and pushes changes in them into the message and attachment adapters. Each server call (load
 * dialog, history or a single message, send, create, mark read, delete, favorite, delete
 * background) goes through the view model's execute with three lambdas; the second and third are
 * empty except when deleting a message, where the second removes it locally. Results from other
 * screens arrive in onActivityResult, keyed by integer request codes, and each branch updates
 * messages, the dialog, the header, typing or image upload. The toolbar header is inflated on
 * resume and removed on pause, and the chat state is wiped on pause only when the fragment is no
 * longer added and settings are not open.
 */
package ru.garnetix.feature_chat

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.Random
import ru.garnetix.common.App
import ru.garnetix.common.AppResources
import ru.garnetix.common.base.DeleteDialog
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.network.files.FileUploader
import ru.garnetix.common.entity.AttachedFile
import ru.garnetix.common.entity.ChatUser
import ru.garnetix.common.entity.Dialog
import ru.garnetix.common.entity.Message
import ru.garnetix.common.entity.retrofit.request.DialogCreateRequest
import ru.garnetix.common.entity.retrofit.request.DialogRequest
import ru.garnetix.common.entity.retrofit.request.MessagesRequest
import ru.garnetix.common.entity.retrofit.request.ReadMessagesRequest
import ru.garnetix.common.entity.retrofit.request.SendMessageRequest
import unnamed.ActivityChatBinding
import unnamed.AddressListener
import unnamed.Analytics
import unnamed.AttachmentsAdapter
import unnamed.ChatViewModel
import unnamed.ColorUtils
import unnamed.ErrorReporter
import unnamed.HeaderDataObserver
import unnamed.HeaderItemDecoration
import unnamed.ImageCropper
import unnamed.MessagesAdapter
import unnamed.ParcelUtils
import unnamed.ScrollStateListener
import unnamed.TileDrawable
import unnamed.TypingIndicator
import unnamed.TypingStatusSender
import unnamed.ViewFinder

class ChatFragment : BaseAppFragment(), View.OnClickListener, AddressListener {

    /**
     * Current dialog, taken from arguments unless one is already held. Request 2313112 can replace
     * it, and the reset in onPause clears it.
     */
    var dialog: Dialog? = null
    /**
     * Zero means the dialog does not exist on the server yet. Sending then calls createDialog
     * instead of sendMessage, loadDataBackground stops early, and addMessage delivers no result to
     * the parent.
     */
    var dialogId = 0
    var headerView: View? = null
    /**
     * Set just before opening the dialog settings screen so the following onPause keeps the chat
     * state. onViewCreated sets it back to false.
     */
    var settingsOpened = false
    /**
     * This class only resets these two paging flags, in the onPause reset.
     */
    var loadingHistory = false
    var historyLoaded = false
    /**
     * Index into messages of the message that request 777 deletes.
     */
    var pendingMessageIndex: Int = 0
    /**
     * Read from the "bsID" argument and passed unchanged into dialog loading, dialog creation,
     * background deletion and the settings screen.
     */
    var bsId = 0
    var title: String? = null
    var typingIndicator: TypingIndicator? = null
    var typingDebouncer: TypingStatusSender? = null
    /**
     * Cleared in onDestroyView. Every view access uses safe calls, so calls made while no view
     * exists do nothing.
     */
    var binding: ActivityChatBinding? = null
    override val viewModel: ChatViewModel by lazy {
        ViewModelProvider(this)[ChatViewModel::class.java]
    }
    val attachmentAdapter: AttachmentsAdapter by lazy { AttachmentsAdapter() }
    val messageAdapter: MessagesAdapter by lazy { MessagesAdapter(this) }
    /**
     * addMessage keeps this ordered by the added field ascending, and loadHistory uses the id at
     * index 0 as its paging anchor.
     */
    var messages = ArrayList<Message>()
    var users = ArrayList<ChatUser>()
    /**
     * Files for the next outgoing message. On send they are copied into the message and then
     * cleared.
     */
    val attachments = ArrayList<AttachedFile>()
    /**
     * Registered when the field is initialized, since the Activity Result API requires
     * registration before the fragment is created. The returned uri is null when the picker is
     * cancelled and is handed to ImageCropper unchanged.
     */
    val mediaPickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        (activity as BaseActivity?)?.let { ImageCropper.crop(uri, it) }
    }

    fun inflateToolbarButton() {
        // Looking for the header first stops repeated onResume calls from stacking duplicate
        // headers in the toolbar.
        val header = (activity as BaseActivity?)?.toolbar?.findViewById<View>(R.id.icon_header_layout)
        if (header == null && dialog != null) {
            // With a non-null root, LayoutInflater attaches the layout and returns that root, so
            // headerView is the toolbar itself and the later lookups search the whole toolbar.
            headerView = LayoutInflater.from(activity as BaseActivity?)
                .inflate(R.layout.toolbar_dialog, (activity as BaseActivity?)?.toolbar)
            headerView?.findViewById<View>(R.id.icon_header_layout)?.setOnClickListener(this)
            updateDialogIcon()
            updateDialogInfo()
        }
    }

    /**
     * The scan starts at index 1: the message goes before the first entry whose added value is
     * later, or at the end once the index reaches the list size. With added values [10, 20, 30]
     * and a new 25: i=1 has 20 and continues, i=2 has 30 and inserts, giving [10, 20, 25, 30]. A
     * new 40 reaches i=3 and is appended.
     */
    fun addMessage(message: Message) {
        // The size is captured before the empty-list insert, so for an empty list the loop does
        // not run and the message is added once.
        val size = messages.size
        if (messages.isEmpty()) {
            messages.add(message)
            messageAdapter.items.add(message)
            messageAdapter.notifyDataSetChanged()
        }
        var i = 0
        // Insert the message before the first one that was added later
        while (i < size) {
            i++
            if (i == messages.size) {
                messages.add(message)
                messageAdapter.items.add(message)
                messageAdapter.notifyDataSetChanged()
                break
            }
            if (messages[i].added <= message.added) {
                continue
            }
            messages.add(i, message)
            messageAdapter.items.add(i, message)
            messageAdapter.notifyDataSetChanged()
            break
        }
        // Scrolls to the last item after every insert.
        val layoutManager = binding?.messagesList?.layoutManager as LinearLayoutManager?
        layoutManager?.scrollToPosition(messageAdapter.items.size - 1)
        // Only existing dialogs report the new message and dialog to the parent fragment, using
        // result code 333.
        if (dialogId != 0) {
            val intent = Intent()
            intent.putExtra("message", message)
            intent.putExtra("dialog", dialog)
            (parentFragment as BaseAppFragment?)?.deliverResult(null, 333, intent)
        }
        // Runs the read check 50 ms later with the idle state, so it passes the newState guard.
        view?.postDelayed({ markVisibleMessagesRead(RecyclerView.SCROLL_STATE_IDLE) }, 50L)
    }

    /**
     * Checks only while scrolling is idle, and assumes that adapter positions equal indexes in
     * messages. Example: visible items 3..6 with five messages checks indexes 3 and 4 and skips 5
     * and 6.
     */
    fun markVisibleMessagesRead(newState: Int) {
        val layoutManager = binding?.messagesList?.layoutManager as LinearLayoutManager?
        val first = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val last = layoutManager?.findLastVisibleItemPosition() ?: 0
        // -1 is what the visible-position lookups return when no item is shown, and 0 is
        // RecyclerView.SCROLL_STATE_IDLE.
        if (first == -1 || last == -1 || newState != 0) return
        val unread = ArrayList<Message>()
        if (messages.isNotEmpty()) {
            for (i in first..last) {
                if (i < messages.size) {
                    val msg = messages[i]
                    // Incoming, non-system messages are marked seen locally before the request, so
                    // the next idle check does not queue them again.
                    if (!msg.isSeen && !msg.isFromMe && !msg.isSystem) {
                        msg.makeSeen()
                        unread.add(msg)
                    }
                }
            }
            if (unread.isNotEmpty()) {
                sendReadMessage(unread)
            }
        }
    }

    /**
     * Removes the same object by equality from both lists. A message absent from a list leaves
     * that list unchanged.
     */
    fun removeMessage(message: Message) {
        messages.remove(message)
        messageAdapter.items.remove(message)
        messageAdapter.notifyDataSetChanged()
        messageAdapter.notifyDataSetChanged()
    }

    /**
     * Hands the local message and user lists to the adapter.
     */
    fun saveAdapterData() {
        messageAdapter.setMessages(messages)
        messageAdapter.setUsers(users)
    }

    /**
     * The adapter gets a copy of attachments, so clearing attachments changes nothing on screen
     * until this runs again. The list is hidden while it is empty.
     */
    fun updateAttachmentList() {
        binding?.attachmentsList?.adapter = attachmentAdapter
        binding?.attachmentsList?.visibility = if (attachments.isEmpty()) View.GONE else View.VISIBLE
        attachmentAdapter.items = ArrayList(attachments)
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // While no dialog is known, every result is ignored, including typing events and image
        // picking or cropping.
        if (dialog == null) return
        when (requestCode) {
            131 -> {
                // Request 131 marks the listed message ids as read, but only when the result
                // belongs to this dialog. The unread count refresh runs in every case, and its
                // callback redraws the list.
                val messageIds = data?.getIntegerArrayListExtra("messages_id") ?: ArrayList()
                val dialogID = data?.getIntExtra("dialog_id", 0)
                data?.getIntExtra("reader", 0)
                if (dialogID != null && dialogID == dialogId) {
                    messages.asSequence()
                        .filter { messageIds.contains(it.id) }
                        .forEach { it.setRead(true) }
                }
                viewModel.updateUnreadCount { messageAdapter.notifyDataSetChanged() }
            }

            // Request 222 stores the favorite flag on the dialog. The star icon changes only while
            // the fragment is added.
            222 -> {
                val favorite = data?.getBooleanExtra("favorite", false) ?: false
                dialog?.setFavorite(favorite)
                if (isAdded) {
                    headerView?.findViewById<ImageView>(R.id.favorite)
                        ?.setImageResource(if (favorite) R.drawable.star else R.drawable.star_border)
                }
            }

            // Request 777 deletes the message at pendingMessageIndex.
            777 -> onDeleteCodeReceived()

            // Request 888 expects non-null data. It fetches the message only when the id is
            // non-zero, the adapter does not already hold it and it belongs to this dialog.
            888 -> {
                val id = data!!.getIntExtra("message", 0)
                val dialogID = data.getIntExtra("dialog_id", 0)
                if (id != 0) {
                    val m = messageAdapter.items.firstOrNull { it.id == id }
                    if (m == null && dialogID == dialogId) {
                        loadSingleMessage(id)
                    }
                }
            }

            // Request 999 fetches the message and also reloads the dialog.
            999 -> {
                data?.getIntExtra("mode", 0)
                val dialogID = data?.getIntExtra("dialog_id", 0)
                val messageID = data?.getIntExtra("message", 0) ?: 0
                if (dialogID != null && dialogID == dialogId && messageID != 0) {
                    loadSingleMessage(messageID)
                    updateDialogBackground()
                }
            }

            // Request 1212 removes the first message with the given id. Breaking right after the
            // removal avoids continuing the iteration over a list that was just modified.
            1212 -> {
                val message = data?.getIntExtra("message", 0)
                val dialogID = data?.getIntExtra("dialog_id", 0)
                if (dialogID != null && dialogID == dialogId && messages.isNotEmpty()) {
                    for (m in messages) {
                        if (message != null && m.id == message) {
                            removeMessage(m)
                            break
                        }
                    }
                }
            }

            // Request 5860 is the code that onClick gives to the background confirmation dialog,
            // so this branch runs the background deletion.
            5860 -> {
                showProgress()
                viewModel.execute(
                    { viewModel.repository.deleteBackground(dialogId, bsId) },
                    { },
                    { }
                )
            }

            // Request 2313112 merges the received users, replaces the dialog from the extras, and
            // adds only the first received message.
            2313112 -> {
                val newMessages = if (data != null) {
                    ParcelUtils.intentParcelableList(data, "messages", Message::class.java)
                } else {
                    null
                }
                val newUsers = if (data != null) {
                    ParcelUtils.intentParcelableList(data, "users", ChatUser::class.java)
                } else {
                    ArrayList()
                }
                users.addAll(newUsers)
                dialog = if (data != null) ParcelUtils.intentParcelable(data, "dialog", Dialog::class.java) else null
                if (newMessages != null) {
                    val message: Message? = newMessages[0]
                    if (message != null) {
                        addMessage(message)
                    }
                }
            }
        }
        // A typing event for this dialog shows the indicator for that user. Ids not found in users
        // are ignored.
        if (requestCode == 123141 && data != null && dialogId == data.getIntExtra("dialog_id", 0)) {
            val userId = data.getIntExtra("user", 0)
            val user = users.firstOrNull { it.id == userId }
            if (user != null) {
                typingIndicator?.showTyping(user)
            }
        }
        // -1 is Activity.RESULT_OK. The picked image goes to the cropper, and the method returns.
        if (requestCode == 9988 && resultCode == -1) {
            val baseActivity = activity as BaseActivity?
            if (baseActivity != null) {
                ImageCropper.crop(data?.data, baseActivity)
                return
            }
        } else if (requestCode == 69) {
            if (resultCode != -1) {
                if (resultCode == 96) {
                    val error = data?.getSerializableExtra("com.yalantis.ucrop.Error") as Throwable?
                    val errorMessage = error?.message
                    if (errorMessage != null) {
                        AppResources.toast(errorMessage)
                        return
                    }
                }
            } else {
                val outputUri = data?.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                val path = outputUri?.path
                // The view model is passed in both of the uploader's trailing parameters.
                val uploader = if (path != null) FileUploader(path, viewModel, viewModel) else null
                uploader?.upload()
            }
        }
    }

    /**
     * Without an icon, client dialogs show the image placeholder with empty text, and other
     * dialogs show shortName. The text background comes from ColorUtils keyed by the dialog id, or
     * 0. With an icon, the text becomes INVISIBLE, keeping its space, while Glide loads the
     * circle-cropped image.
     */
    fun updateDialogIcon() {
        val iconText = headerView?.findViewById<TextView>(R.id.icon_text)
        val iconImage = headerView?.findViewById<ImageView>(R.id.icon_image)
        if (dialog?.icon == null) {
            iconText?.visibility = View.VISIBLE
            if (dialog?.isClient == true) {
                iconImage?.visibility = View.VISIBLE
                iconText?.text = ""
            } else {
                iconImage?.visibility = View.GONE
                iconText?.text = dialog?.shortName
            }
            iconText?.background = ColorUtils.get(dialog?.id ?: 0)
        } else {
            iconText?.visibility = View.INVISIBLE
        }
        val iconView = headerView?.findViewById<ImageView>(R.id.icon)
        if (iconView != null) {
            Glide.with(iconView)
                .load(dialog?.icon)
                .apply(RequestOptions.circleCropTransform())
                .into(iconView)
        }
    }

    /**
     * Client dialogs show online or offline status, and other dialogs show the user count. The
     * background button shows only for client dialogs that already exist on the server. Both
     * buttons route their clicks to onClick.
     */
    fun updateDialogInfo() {
        val dialogName = headerView?.findViewById<TextView>(R.id.dialog_name)
        val dialogCount = headerView?.findViewById<TextView>(R.id.dialog_count)
        dialogName?.text = dialog?.dialogName
        if (dialog?.isClient == true) {
            dialogCount?.text = AppResources.string(if (dialog?.isOnline == true) R.string.online else R.string.offline)
        } else {
            dialogCount?.text = AppResources.formatString(R.string.user_dialog, dialog?.userCount.toString())
        }
        val favoriteImage = headerView?.findViewById<ImageView>(R.id.favorite)
        val backgroundImage = headerView?.findViewById<ImageView>(R.id.background)
        backgroundImage?.visibility = if (dialog?.isClient == true && dialogId != 0) View.VISIBLE else View.GONE
        backgroundImage?.setOnClickListener(this)
        favoriteImage?.setOnClickListener(this)
        favoriteImage?.setImageResource(
            if (dialog?.isFavorite == true) R.drawable.star else R.drawable.star_border
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The source argument may be null and is logged as given.
        val source = arguments?.getString("source")
        Analytics.event("chat.open", Pair("source", source))
    }

    /**
     * Builds the binding by hand. id always holds the view being checked, so the failure report
     * names the first missing view. For example, a missing messages list reports
     * R.id.messages_list. The label and new_message_layout views are checked but not stored.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_chat, container, false)
        var id = R.id.attach
        val attachButton = ViewFinder.findChildViewById(view, R.id.attach) as ImageView?
        if (attachButton != null) {
            id = R.id.backgroundView
            if (ViewFinder.findChildViewById(view, R.id.backgroundView) as LinearLayout? != null) {
                // The root layout must be a RelativeLayout, or this cast throws.
                val rootLayout = view as RelativeLayout
                id = R.id.bottom_sheet_close
                val backgroundImage = ViewFinder.findChildViewById(view, R.id.bottom_sheet_close) as ImageView?
                if (backgroundImage != null) {
                    id = R.id.message_edit
                    val messageEdit = ViewFinder.findChildViewById(view, R.id.message_edit) as EditText?
                    if (messageEdit != null) {
                        id = R.id.new_message_layout
                        if (ViewFinder.findChildViewById(view, R.id.new_message_layout) as RelativeLayout? != null) {
                            id = R.id.attachments
                            val attachmentsList = ViewFinder.findChildViewById(view, R.id.attachments) as RecyclerView?
                            if (attachmentsList != null) {
                                id = R.id.messages_list
                                val messagesList = ViewFinder.findChildViewById(view, R.id.messages_list) as RecyclerView?
                                if (messagesList != null) {
                                    id = R.id.send
                                    val sendButton = ViewFinder.findChildViewById(view, R.id.send) as ImageView?
                                    if (sendButton != null) {
                                        id = R.id.label
                                        if (ViewFinder.findChildViewById(view, R.id.label) as TextView? != null) {
                                            // The root view fills two of the binding's slots.
                                            binding = ActivityChatBinding(
                                                rootLayout,
                                                attachButton,
                                                rootLayout,
                                                backgroundImage,
                                                messageEdit,
                                                attachmentsList,
                                                messagesList,
                                                sendButton
                                            )
                                            return rootLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(id))
        // A null return means no view, so binding stays null and the later safe calls do nothing.
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references once the view is gone.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Reset the chat state when the fragment is being removed, not when settings are opened
        if (!settingsOpened && !isAdded) {
            messages.clear()
            messageAdapter.items.clear()
            messageAdapter.notifyDataSetChanged()
            dialogId = 0
            users.clear()
            dialog = null
            historyLoaded = false
            loadingHistory = false
        }
        // The header is removed on every pause so it does not stay on other screens. onResume
        // inflates it again.
        val toolbar = (activity as BaseActivity?)?.toolbar
        val header = toolbar?.findViewById<View>(R.id.icon_header_layout)
        if (header != null) {
            toolbar.removeView(header)
        }
        (activity as BaseActivity?)?.let { AppResources.hideKeyboard(it) }
    }

    override fun onResume() {
        super.onResume()
        Analytics.screen(this, "Чат")
        inflateToolbarButton()
    }

    override fun onRefresh() {
        // A manual refresh always shows the loading indicator.
        loadDataBackground(true)
    }

    override fun onStart() {
        super.onStart()
        val application = (activity as BaseActivity?)?.application
        // Reloads without a spinner only when the app has come back from the background.
        if ((application as App).lifecycleState.wasInBackground) {
            loadDataBackground(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity as BaseActivity?
        if (context != null) {
            binding?.backgroundImage?.setImageDrawable(
                context.getDrawable(R.drawable.background)?.let { drawable -> TileDrawable(drawable) }
            )
        }
        // Pads left, right and bottom by the system bars and the keyboard, leaving the top at 0.
        // The insets are returned unconsumed, so child views still receive them.
        binding?.rootLayout?.let { root ->
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
                v.setPadding(bars.left, 0, bars.right, bars.bottom)
                insets
            }
        }
        typingIndicator = TypingIndicator()
        typingDebouncer = TypingStatusSender(viewModel)
        settingsOpened = false
        dialogId = arguments?.getInt("dialog_id") ?: 0
        // A dialog already held by this instance, from an earlier view, takes precedence over the
        // arguments.
        if (dialog == null) {
            dialog = arguments?.let { ParcelUtils.bundleParcelable(it, Dialog::class.java, "dialog") }
        }
        title = arguments?.getString("title")
        bsId = arguments?.getInt("bsID") ?: 0
        // Users from the arguments replace the current list. The current list is kept only when
        // the arguments or the helper give null.
        users = arguments?.let {
            ParcelUtils.bundleParcelableList(it, ChatUser::class.java, "users")
        } ?: users

        // Messages from an earlier view are kept. Otherwise the argument list is reversed, so [c,
        // b, a] becomes [a, b, c].
        messages = if (messages.isNotEmpty()) {
            messages
        } else {
            val chatMsgs = arguments?.let {
                ParcelUtils.bundleParcelableList(it, Message::class.java, "messages")
            } ?: ArrayList()
            chatMsgs.reverse()
            chatMsgs
        }

        // With no item animator, the frequent notifyDataSetChanged calls redraw without animating.
        binding?.messagesList?.itemAnimator = null
        binding?.messagesList?.addOnScrollListener(ScrollStateListener(this))
        binding?.messagesList?.addOnScrollListener(ChatScrollListener(this))
        binding?.messagesList?.adapter = messageAdapter
        val decoration = HeaderItemDecoration(messageAdapter)
        binding?.messagesList?.addItemDecoration(decoration)
        // The observer tells the header decoration about adapter changes.
        messageAdapter.registerAdapterDataObserver(HeaderDataObserver(decoration))
        updateAttachmentList()

        binding?.attachButton?.setOnClickListener(this)
        binding?.messageEdit?.setOnClickListener(this)
        binding?.sendButton?.setOnClickListener(this)
        // With no messages but an existing dialog, the data is loaded from the server, and the
        // header, chat visibility and adapter data steps are skipped.
        if (messages.isEmpty() && dialogId != 0) {
            loadDataBackground(true)
            return
        }
        inflateToolbarButton()
        binding?.chatLayout?.visibility = View.VISIBLE
        saveAdapterData()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.send) {
            val text = binding?.messageEdit?.text
            // A message can be sent with empty text as long as it has attachments.
            if ((text != null && text.isNotEmpty()) || attachments.isNotEmpty()) {
                val m = binding?.messageEdit?.text.toString()
                val player = MediaPlayer.create(activity as BaseActivity?, R.raw.send)
                // The player releases itself when the sound ends.
                player.setOnCompletionListener { it.release() }
                player.start()
                // Temporary id until the server assigns one
                val id = Random(System.currentTimeMillis()).nextInt(Int.MAX_VALUE)
                val message = Message(id, m)
                // The attachments are copied, so clearing them below does not empty the message's
                // files.
                message.setFiles(ArrayList(attachments))
                if (dialogId == 0) {
                    createDialog(message)
                } else {
                    sendMessage(message)
                }
                // The message is shown locally right after its request is queued, without waiting
                // for the server.
                addMessage(message)
                attachments.clear()
                updateAttachmentList()
                binding?.messageEdit?.text?.clear()
                // Stops the pending typing timer so no typing status follows the sent message.
                typingDebouncer?.let {
                    it.timer.cancel()
                    it.isTyping = false
                }
            }
        }
        if (v.id == R.id.favorite) {
            changeFavoriteClick()
        }
        if (v.id == R.id.icon_header_layout) {
            val current = dialog
            // Opens settings unless the dialog exists with id 0. settingsOpened is set first so
            // the coming onPause keeps the chat state.
            if (current == null || current.id != 0) {
                settingsOpened = true
                val parent = parentFragment as BaseAppFragment?
                if (parent != null) {
                    val bundle = Bundle()
                    bundle.putParcelable("dialog", dialog)
                    bundle.putParcelableArrayList("users", users)
                    bundle.putString("title", title)
                    bundle.putInt("bsID", bsId)
                    val fragment = DialogSettingsFragment()
                    fragment.arguments = bundle
                    parent.startFragment(fragment)
                }
            }
        }
        if (v.id == R.id.background) {
            // Code 5860 matches the background deletion branch of onActivityResult.
            val deleteDialog = DeleteDialog()
            deleteDialog.requestCode = 5860
            deleteDialog.title = AppResources.string(R.string.dismissed)
            deleteDialog.message = AppResources.string(R.string.are_you_sure_to_delete_background)
            deleteDialog.show(childFragmentManager, "DeleteDialog")
        }
        if (v.id == R.id.attach) {
            // Only images are offered in the picker.
            mediaPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    /**
     * Sends the dialog id, or 0 without a dialog. The star icon is not changed here.
     */
    private fun changeFavoriteClick() {
        val current = dialog
        viewModel.execute(
            { viewModel.repository.changeFavorite(current?.id ?: 0) },
            { },
            { }
        )
    }

    /**
     * Builds the creation request from bsId, the first message, the current dialog and the users.
     * The 3 is passed as is.
     */
    private fun createDialog(message: Message) {
        viewModel.execute(
            {
                val request = DialogCreateRequest.createFromMessage(bsId, message, dialog!!, users)
                viewModel.repository.createDialog(request, 3)
            },
            { },
            { }
        )
    }

    /**
     * The loading indicator is shown even when dialogId is 0 and nothing is requested.
     */
    fun loadDataBackground(showLoading: Boolean) {
        if (showLoading) {
            showLoading()
        }
        if (dialogId == 0) return
        viewModel.execute(
            { viewModel.repository.loadDialog(DialogRequest(dialogId, true, true, false, 0, bsId)) },
            { },
            { }
        )
    }

    /**
     * Needs a non-empty messages list, because the id at index 0 is the anchor for the older page.
     */
    fun loadHistory() {
        viewModel.execute(
            { viewModel.repository.loadMessages(MessagesRequest(dialogId, messages[0].id)) },
            { },
            { }
        )
    }

    private fun loadSingleMessage(messageId: Int) {
        viewModel.execute(
            { viewModel.repository.loadMessage(messageId) },
            { },
            { }
        )
    }

    /**
     * The message is picked before the request, so the callback removes that same object even if
     * the list has shifted in the meantime.
     */
    private fun onDeleteCodeReceived() {
        val message = messages[pendingMessageIndex]
        showProgress()
        viewModel.execute(
            { viewModel.repository.deleteMessage(message.id, 2) },
            { removeMessage(message) },
            { }
        )
    }

    private fun sendMessage(message: Message) {
        viewModel.execute(
            { viewModel.repository.sendMessage(SendMessageRequest(message, dialogId)) },
            { },
            { }
        )
    }

    /**
     * Sends all messages collected by one visibility check in a single request.
     */
    private fun sendReadMessage(unread: ArrayList<Message>) {
        viewModel.execute(
            { viewModel.repository.readMessages(ReadMessagesRequest(unread, dialogId)) },
            { },
            { }
        )
    }

    /**
     * Sends the same dialog request as loadDataBackground, but without the loading indicator.
     */
    private fun updateDialogBackground() {
        viewModel.execute(
            { viewModel.repository.loadDialog(DialogRequest(dialogId, true, true, false, 0, bsId)) },
            { },
            { }
        )
    }
}
