/*
 * Shows the settings screen for one chat dialog: its icon, name, participant label, favourite and
 * notification switches, a link to the company screen and an exit action. newInstance packs the
 * inputs into arguments, onViewCreated copies them into fields, and setupView draws the screen
 * from those fields. setupView runs again whenever onActivityResult receives an updated dialog.
 * Each switch change and the confirmed exit calls the server through the view model, and each
 * successful response goes back to other fragments as an Intent under a request code. The binding
 * is cleared in onDestroyView, so all view access uses safe calls.
 */
package ru.garnetix.module.navigation.more.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.functions.Consumer
import java.io.Serializable
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.getParcelable
import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.ChatUser
import ru.garnetix.common.entity.Dialog
import ru.garnetix.common.entity.retrofit.response.DialogNotifyResponse
import ru.garnetix.common.entity.retrofit.response.ErrorResponse
import ru.garnetix.common.entity.retrofit.response.FavoriteResponse
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.databinding.FragmentDialogSettingsBinding
import ru.garnetix.legacy.dialog.DeleteDialog
import ru.garnetix.module.company.CompanyContainer

/**
 * One instance handles both button clicks and switch changes, and each callback tells the views
 * apart by id.
 */
class DialogSettingsFragment : BaseAppFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    companion object {
        /**
         * Every input goes into the arguments Bundle so it is still there when the fragment is
         * recreated, and onViewCreated reads it back under the same keys. The dialog may be null.
         */
        fun newInstance(
            dialog: Dialog?,
            users: ArrayList<ChatUser>,
            companyName: String?,
            companyID: Int
        ): DialogSettingsFragment {
            return DialogSettingsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(DIALOG_PARAM, dialog)
                    putParcelableArrayList(USERS_PARAM, users)
                    putString(TITLE_PARAM, companyName)
                    putInt(COMPANY_ID_PARAM, companyID)
                }
            }
        }

        private const val DIALOG_PARAM = "dialog"
        private const val USERS_PARAM = "users"
        private const val TITLE_PARAM = "title"
        private const val COMPANY_ID_PARAM = "bsID"
        /**
         * The last three keys appear only in result Intents sent to other fragments, never in this
         * fragment's arguments.
         */
        private const val DIALOG_ID_PARAM = "dialog_id"
        private const val FAVORITES_PARAM = "favorite"
        private const val NOTIFICATION_PARAM = "notification"
    }

    /**
     * This is created on first access and scoped to this fragment.
     */
    private val viewModelHolder by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    override val viewModel: BlankViewModel get() = viewModelHolder

    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentDialogSettingsBinding? = null
    private var companyID: Int = 0
    private var companyName: String? = null
    private var dialog: Dialog? = null
    private var users: ArrayList<ChatUser>? = null

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.dialog_info))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDialogSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 for a missing key, and the elvis operator covers null arguments, so
        // companyID is 0 in both cases.
        companyID = arguments?.getInt(COMPANY_ID_PARAM) ?: 0
        companyName = arguments?.getString(TITLE_PARAM)
        dialog = arguments?.getParcelableExtra(DIALOG_PARAM, Dialog::class.java)
        users = arguments?.getParcelableArrayListExtra(USERS_PARAM, ChatUser::class.java)

        setupView()
    }

    private fun setupView() {

        //dialog image
        if (dialog?.icon == null) {
            // With no icon, ColorUtils builds a background from the dialog id, using 0 when the
            // dialog itself is null.
            binding?.userIcon?.background = ColorUtils.createFixedBackground(dialog?.id ?: 0)
        } else {
            // Glide loads the icon, cropped to a circle, only when both the view and a context
            // exist.
            binding?.userIcon?.let { userIcon ->
                context?.let { context ->
                    Glide.with(context)
                        .load(dialog?.icon)
                        .apply(RequestOptions.circleCropTransform())
                        .into(userIcon)
                }
            }
        }

        // Exactly one user gives the freelancer label. Zero users, several users or null users
        // give the shop label, because null size is not equal to 1.
        binding?.participantsCount?.text = if (users?.size == 1) {
            Garnetix.getStr(R.string.chat_with_freelancer)
        } else {
            Garnetix.getStr(R.string.chat_with_beauty_shop)
        }

        binding?.userInfoContainer?.setOnClickListener(this)
        binding?.exit?.setOnClickListener(this)
        binding?.chatName?.text = dialog?.dialogName
        // The listeners are removed before isChecked is set and re-added at the end. Otherwise,
        // filling in the saved state (including on every onUpdateDialog) would fire
        // onCheckedChanged and send a server request.
        binding?.favoritesSwitch?.setOnCheckedChangeListener(null)
        binding?.notificationSwitch?.setOnCheckedChangeListener(null)
        binding?.favoritesSwitch?.isChecked = dialog?.isFavorite ?: false
        binding?.notificationSwitch?.isChecked = dialog?.isNotifyEnabled ?: false

        binding?.favoritesSwitch?.setOnCheckedChangeListener(this)
        binding?.notificationSwitch?.setOnCheckedChangeListener(this)
    }

    /**
     * isChecked is not passed on. Both requests carry only the dialog id, and the resulting state
     * comes from the response.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.id == R.id.favorites_switch) {
            changeFavoriteClick(dialog)
        }
        if (buttonView.id == R.id.notification_switch) {
            changeNotificationState()
        }
    }

    private fun changeFavoriteClick(dialog: Dialog?) {
        // executeQuery takes the request, a consumer for a successful response and a consumer for
        // a thrown error.
        viewModel.executeQuery(

            viewModel.repository.apiFavorite(dialog?.id ?: 0),
            Consumer { response: FavoriteResponse ->
                if (response.isError) {
                    // An error flag in the response goes to the same onError as a thrown error,
                    // and the switch is not changed.
                    viewModel.onError(response.error)
                } else {
                    // The favourite value comes from the server response, not from the switch.
                    val isFavorite = response.data.favorite
                    val result = Intent().apply {
                        // The cast selects the Serializable overload of putExtra, so a null id can
                        // still be stored.
                        putExtra(DIALOG_ID_PARAM, dialog?.id as Serializable?)
                        putExtra(FAVORITES_PARAM, isFavorite)
                    }
                    // The same result, with request code FAV_CODE, goes to ChatFragment, to this
                    // fragment class, and to every child of the parent.
                    sendResultToTarget(ChatFragment::class.java, DialogsFragment.FAV_CODE, Activity.RESULT_OK, result)
                    sendResultToTarget(DialogSettingsFragment::class.java, DialogsFragment.FAV_CODE, Activity.RESULT_OK, result)
                    parent?.sendResultToChilds(DialogsFragment.FAV_CODE, Activity.RESULT_OK, result)
                }
            },
            Consumer { throwable: Throwable ->
                viewModel.onError(throwable)
            }
        )
    }

    private fun changeNotificationState() {
        viewModel.executeQuery(
            viewModel.repository.apiSetupDialogNotification(dialog?.id ?: 0),
            Consumer { response: DialogNotifyResponse ->
                if (response.isError) {
                    viewModel.onError(response.error)
                } else {
                    // The switch is set to the server's value with its listener detached, so the
                    // change does not start another request. For example, if the user turns it on
                    // and the server reports false, the switch turns off without a second call.
                    binding?.notificationSwitch?.setOnCheckedChangeListener(null)
                    binding?.notificationSwitch?.isChecked = response.data.isNotify
                    binding?.notificationSwitch?.setOnCheckedChangeListener(this@DialogSettingsFragment)
                    // This keeps the field in step with the switch, so the next setupView shows
                    // the server's value.
                    dialog?.isNotifyEnabled = response.data.isNotify
                    val intent = Intent().apply { putExtra(NOTIFICATION_PARAM, response.data.isNotify) }
                    // The parent is called directly with request code NOTIFICATION instead of going
                    // through a target fragment.
                    parent?.onActivityResult(AppConstants.NOTIFICATION, Activity.RESULT_OK, intent)
                }
            },
            Consumer { throwable: Throwable ->
                viewModel.onError(throwable)
            }
        )
    }

    override fun onClick(view: View) {
        if (view.id == R.id.user_info_container) {
            val args = Bundle().apply {
                putInt(COMPANY_ID_PARAM, companyID)
                putString(TITLE_PARAM, companyName)
            }
            // A null company name is passed on as an empty string.
            parent?.replaceFragment(CompanyContainer.newInstance(companyID, companyName ?: ""))
        }

        if (view.id == R.id.exit) {
            // The confirmation dialog is shown in this fragment's child fragment manager, tagged
            // with its class name.
            DeleteDialog().apply {
                setHeader(Garnetix.getStr(R.string.attention))
                setMessage(Garnetix.getStr(R.string.sure_exit_dialog))
            }.show(childFragmentManager, DeleteDialog::class.java.simpleName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Request code DELETE_RESULT leaves the dialog on the server, using the dialog id and the
        // company id.
        if (requestCode == DeleteDialog.DELETE_RESULT) {
            // The progress dialog is hidden at the start of the success branch.
            showProgressDialog()
            viewModel.executeQuery(
                viewModel.repository.apiExitDialog(dialog?.id ?: 0, companyID),
                Consumer { response: ErrorResponse ->
                    if (response.isError) {
                        viewModel.onError(response.error)
                    } else {
                        hideProgressDialog()
                        val result = Intent().apply {
                            // Mode EXIT_DIALOG, sent with request code DIALOG_PUSH_CODE, tells the
                            // parent's children which dialog id was left.
                            putExtra("mode", DialogsFragment.EXIT_DIALOG)
                            putExtra(DIALOG_ID_PARAM, dialog!!.id)
                        }
                        parent?.sendResultToChilds(AppConstants.DIALOG_PUSH_CODE, Activity.RESULT_OK, result)
                        // This pops the top entry off the child back stack of the grandparent
                        // fragment.
                        parent?.parentFragment?.let {
                            it.childFragmentManager.popBackStack()
                        }
                    }
                },
                Consumer { throwable: Throwable ->
                    viewModel.onError(throwable)
                }
            )
        }

        // Request code UPDATE_DIALOG carries an updated dialog under the same "dialog" key.
        if (requestCode == DialogsFragment.UPDATE_DIALOG) {
            onUpdateDialog(data)
        }
    }

    private fun onUpdateDialog(data: Intent?) {
        // Null data leaves the dialog null. setupView then shows the id-0 background, an empty
        // name and both switches off.
        dialog = if (data != null) {
            data.getParcelable(DIALOG_PARAM, Dialog::class.java)
        } else {
            null
        }
        // Writing the dialog back into arguments means a recreated view reads the updated dialog
        // in onViewCreated.
        arguments?.putParcelable(DIALOG_PARAM, dialog)
        setupView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
