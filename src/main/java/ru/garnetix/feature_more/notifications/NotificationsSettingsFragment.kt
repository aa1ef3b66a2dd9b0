/*
 * Shows the notification settings screen. On creation it copies the integer "shares_push" argument
 * into the view model's withPush value, then inflates its layout through a generated binding kept
 * in binding. Once the view exists, it observes the view model's notificationChange through
 * NotificationsSettingsCallback. The options menu swaps the menu_action item's view for a custom
 * save layout whose TextView gets a SaveClickListener, and every start sets the activity title.
 */
package ru.garnetix.feature_more.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.feature_more.R

import unnamed.FragmentNotificationSettingsBinding
import unnamed.FunctionObserver
import unnamed.NotificationSettingsViewModel
import unnamed.NotificationsSettingsCallback

class NotificationsSettingsFragment : BaseAppFragment(), Toolbar.OnMenuItemClickListener {

    /**
     * The base class reads the view model through this property, so it always resolves to the same
     * lazily created instance below.
     */
    override val viewModel: BaseViewModel<*>
        get() = notificationSettingsViewModel

    /**
     * Created on first access rather than at construction, then reused for the fragment's
     * lifetime.
     */
    val notificationSettingsViewModel: NotificationSettingsViewModel by lazy {
        createNotificationSettingsViewModel(this)
    }

    var binding: FragmentNotificationSettingsBinding? = null
    var menuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing is set when the fragment has no arguments; if the key is absent, getInt yields 0
        // and that 0 is stored.
        arguments?.apply {
            val withPush = getInt("shares_push")
            notificationSettingsViewModel.withPush.setValue(withPush)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        (activity as BaseActivity?)?.toolbar?.setOnMenuItemClickListener(this)
        menuInflater.inflate(R.menu.abonement, menu)
        // findItem may return null, in which case no action view is set and no click listener is
        // attached below.
        menuItem = menu.findItem(R.id.menu_action)?.apply {
            this.setActionView(R.layout.toolbar_save_action)
        }
        menuItem?.actionView?.findViewById<TextView?>(R.id.menu_action)
            ?.setOnClickListener(SaveClickListener(this))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        binding = FragmentNotificationSettingsBinding.inflate(layoutInflater, null)
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        (activity as BaseActivity?)?.setCurrentTitle(Garnetix.getStr(R.string.notifications_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val callback = NotificationsSettingsCallback(this, 0)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again when onViewCreated runs for a new view.
        notificationSettingsViewModel.notificationChange.observe(viewLifecycleOwner,
            FunctionObserver(callback, 17))
    }


    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return true
    }
}
