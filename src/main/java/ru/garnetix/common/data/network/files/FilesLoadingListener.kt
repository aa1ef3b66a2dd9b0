package ru.garnetix.common.data.network.files

import ru.garnetix.common.entity.ServerImage

/**
 * Told by ImageLoader once every file of an upload has finished, with the images the server
 * accepted (failed files are left out).
 */
interface FilesLoadingListener {
    fun onFilesLoaded(images: ArrayList<ServerImage>)
}
