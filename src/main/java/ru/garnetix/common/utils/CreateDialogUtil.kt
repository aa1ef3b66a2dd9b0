/*
 * Opens a chat with a given company. It asks the repository for the dialog, and on success or on a
 * DIALOG_NOT_FOUND error it packs the dialog, users and messages into a Bundle for the registered
 * listener. The opening flag blocks new requests while one is in flight. It is cleared on success,
 * on the not-found fallback and on other errors. If no listener is set when the response arrives,
 * the result is dropped.
 */
package ru.garnetix.common.utils

import android.os.Bundle

import io.reactivex.functions.Consumer

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.ChatUser
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Dialog
import ru.garnetix.common.entity.Message
import ru.garnetix.common.entity.retrofit.request.DialogRequest

class CreateDialogUtil(private val company: Company) {

    private var listener: DialogCreateListener? = null

    fun setDialogListener(callback: DialogCreateListener?) {
        listener = callback
    }

    private var opening = false

    fun createDialog(viewModel: BaseViewModel<out BaseView>) {
        // A second call while a request is pending returns here without sending another request.
        if (opening) return
        opening = true
        createPersonal(ChatUser(), viewModel)
    }

    private fun createPersonal(user: ChatUser, viewModel: BaseViewModel<out BaseView>) {

        val single = viewModel.repository.apiLoadDialog(
                                                        DialogRequest(0,
                                                                      true,
                                                                      true,
                                                                      true,
                                                                      user.id,
                                                                      company.id)
        )

        viewModel.executeQuery(
            single,
            Consumer { response ->
                if (response.isError) {
                    // API errors reported inside a successful response take the same path as
                    // transport failures.
                    proccessError(response.error, user, viewModel)
                } else {
                    val dialog = response.data.dialog
                    val users = response.data.getUsersList()
                    // A missing message list becomes an empty one, so the Bundle always gets a
                    // list.
                    val messages = response.data.messages?.list?: arrayListOf()
                    openChat(
                        dialog,
                        users,
                        messages)
                }

            },
            Consumer {
                proccessError(viewModel.getApiError(it), user, viewModel)
            })

    }


    private fun proccessError(
        error: ApiError,
        user: ChatUser,
        viewModel: BaseViewModel<out BaseView>) {
        // A missing dialog is not treated as an error. The chat opens with a new Dialog named
        // after the user, a user list of that user plus a blank ChatUser, and no messages.
        if (error.code == "DIALOG_NOT_FOUND") {
            val users = ArrayList<ChatUser>()
            users.add(user)
            val dialog = Dialog(name = user.name, online = user.online)
            users.add(ChatUser())
            openChat(dialog, users, ArrayList())
        } else {
            viewModel.onError(error)
        }
        opening = false
    }

    private fun openChat(dialogInstance: Dialog, usersArray: ArrayList<ChatUser>, messages: ArrayList<Message>) {
        val args = Bundle()
        args.putInt("mode", AppConstants.CHAT_MODE)
        args.putInt("dialog_id", dialogInstance.id)
        args.putInt("bsID", company.id)
        args.putString("title", company.name)
        args.putParcelable("dialog", dialogInstance)

        args.putParcelableArrayList("users", usersArray)
        args.putParcelableArrayList("messages", messages)
        listener?.onDialogCreated(args)
        opening = false
    }

    interface DialogCreateListener {
        fun onDialogCreated(args: Bundle)
    }

}
