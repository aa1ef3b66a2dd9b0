/*
 * Hosts the chat screen. It inflates a container layout and, on first creation, places a
 * ChatFragment built from this fragment's arguments without adding to the back stack. It also
 * empties those arguments on every pause.
 */
package ru.garnetix.module.navigation.more.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.JvmStatic
import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment

class ChatContainer : BaseAppFragment() {

    private val viewModelLazy by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    override val viewModel get() = viewModelLazy

    override fun onPause() {
        super.onPause()
        // Empties the arguments on each pause, so values passed through newInstance no longer
        // remain in this fragment's Bundle afterwards.
        arguments?.clear()
    }

    companion object {

        @JvmStatic
        fun newInstance(args: Bundle? = null): ChatContainer {
            return ChatContainer().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            replaceFragmentWithoutStack(ChatFragment.newInstance(arguments))
        }
    }
}
