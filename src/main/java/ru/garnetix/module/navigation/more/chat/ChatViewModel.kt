/*
 * Acts as a files-loading listener: uploaded images are appended to the attached ChatFragment's
 * attachments, which are then set up again. init does nothing.
 */
package ru.garnetix.module.navigation.more.chat

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.network.files.FilesLoadingListener
import ru.garnetix.common.entity.ServerImage

class ChatViewModel : BaseViewModel<BaseView>(), FilesLoadingListener {

    override fun init() {

    }

    override fun onFilesLoaded(images: ArrayList<ServerImage>) {
        (view as ChatFragment).attachments.addAll(images)
        (view as ChatFragment).setupAttachments()
    }
}
