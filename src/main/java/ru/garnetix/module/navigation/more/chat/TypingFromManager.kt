package ru.garnetix.module.navigation.more.chat

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView

import ru.garnetix.common.entity.ChatUser

/**
 * Who is typing, from the typing events of the other side. An event counts for [TYPING_TIME] ms
 * unless the user's message arrives first. While anyone types, a bound indicator view is shown
 * blinking; when the last one stops, onTypeEnd gets the id the view was bound with.
 */
class TypingFromManager(private val onTypeEnd: (Int) -> Unit = {}) {

    private val handler = Handler(Looper.getMainLooper())
    private val typingUsers = HashMap<Int, Runnable>()
    private var view: TextView? = null
    private var id = 0

    /** Binds the indicator of one dialog; typing of a previously bound dialog is dropped. */
    fun bindView(view: TextView?, id: Int) {
        if (id != this.id) clear()
        this.view = view
        this.id = id
        if (typingUsers.isEmpty()) disableAnim() else showAnim()
    }

    /** A typing event of user: it starts or prolongs their typing. */
    fun addTypingUser(user: ChatUser) {
        typingUsers.remove(user.id)?.let { handler.removeCallbacks(it) }
        val end = Runnable { stop(user) }
        typingUsers[user.id] = end
        handler.postDelayed(end, TYPING_TIME)
        showAnim()
    }

    /** The user stopped typing, or their message arrived. */
    fun stop(user: ChatUser) {
        val end = typingUsers.remove(user.id) ?: return
        handler.removeCallbacks(end)
        if (typingUsers.isEmpty()) {
            disableAnim()
            onTypeEnd(id)
        }
    }

    /** Hides the indicator; the typing state itself is kept. */
    fun disableAnim() {
        view?.clearAnimation()
        view?.visibility = View.GONE
    }

    private fun showAnim() {
        val indicator = view ?: return
        indicator.visibility = View.VISIBLE
        if (indicator.animation == null) {
            indicator.startAnimation(AlphaAnimation(1f, 0.3f).apply {
                duration = BLINK_TIME
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            })
        }
    }

    private fun clear() {
        typingUsers.values.forEach { handler.removeCallbacks(it) }
        typingUsers.clear()
    }

    companion object {
        const val TYPING_TIME = 5000L
        private const val BLINK_TIME = 500L
    }
}
