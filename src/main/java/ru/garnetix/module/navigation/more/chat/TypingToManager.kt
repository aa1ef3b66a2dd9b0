package ru.garnetix.module.navigation.more.chat

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Tells the other side that the user is typing. The first change of the message text sends the
 * "writing" signal of the dialog, which covers further typing for [TypingFromManager.TYPING_TIME]
 * ms; sending the message ends the typing.
 */
class TypingToManager(private val viewModel: ChatViewModel) {

    private val handler = Handler(Looper.getMainLooper())
    private val typingEnd = Runnable { typing = false }
    private var typing = false
    private var dialogId = 0
    private var view: EditText? = null

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        // Clearing the field after sending is not typing.
        override fun afterTextChanged(s: Editable?) {
            if (!s.isNullOrEmpty()) onTyped()
        }
    }

    /** Watches the message field of the dialog; a dialog not created yet (id 0) sends nothing. */
    fun bindView(view: EditText?, dialogId: Int) {
        this.view?.removeTextChangedListener(watcher)
        this.view = view
        this.dialogId = dialogId
        view?.addTextChangedListener(watcher)
    }

    /** The message was sent, so the next keystroke starts new typing. */
    fun send() {
        handler.removeCallbacks(typingEnd)
        typing = false
    }

    private fun onTyped() {
        if (typing || dialogId == 0) return
        typing = true
        handler.postDelayed(typingEnd, TypingFromManager.TYPING_TIME)
        executeQuery()
    }

    // Builds the request for the dialog being typed in. A lost signal only means the indicator
    // is not shown, so the answer is not checked.
    private fun executeQuery() {
        viewModel.executeQuery(viewModel.repository.apiChatWriting(dialogId), { }, { })
    }
}
