/*
 * Hosts the dialogs list and, depending on its launch arguments, opens a chat above it. On first
 * creation it puts a DialogsFragment in place without a back stack entry. It then reads "mode",
 * "dialog_id" and "type" from its arguments to decide whether to open ChatContainer, and with
 * which arguments. Arguments are cleared on pause, so a later view creation opens no chat. Every
 * result delivered here is forwarded to DialogsFragment.
 */
package ru.garnetix.module.navigation.more.chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.utils.AppConstants

class DialogsContainer : BaseAppFragment() {

    companion object {
        /**
         * A null argument becomes an empty Bundle.
         */
        fun newInstance(arguments: Bundle? = null): DialogsContainer {
            return DialogsContainer().apply {
                this.arguments = if (arguments != null) {
                    arguments
                } else {
                    Bundle()
                }
            }
        }

        private const val MODE_PARAM = "mode"
        private const val DIALOG_ID_PARAM = "dialog_id"

        // mode value that requests opening a new chat
        private const val NEW_CHAT_MODE = 323
    }

    private val viewModelHolder by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    override val viewModel: BlankViewModel get() = viewModelHolder

    override fun onPause() {
        super.onPause()
        // If the view is later created again with no saved state, the empty Bundle gives dialog_id
        // 0 and no type, so only the list is shown.
        arguments?.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With saved state, the child fragments are restored by the fragment manager, so adding
        // them again would duplicate them.
        if (savedInstanceState != null) return

        replaceFragmentWithoutStack(DialogsFragment())

        // A missing mode reads as DIALOGS_MODE, and null arguments give a null subject. Both fall
        // to the else branch.
        when (arguments?.getInt(MODE_PARAM, AppConstants.DIALOGS_MODE)) {
            NEW_CHAT_MODE -> {
                startChat(arguments)
            }
            else -> {
                // For example, dialog_id 42 with no type opens that chat, while dialog_id 0 opens
                // nothing.
                if (arguments == null || (arguments!!.getInt(DIALOG_ID_PARAM) != 0 &&
                            arguments!!.getString("type", "") != "support")) {
                   openChatFromPush()
                }
                // A support push opens only the support chat, even when it carries a dialog id.
                if (arguments?.getString("type", "") == "support") {
                    // The copy keeps every launch extra for ChatContainer, and clearing the
                    // original in onPause does not touch it.
                    val args = Bundle(arguments)
                    startChat(args)
                }
            }
        }
    }

    private fun startChat(args: Bundle?) {
        replaceFragment(ChatContainer.newInstance(args))
    }

    private fun openChatFromPush() {
        val args = Bundle().apply {
            // Only the dialog id is passed on, and any other push extras are dropped.
            putInt(DIALOG_ID_PARAM, arguments?.getInt(DIALOG_ID_PARAM) ?: 0)
        }
        startChat(args)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        // Every result is forwarded whatever its request code.
        sendResultToTarget(DialogsFragment::class.java, requestCode, resultCode, result)
    }

}
