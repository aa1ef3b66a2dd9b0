/*
 * Shows and edits the settings of one chat dialog: avatar, a title that depends on the member
 * count, the dialog name, and favorite and notification switches. Arguments are read in
 * onViewCreated, and updateViews draws everything from the dialog field. A switch toggle sends a
 * repository request, and its success callback flips the matching flag on the local dialog.
 * onActivityResult either starts a deletion or takes an updated dialog, which it writes back into
 * the arguments so that later view creations read it.
 */
package ru.garnetix.feature_chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.materialswitch.MaterialSwitch
import ru.garnetix.common.AppResources
import ru.garnetix.common.base.DeleteDialog
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.ChatUser
import ru.garnetix.common.entity.Dialog
import unnamed.AppViewModel
import unnamed.ArgumentsCompat
import unnamed.ChatNavigator
import unnamed.ColorUtils
import unnamed.DialogSettingsBinding
import unnamed.ImageOptions

class DialogSettingsFragment : BaseAppFragment(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Read from "bsID", with 0 when missing. It is passed to openChatInfo and to the delete
     * request.
     */
    var bottomSheetId = 0
    private var title: String? = null
    /**
     * The local copy that the toggle callbacks change and that onActivityResult replaces.
     */
    var dialog: Dialog? = null
    private var binding: DialogSettingsBinding? = null
    /**
     * Only its size is used, to pick the title text in updateViews.
     */
    private var users: ArrayList<ChatUser>? = null
    override val viewModel: AppViewModel by lazy { ViewModelProvider(this)[AppViewModel::class.java] }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_settings, container, false)
        // Every required child view is looked up in turn; the first missing one is reported by its id.
        var missingId = R.id.chat_label
        // return@run leaves the block at the first missing view and falls through to the throw
        // below. On success the function returns root from inside the block. Some lookups only
        // check that a view exists and are not kept in the binding.
        run {
            val chatLabel = ViewBindings.findChildViewById<TextView>(view, R.id.chat_label) ?: return@run
            missingId = R.id.delete_icon
            ViewBindings.findChildViewById<ImageView>(view, R.id.delete_icon) ?: return@run
            missingId = R.id.delete_button
            val deleteButton = ViewBindings.findChildViewById<TextView>(view, R.id.delete_button) ?: return@run
            missingId = R.id.favorite_switch
            val favoriteSwitch =
                ViewBindings.findChildViewById<MaterialSwitch>(view, R.id.favorite_switch) ?: return@run
            missingId = R.id.notification_switch
            val notificationSwitch =
                ViewBindings.findChildViewById<MaterialSwitch>(view, R.id.notification_switch) ?: return@run
            missingId = R.id.name_label
            ViewBindings.findChildViewById<TextView>(view, R.id.name_label) ?: return@run
            missingId = R.id.name_value
            val nameValue = ViewBindings.findChildViewById<TextView>(view, R.id.name_value) ?: return@run
            missingId = R.id.notification_row
            ViewBindings.findChildViewById<RelativeLayout>(view, R.id.notification_row) ?: return@run
            missingId = R.id.top_divider
            ViewBindings.findChildViewById<View>(view, R.id.top_divider) ?: return@run
            missingId = R.id.user_avatar
            val avatar = ViewBindings.findChildViewById<ImageView>(view, R.id.user_avatar) ?: return@run
            missingId = R.id.edit_row
            val editRow = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.edit_row) ?: return@run
            val root = view as LinearLayout
            binding = DialogSettingsBinding(
                root, chatLabel, deleteButton, favoriteSwitch, notificationSwitch,
                nameValue, avatar, editRow
            )
            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDetach() {
        super.onDetach()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        (activity as BaseActivity?)?.setTitleText(AppResources.getString(R.string.chat_settings_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are read each time the view is created, so a dialog that onActivityResult
        // stored back into them is used instead of the one first passed.
        bottomSheetId = arguments?.getInt("bsID") ?: 0
        title = arguments?.getString("title")
        dialog = arguments?.let { ArgumentsCompat.getParcelable(it, Dialog::class.java, "dialog") }
        users = arguments?.let { ArgumentsCompat.getParcelableArrayList(it, ChatUser::class.java, "users") }
        updateViews()
    }

    private fun updateViews() {
        // Switch states are set while their listeners are detached, so neither the first call nor
        // a later one fires onCheckedChanged and sends a toggle request.
        val b = binding ?: return
        // With no icon, the avatar gets a colour drawable chosen from the dialog id, or from 0
        // when the dialog is null. Otherwise Glide loads the icon, which is skipped when no
        // activity is attached.
        if (dialog?.icon == null) {
            b.avatar.background = ColorUtils.drawableFor(dialog?.id ?: 0)
        } else b.avatar.let {
            (activity as BaseActivity?)?.let { activity ->
                Glide.with(activity)
                    .load(dialog?.icon)
                    .apply(ImageOptions.avatar())
                    .into(it)
            }
        }
        // Exactly one user gives chat_interlocutor. A null list, an empty list or two or more
        // users give chat_group.
        b.title.text =
            AppResources.getString(if (users?.size == 1) R.string.chat_interlocutor else R.string.chat_group)
        (b.editRow as RelativeLayout).setOnClickListener(this)
        (b.deleteButton as TextView).setOnClickListener(this)
        (b.name as TextView).text = dialog?.dialogName
        (b.favoriteSwitch as MaterialSwitch).setOnCheckedChangeListener(null)
        (b.notificationSwitch as MaterialSwitch).setOnCheckedChangeListener(null)
        (b.favoriteSwitch as MaterialSwitch).isChecked = dialog?.isFavorite == true
        (b.notificationSwitch as MaterialSwitch).isChecked = dialog?.isNotifyEnabled == true
        (b.favoriteSwitch as MaterialSwitch).setOnCheckedChangeListener(this)
        (b.notificationSwitch as MaterialSwitch).setOnCheckedChangeListener(this)
    }

    /**
     * The edit row opens chat info through the activity, which must implement ChatNavigator. The
     * delete button only shows the confirmation dialog and sends no request itself.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.edit_row) {
            val bundle = Bundle()
            bundle.putInt("bsID", bottomSheetId)
            bundle.putString("title", title)
            (activity as BaseActivity? as ChatNavigator?)?.openChatInfo(bottomSheetId)
        }
        if (v.id == R.id.delete_button) {
            val deleteDialog = DeleteDialog()
            deleteDialog.title = AppResources.getString(R.string.delete_chat)
            deleteDialog.description =
                AppResources.getString(R.string.clear_and_delete_chat)
            deleteDialog.show(parentFragmentManager, "DeleteDialog")
        }
    }

    /**
     * Both ids are checked separately. Each switch is matched by its own id, so one change
     * triggers exactly one request.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.id == R.id.favorite_switch) {
            changeFavoriteClick()
        }
        if (buttonView.id == R.id.notification_switch) {
            changeNotificationState()
        }
    }

    private fun changeFavoriteClick() {
        // Captures the current dialog object, so the callback flips the flag on the same object
        // even if onActivityResult has replaced the field in the meantime.
        val dialog = dialog
        viewModel.execute({
            viewModel.repository.toggleFavorite(dialog?.id ?: 0)
        }, {
            // A response with errno 0 flips isFavorite, as the switch moved; any other or missing
            // error leaves it as it was.
            if (it?.error?.errno == 0) dialog?.isFavorite = dialog?.isFavorite != true
        }, { })
    }

    /**
     * Unlike changeFavoriteClick, this reads the dialog field when the callback runs, so the flag
     * is flipped on whatever dialog is held at that time.
     */
    private fun changeNotificationState() {
        viewModel.execute({
            viewModel.repository.toggleNotifications(dialog?.id ?: 0)
        }, {
            // A response with errno 0 flips isNotifyEnabled, as the switch moved.
            if (it?.error?.errno == 0) dialog?.isNotifyEnabled = dialog?.isNotifyEnabled != true
        }, { })
    }

    /**
     * For request code 777, a progress indicator is shown. The deletion is sent with the dialog id
     * (0 when there is no dialog) and bottomSheetId, and both callbacks hide the progress
     * indicator again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 777) {
            showProgress()
            viewModel.execute({
                viewModel.repository.deleteDialog(dialog?.id ?: 0, bottomSheetId)
            }, {
                hideProgress()
            }, {
                hideProgress()
            })
        }
        if (requestCode == 2313112) {
            // A result with no dialog (a cancelled screen) keeps the dialog shown.
            val dialog: Dialog = data?.let { ArgumentsCompat.getParcelableExtra(it, "dialog", Dialog::class.java) } ?: return
            this.dialog = dialog
            // Writing the dialog back into the arguments means the next onViewCreated reads this
            // updated dialog instead of the original.
            this.arguments?.putParcelable("dialog", dialog)
            // Redraws with the listeners detached, so setting the switches to the new dialog's
            // flags sends no toggle request.
            updateViews()
        }
    }
}
