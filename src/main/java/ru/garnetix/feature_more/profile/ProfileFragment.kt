/*
 * Shows the profile screen from a layout with two Compose views and runs the image flow: a picked
 * image goes to ImageCropper, and the cropped file's path is uploaded by a FileUploader that gets
 * the view model for both of its other arguments. It also listens on the activity's fragment
 * manager for results posted by the profile dialogs. After a deletion it finishes the activity,
 * and after a user save it reloads the screen data. The binding exists only from a successful
 * onCreateView until onDestroyView.
 */
package ru.garnetix.feature_more.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.yalantis.ucrop.UCrop
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.network.files.FileUploader
import unnamed.ErrorReporter
import unnamed.ImageCropper
import unnamed.PickImageContract
import unnamed.ProfileBinding
import unnamed.ProfileNavigation
import unnamed.ViewFinder

class ProfileFragment : BaseAppFragment(), ProfileNavigation {
    /**
     * Set only when both Compose views are found in onCreateView and cleared in onDestroyView, so
     * it is null whenever the fragment has no view.
     */
    var binding: ProfileBinding? = null
    override val viewModel by lazy { ViewModelProvider(this)[ProfileViewModel::class.java] }
    /**
     * Created as a property initializer, so it is registered before the fragment is created, as
     * activity-result launchers require. The picked uri goes straight to the cropper, and nothing
     * happens if the fragment has no activity.
     */
    val pickImageLauncher =
        registerForActivityResult(PickImageContract(0)) { uri ->
            ImageCropper.startCrop(uri, activity as BaseActivity? ?: return@registerForActivityResult)
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // An image was picked: hand it over to the cropper
            9988 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The bare return leaves onActivityResult when there is no activity, so no
                    // crop starts. A missing uri is still passed on as null.
                    ImageCropper.startCrop(data?.data, activity as BaseActivity? ?: return)
                }
            }
            UCrop.REQUEST_CROP -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // The cropped output uri's file path goes to a new FileUploader, which is
                        // uploaded at once. If the uri or its path is null, nothing is uploaded.
                        data?.getParcelableExtra<Uri?>(UCrop.EXTRA_OUTPUT_URI)?.path?.let { FileUploader(it, viewModel, viewModel) }?.upload()
                    }
                    UCrop.RESULT_ERROR -> {
                        (data?.getSerializableExtra(UCrop.EXTRA_ERROR) as Throwable?)?.let {
                            // A crop error without a message returns from onActivityResult, so
                            // nothing is shown.
                            App.showMessage(it.message ?: return)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558547, container, false)
        // Id of the view whose lookup failed, reported below
        var missingId = 2131363253
        // missingId is updated before each lookup, so if this lookup or the next one fails, the
        // error names exactly that view.
        val firstComposeView = ViewFinder.findChildViewById(view, 2131363253) as ComposeView?
        if (firstComposeView != null) {
            missingId = 2131363257
            val secondComposeView = ViewFinder.findChildViewById(view, 2131363257) as ComposeView?
            if (secondComposeView != null) {
                // The layout root must be a LinearLayout; any other root makes this cast throw.
                val layout = view as LinearLayout
                binding = ProfileBinding(layout, firstComposeView, secondComposeView, 6)
                return layout
            }
        }
        // Reached only when a required child view is missing; returning null leaves the fragment
        // without a view or binding.
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the activity's fragment manager with this fragment as lifecycle owner, so
        // the DELETE_SIGNAL result posted by DeleteProfileDialog reaches it and the activity is
        // closed.
        requireActivity().supportFragmentManager.setFragmentResultListener("DELETE_SIGNAL", this) { _, _ ->
            requireActivity().finish()
        }
        // UserBottomDialog posts USER_SAVE from saveAndDismiss, and the screen data is then
        // reloaded through setScreenData.
        requireActivity().supportFragmentManager.setFragmentResultListener("USER_SAVE", this) { _, _ ->
            viewModel.setScreenData()
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as BaseActivity?)?.setToolbarTitle(2131952749)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.loadingState.observe(viewLifecycleOwner) {
        }
        viewModel.errorState.observe(viewLifecycleOwner) {
        }
    }
}
