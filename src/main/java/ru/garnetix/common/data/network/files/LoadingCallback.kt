package ru.garnetix.common.data.network.files

/**
 * Progress of an ImageLoader upload: created with the number of files, told after each finished
 * file (uploaded or failed), destroyed when all are done or there was nothing to upload.
 */
interface LoadingCallback {
    fun onCreate(maxCount: Int)

    fun onProgress(progress: Int, maxCount: Int)

    fun onDestroy()
}
