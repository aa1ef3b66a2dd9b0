/*
 * Uploads one or more local image files to a file server, one request per file. Images larger than
 * 1024 pixels on either side are first scaled down, re-oriented and written to a new cache file.
 * upload prepares each file and hands it to loadFile, which sends it through the view model.
 * Successes and failures both advance the shared loadedCount. When the count reaches the number of
 * paths, the wrapper is closed and the listener receives whatever images came back.
 * setLoadingWrapper has to be called before upload for the wrapper to receive onCreate with the
 * total.
 */
package ru.garnetix.common.data.network.files

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.functions.Consumer
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.core.BaseView
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.ServerImage
import ru.garnetix.common.utils.BitmapUtil
import ru.garnetix.common.utils.ColorUtils

class ImageLoader {

    private var loadingWrapper: LoadingCallback? = null
    private val viewModel: BaseViewModel<out BaseView>
    private var filePaths: ArrayList<String> = arrayListOf()
    /**
     * Stays null until the first successful upload; the listener then gets an empty list instead
     * of null.
     */
    private var uploadedImages: ArrayList<ServerImage>? = null
    /**
     * Counts finished attempts, both successful and failed, so completion is detected once per
     * batch.
     */
    private var loadedCount: Int = 0
    private var loadingListener: FilesLoadingListener? = null


    constructor(files: List<String>, loadingListener: FilesLoadingListener? = null, viewModel: BaseViewModel<out BaseView>) {
        this.viewModel = viewModel
        // The cast requires the runtime list to be an ArrayList, otherwise it throws
        // ClassCastException. It also shares the caller's list rather than copying it.
        this.filePaths = files as ArrayList<String>
        this.loadingListener = loadingListener
    }

    constructor(filePath: String, loadingListener: FilesLoadingListener? = null, viewModel: BaseViewModel<out BaseView>) {
        this.viewModel = viewModel
        this.filePaths.add(filePath)
        this.loadingListener = loadingListener
    }


    fun setLoadingWrapper(wrapper: LoadingCallback?) {
        loadingWrapper = wrapper
        loadingWrapper?.onCreate(filePaths.size)
    }

    fun upload() {
        val fileServer = RepositoryImpl.instance.user?.fileServer ?: Api.file
        // With no paths, the wrapper is closed and a toast is shown, but onFilesLoaded is never
        // called.
        if (filePaths.isEmpty()) {
            loadingWrapper?.onDestroy()
            Garnetix.showToast(R.string.error_chat_attach_file)
            return
        }
        for (filePath in filePaths) {
            // A file that cannot be decoded returns null here and is counted as a failure by the
            // elvis branch below.
            BitmapFactory.decodeFile(filePath)?.let { bitmap ->
                val image: File
                val bitmapWidth = bitmap.width
                val bitmapHeight = bitmap.height
                val maxSize = 1024
                // Images within the limit are uploaded from the original path without orientation
                // correction.
                if (bitmapWidth <= maxSize && bitmapHeight <= maxSize) {
                    image = File(filePath)
                } else {

                    val width: Int
                    val height: Int

                    // For 4000x3000, ratio is 1.333, giving 1024x768. For 3000x4000, ratio is
                    // 0.75, giving 768x1024. A square image has ratio 1, takes the else branch,
                    // and becomes 1024x1024.
                    val ratio = bitmapWidth.toFloat() / bitmapHeight.toFloat()
                    if (ratio > 1) {
                        width = maxSize
                        height = (width / ratio).toInt()
                    } else {
                        height = maxSize
                        width = (maxSize * ratio).toInt()
                    }

                    // The result must be a CompressFormat constant name, because valueOf is called
                    // with it below.
                    val format = if (filePath.contains(".png")) "PNG" else "JPEG"

                    image =
                        File(Garnetix.appContext?.cacheDir, ColorUtils.createRandomID().toString() + "_garnetix." + format.lowercase(Locale.getDefault()))
                    try {
                        val resized = Bitmap.createScaledBitmap(bitmap, width, height, true)
                        val rotated = BitmapUtil.getNormalOriented(filePath, resized)
                        val os = BufferedOutputStream(FileOutputStream(image))
                        rotated?.compress(Bitmap.CompressFormat.valueOf(format), 100, os)
                        os.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        onError()
                        // The let block returns Unit here, which is non-null, so the trailing `?:
                        // onError()` does not count this file a second time.
                        return@let
                    }
                }
                loadFile("${fileServer}upload", createFileEntity(image))
            } ?: onError()
        }
    }

    private fun loadFile(url: String, file: MultipartBody.Part) {
        // executeQuery takes two consumers: one receives the server response, which may still
        // carry an error flag, and the other receives a thrown error.
        viewModel.executeQuery(viewModel.repository.apiLoadFile(url, file),
                Consumer {
                    if (it.isError) {
                        onError()
                        // onError runs first so the file is counted toward completion before the
                        // error is reported.
                        viewModel.onError(it.error!!)
                        return@Consumer
                    }
                    if(uploadedImages == null) {
                        uploadedImages = ArrayList()
                    }
                    // A response without data is still counted but adds no image.
                    it.data?.let { images -> uploadedImages?.add(images) }
                    ++loadedCount
                    loadingWrapper?.onProgress(loadedCount, filePaths.size)
                    if (filePaths.size == loadedCount) {
                        loadingWrapper?.onDestroy()
                        loadingListener?.onFilesLoaded(uploadedImages ?: arrayListOf())
                    }
                },
                Consumer {
                    onError()
                    viewModel.onError(it)
                })
    }


    /**
     * Builds a whole multipart body only to take its single "file" part, which carries the file's
     * own name and a text/plain media type.
     */
    private fun createFileEntity(file: File): MultipartBody.Part {
        val fileEntity = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name,
                        RequestBody.create("text/plain".toMediaTypeOrNull(), file))
                .build()
        return fileEntity.parts[0]
    }

    /**
     * A failed file counts toward completion, so the listener still fires with the images that did
     * upload.
     */
    fun onError() {
        ++loadedCount
        loadingWrapper?.onProgress(loadedCount, filePaths.size)
        if (filePaths.size == loadedCount) {
            loadingWrapper?.onDestroy()
            loadingListener?.onFilesLoaded(uploadedImages ?: arrayListOf())
        }
    }

}
