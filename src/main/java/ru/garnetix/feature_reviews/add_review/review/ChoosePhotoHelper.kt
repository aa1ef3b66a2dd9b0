/*
 * Picks images from the system photo picker for the review dialog, uploads them, and reports the
 * results back as a ChangePhotos intent. A picker launcher must be registered through one of the
 * init methods before the matching choose method does anything. The selected URIs become file
 * paths, ImageLoader uploads them while ProgressDialogLoader shows and hides the dialog's progress
 * indicator, and the listener forwards the uploaded ServerImage list through the dialog.
 */
package ru.garnetix.feature_reviews.add_review.review

import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.data.network.files.FilesLoadingListener
import ru.garnetix.common.data.network.files.ImageLoader
import ru.garnetix.common.data.network.files.LoadingCallback
import ru.garnetix.common.entity.ServerImage
import ru.garnetix.common.utils.FileUtils
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewIntent

class ChoosePhotoHelper(
    private val context: BaseActivity,
    private val fragment: AddReviewDialog,
    private val viewModel: AddReviewViewModel,
) {

    /**
     * Each launcher stays null until its init method runs, so the choose calls are silent no-ops
     * before that.
     */
    private var singlePhotoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var multiplePhotoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null

    fun initSingleLauncher() {
        singlePhotoPickerLauncher =
            fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {
                    Log.d("PhotoPicker", "Selected URI: $uri")
                }
            }
    }

    /**
     * Must be called before the fragment is started, because registerForActivityResult needs it. A
     * cancelled picker returns an empty list, which is ignored.
     */
    fun initMultipleLauncher(leftCount: Int) {
        multiplePhotoPickerLauncher =
            fragment.registerForActivityResult(
                ActivityResultContracts.PickMultipleVisualMedia(leftCount)
            ) { uris ->
                if (uris.isNotEmpty()) {
                    onImagesReceived(uris)
                }
            }
    }

    /**
     * Each URI becomes a path string in the order picked, and the whole batch goes to a single
     * upload.
     */
    private fun onImagesReceived(images: List<Uri>) {
        val uriList = ArrayList<String>()
        images.forEach {
            uriList.add("${FileUtils.getPath(context, it)}")
        }
        ImageLoader(uriList, createLoaderListener(), viewModel).apply {
            // Set before upload so the progress callbacks are in place when loading begins.
            setLoadingWrapper(ProgressDialogLoader())
            upload()
        }
    }

    private fun createLoaderListener(): FilesLoadingListener {
        return object : FilesLoadingListener {
            override fun onFilesLoaded(images: ArrayList<ServerImage>) {
                // Goes through the dialog's sendIntent, so it is dropped if the dialog is already
                // destroyed.
                fragment.sendIntent(AddReviewIntent.ChangePhotos(images))
            }
        }
    }

    fun chooseSinglePhoto() {
        singlePhotoPickerLauncher?.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    fun chooseMultiplePhoto() {
        multiplePhotoPickerLauncher?.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    /**
     * Shows the dialog's progress indicator on start and hides it at the end; per-file progress is
     * not displayed.
     */
    inner class ProgressDialogLoader: LoadingCallback {

        override fun onCreate(maxCount: Int) {
            fragment.showProgressDialog()
        }

        override fun onProgress(progress: Int, maxCount: Int) {
        }

        override fun onDestroy() {
            fragment.hideProgressDialog()
        }

    }
}
