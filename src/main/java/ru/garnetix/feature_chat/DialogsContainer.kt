/*
 * Hosts DialogsFragment and, based on its arguments, may stack a ChatContainer child on top of it.
 * Mode 323 hands over the container's own arguments Bundle. Otherwise, a nonzero dialog_id whose
 * type is not "support" gets a fresh Bundle holding only dialog_id, and type "support" gets a copy
 * of all arguments. Activity results go to DialogsFragment, and the arguments are emptied on
 * destroy.
 */
package ru.garnetix.feature_chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.core.BaseAppFragment
import unnamed.AppViewModel

class DialogsContainer : BaseAppFragment() {

    override val viewModel: AppViewModel by lazy { ViewModelProvider(this)[AppViewModel::class.java] }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the children already exist, so adding them again would stack
        // duplicates.
        if (savedInstanceState != null) return
        replaceFragment(DialogsFragment())
        var bundle: Bundle? = arguments
        // A missing "mode" gives 232, and a null arguments Bundle gives null. Both lead to the
        // else branch. Example: with no arguments, dialog_id reads as 0 and type is null, so only
        // DialogsFragment is shown.
        val mode = bundle?.getInt("mode", 232)
        if (mode == 323) {
            bundle = arguments
            val child = ChatContainer()
            // This is the same Bundle object, so clearing it in onDestroy also empties the child's
            // arguments.
            child.arguments = bundle
            addChild(child)
        } else {
            // Example: dialog_id 5 with no type adds a chat whose arguments hold only dialog_id 5.
            // With type "support" this branch is skipped and the next one runs instead.
            if ((arguments?.getInt("dialog_id") ?: 0) != 0 && arguments?.getString("type", "") != "support") {
                bundle = Bundle()
                bundle.putInt("dialog_id", arguments?.getInt("dialog_id") ?: 0)
                val child = ChatContainer()
                child.arguments = bundle
                addChild(child)
            }
            val type = arguments?.getString("type", "")
            if (type == "support") {
                // A copy, so clearing this container's arguments leaves the support chat's
                // arguments intact.
                bundle = Bundle(arguments)
                val chatResentChild = ChatContainer()
                chatResentChild.arguments = bundle
                addChild(chatResentChild)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        forwardActivityResult(DialogsFragment::class.java, null, requestCode, resultCode, data)

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy. In mode 323 it empties the Bundle the ChatContainer child shares.
        arguments?.apply { clear() }
    }
}
