/*
 * Shows the profile screen as two Compose cards fed by the view model's LiveData, and performs the
 * screen actions the view model calls back through ProfileView. A new avatar is chosen in the
 * photo picker or the legacy REQUEST_PICK flow, then cropped with CropUtil.startCrop. The uCrop
 * result comes back through onActivityResult and is uploaded by ImageLoader with the view model
 * attached. Fragment-result listeners on the activity's fragment manager reload the data on
 * "USER_SAVE" and open the delete-profile dialog on "DELETE_SIGNAL". The binding exists only
 * between onCreateView and onDestroyView, so every use goes through a safe call.
 */
package ru.garnetix.module.navigation.more.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.lifecycle.ViewModelProvider
import com.yalantis.ucrop.UCrop
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.DeleteDialog
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.network.files.ImageLoader
import ru.garnetix.migration.util.CropUtil
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.FragmentProfileBinding
import ru.garnetix.legacy.dialog.ChangeStartOfWeekDialog
import ru.garnetix.migration.module.navigation.more.profile.dialog.DeleteProfileDialog
import ru.garnetix.migration.module.navigation.more.profile.info.UserBottomDialog
import ru.garnetix.migration.module.navigation.more.profile.password.PasswordBottomDialog
import ru.garnetix.module.navigation.more.profile.composables.ProfileCard
import ru.garnetix.module.navigation.more.profile.composables.ProfileCardState
import ru.garnetix.module.navigation.more.profile.composables.ProfileSettingsCard
import ru.garnetix.module.navigation.more.profile.composables.ProfileSettingsCardState

class ProfileFragment : BaseAppFragment(), ProfileView {

    /**
     * Cleared in onDestroyView, so a LiveData or crop callback that arrives after the view is gone
     * does nothing.
     */
    private var binding: FragmentProfileBinding? = null

    /**
     * Registered in a property initializer because registerForActivityResult must run before the
     * fragment reaches STARTED. A cancelled pick delivers a null uri and is ignored.
     */
    private val singlePhotoPickerLauncher =
        registerForActivityResult(PickVisualMedia()) { uri: Uri? ->
            if (uri != null) {
                context?.let { ctx -> CropUtil.startCrop(uri, ctx) }
            }
        }

    /**
     * Scoped to this fragment, so the same instance survives configuration changes; lazy defers
     * creation until first access.
     */
    override val viewModel by lazy {
        ViewModelProvider(this)[ProfileViewModel::class.java]
    }

    companion object {
        fun newInstance(): ProfileFragment {
            val args = Bundle()
            val fragment = ProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both listeners sit on the activity's manager with this fragment as lifecycle owner, so
        // they are removed when the fragment is destroyed. Only the key matters here; the result
        // bundle is ignored.
        requireActivity().supportFragmentManager.setFragmentResultListener("DELETE_SIGNAL", this)
        { _, _ ->
            DeleteProfileDialog.newInstance().show(childFragmentManager)
        }

        // init re-reads the user and the start-of-week value, and the observers below then redraw
        // both cards.
        requireActivity().supportFragmentManager.setFragmentResultListener("USER_SAVE", this)
        { _, _ ->
            viewModel.init()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }

    private fun initObservers() {
        // Each emission replaces the card's whole Compose content. A null user renders an empty
        // name and phone and a null icon link and email. The four lambdas forward clicks to the
        // view model, which calls back into the ProfileView methods below.
        viewModel.providerUser.observe(viewLifecycleOwner) { user ->
            binding?.userInfoCard?.setContent {
                ProfileCard(
                    ProfileCardState(
                        { viewModel.onProfileClicked() },
                        { viewModel.onLogoClicked() },
                        { viewModel.changePassword() },
                        { viewModel.onDeleteAccountClicked() },
                        FormatUtils.getUIPhone(user?.number ?: ""),
                        user?.icon?.link,
                        user?.name ?: "",
                        user?.email?.value,
                        FormatUtils.getShortName(user?.name, 2)
                    )
                )
            }
        }

        // The label string comes ready-made from the view model; the card's click goes to
        // onStartOfWeekClicked.
        viewModel.providerStartOfWeek.observe(viewLifecycleOwner) {
            binding?.userSettingsCard?.setContent {
                ProfileSettingsCard(ProfileSettingsCardState({ viewModel.onStartOfWeekClicked() }, it))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(R.string.prof_settings)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Handles the older startActivityForResult results: CropUtil's pick request code and uCrop's
     * crop request code. Any other request code is ignored.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Image picked by the legacy picker: pass it on to cropping
        if (requestCode == CropUtil.REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                context?.let { ctx -> CropUtil.startCrop(data?.data, ctx) }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            handleCrop(resultCode, data)
        }
    }

    /**
     * On RESULT_OK, uploads the file at the path of uCrop's output Uri. On RESULT_ERROR, shows the
     * error message if there is one. A cancelled crop, a missing output or a missing message does
     * nothing.
     */
    private fun handleCrop(resultCode: Int, result: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val resultUri = result?.let { r -> UCrop.getOutput(r) }
                // The view model fills both of the loader's extra arguments. As a
                // FilesLoadingListener it implements onFilesLoaded, which saves the uploaded image
                // as the user icon.
                val loader = resultUri?.path?.let { ImageLoader(it, viewModel,  viewModel) }
                loader?.upload()
            }
            UCrop.RESULT_ERROR -> {
                val cropError = result?.let { r -> UCrop.getError(r) }
                cropError?.message?.let {
                    showMessage(it)
                }
            }
        }
    }

    override fun showPasswordDialog() {
        PasswordBottomDialog.newInstance().show(childFragmentManager)
    }

    override fun openWeekStartSettings() {
        // Opens the settings by replacing the fragment through the parent, not as a dialog over
        // this screen.
        parent?.replaceFragment(ChangeStartOfWeekDialog.newInstance())
    }

    override fun openLogoSelector() {
        // The flag is set on the context before the picker activity starts; ImageOnly limits the
        // picker to images.
        context?.setCustomActivityStart(true)
        singlePhotoPickerLauncher.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
    }

    override fun showDeleteDialog() {
        DeleteDialog.newInstance(
            Garnetix.getStr(R.string.attention),
            Garnetix.getStr(R.string.deactive_account_first_alert)
        ).show(childFragmentManager)
    }

    override fun showUserDialog() {
        UserBottomDialog.newInstance().show(childFragmentManager)
    }

}
