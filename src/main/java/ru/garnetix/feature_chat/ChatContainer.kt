package ru.garnetix.feature_chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.core.BaseAppFragment
import unnamed.AppViewModel

class ChatContainer : BaseAppFragment() {

    override val viewModel: AppViewModel by lazy { ViewModelProvider(this)[AppViewModel::class.java] }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.container, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val arguments = this.arguments
        // The child gets this fragment's own arguments Bundle, not a copy. The replace runs on
        // first creation only; after recreation the system restores the child.
        replaceFragment(ChatFragment().apply { this.arguments = arguments })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the Bundle is shared, this also empties the arguments of the ChatFragment
        // created in onCreate. A configuration change keeps them, as both are restored from it.
        if (activity?.isChangingConfigurations != true) arguments?.clear()
    }
}
