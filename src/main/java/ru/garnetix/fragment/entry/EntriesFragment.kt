package ru.garnetix.fragment.entry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import org.json.JSONObject

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.LoginActivity
import ru.garnetix.adapter.SimplePagerAdapter
import ru.garnetix.databinding.FragmentEntriesPageBinding
import ru.garnetix.databinding.MessageNoAuthEntriesBinding
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.entity.Entry
import ru.garnetix.preferences.Preferences
import ru.garnetix.util.AnalyticsHelper

/**
 * Hosts a two-page pager of entry lists, with future entries at index 0 and past entries at index
 * 1, and routes results, push updates and deletions to those pages by index. It also switches
 * between the list and a login prompt depending on whether the user is authenticated, and keeps
 * the toolbar's clear action in step with the selected page.
 */
class EntriesFragment : BaseAppFragment(), Toolbar.OnMenuItemClickListener, View.OnClickListener {

    /**
     * View binding, set in onCreateView and nulled in onDestroyView; isInit reads it to tell
     * whether the view currently exists.
     */
    private var binding: FragmentEntriesPageBinding? = null
    /**
     * Points at the included auth layout inside binding; its root is shown only to unauthenticated
     * users.
     */
    private var messageNoAuthEntriesBinding: MessageNoAuthEntriesBinding? = null

    /**
     * Lazily obtained view model, used only by readBadges.
     */
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * True while page 0 is selected; it starts true because the pager opens on the first page, and
     * it decides both whether the clear menu item is visible and whether a menu click opens the
     * clear dialog.
     */
    private var isFutureChecked = true

    override fun onResume() {
        super.onResume()
        context.setCurrentTitle(Garnetix.getStr(R.string.my_entries))
    }

    /**
     * Built on first access, which happens in onCreate; the list order fixes the indices used
     * everywhere else, so reordering it would send every forwarded result to the wrong tab.
     */
    private val adapter: SimplePagerAdapter by lazy {
        val fragmentManager = childFragmentManager
        val list = mutableListOf<Fragment>()
        list.add(FutureEntries())
        list.add(PastEntries())
        SimplePagerAdapter(fragmentManager, list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isBottomNavigationEnabled = true
        with(adapter) {
            // Titles must stay in the same order as the fragments in the adapter's list.
            titles = listOf(Garnetix.getStr(R.string.my_entries), Garnetix.getStr(R.string.past_visit))
        }
    }

    /**
     * Refetches the entry named by a pushed result and hands it to pushEntry once the response
     * arrives; the type is passed through unchanged.
     */
    private fun executePushEntry(entryID: Long, type: String?) {
        val s = Queries.getEntry(entryID)
        val entriesPushListener = createPushEntry(type)
        OkHttpQuery(s, entriesPushListener, null).execute()
    }

    private fun createPushEntry(type: String?): HttpResponseListener {
        return object : HttpResponseListener() {
            override fun onAnswerReceived(json: JSONObject) {
                // The entry is parsed from the response's data object and wrapped as the entry
                // extra; that same Intent is then forwarded to one or both tabs.
                val entry = Entry(JSON(json.getJSONObject("data")))
                val result = Intent()
                result.putExtra("entry", entry)
                pushEntry(type, entry, result)
            }

            override fun onError(error: String, code: Int) {

            }
        }
    }

    private fun pushEntry(type: String?, entry: Entry, result: Intent) {

        // For ur and ir the deleted flag picks the tab: a deleted entry goes to the past tab and
        // any other goes to the future tab. For example, type ir with a deleted entry calls the
        // past tab with code 113. Any other type, including null, forwards nothing.
        if (type == "ur") {
            val fragm: Fragment =
                if (entry.isDeleted) adapter.getItem(1) else adapter.getItem(
                    0
                )
            fragm.onActivityResult(112, Activity.RESULT_OK, result)
        }

        if (type == "ir") {
            val fragm: Fragment =
                if (entry.isDeleted) adapter.getItem(1) else adapter.getItem(
                    0
                )
            fragm.onActivityResult(113, Activity.RESULT_OK, result)
        }

        if (type == "dr") {
            // For dr both tabs get the same Intent, with 114 sent to the future tab and 113 to the
            // past tab.
            adapter.getItem(0).onActivityResult(114, Activity.RESULT_OK, result)
            adapter.getItem(1).onActivityResult(113, Activity.RESULT_OK, result)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        context.toolbar.inflateMenu(R.menu.archive_menu)
        // The clear item is shown only when the past tab is selected; the page listener
        // invalidates the menu, so this runs again on each page change.
        menu.findItem(R.id.archive_clear).isVisible = !isFutureChecked
        context.toolbar.setOnMenuItemClickListener(this)
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // A click opens the clear dialog only on the past tab; both branches return false.
        if (!isFutureChecked) {
            (adapter.getItem(1) as PastEntries).showClearDialog()
            return false
        } else {
            return false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AnalyticsHelper.sendView("Записи", this)
        binding = FragmentEntriesPageBinding.inflate(inflater, container, false)
        // Kept separately so onViewCreated can reach the auth button and root directly.
        messageNoAuthEntriesBinding = binding!!.authLayout
        return binding!!.root
    }

    fun showAuthLayout() {
        // requireView throws if this is called while the view is not created.
        requireView().findViewById<View>(R.id.auth_layout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.entries_layout).visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageNoAuthEntriesBinding!!.authButton.setOnClickListener(this)
        binding!!.indicator.setBackgroundColor(context.toolbarColor)
        // Registered before the adapter is set; each page change updates isFutureChecked and
        // forces the menu to be rebuilt.
        binding!!.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                isFutureChecked = position == 0
                context.supportInvalidateOptionsMenu()
            }
        })
        binding!!.pager.adapter = adapter
        // The indicator is attached only after the pager has its adapter.
        binding!!.indicator.setViewPager(binding!!.pager)
        if (Preferences.getInstance().isUserAuthenticated) {
            readBadges()
        }
        messageNoAuthEntriesBinding!!.root.visibility =
            if (Preferences.getInstance().isUserAuthenticated) View.GONE else View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results without data are ignored entirely, whatever the request code.
        data ?: return

        if (requestCode == ENTRIES_CODE) {
            // Forwarded with RESULT_OK regardless of the received resultCode, unlike request 1220,
            // which passes the real resultCode through.
            adapter.getItem(0).onActivityResult(ENTRIES_CODE, Activity.RESULT_OK, data)
        }

        if (requestCode == 1220) {
            adapter.getItem(0).onActivityResult(requestCode, resultCode, data);
        }

        when (requestCode) {
            // These codes only trigger a refetch. entry_id defaults to 0 when the extra is absent,
            // and the type extra selects the routing in pushEntry.
            112,113,114-> executePushEntry(data.getLongExtra("entry_id", 0), data.getStringExtra("type"))
        }
    }

    private fun readBadges() {
        // Both callbacks are empty, so success or failure of the badge reset is not acted on.
        viewModel.executeQuery(viewModel.repository.apiResetBadge("journal"), {}, {})
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The login screen is started through context with request code 1, not through this
            // fragment.
            R.id.auth_button -> context.startActivityForResult(
                Intent(context, LoginActivity::class.java),
                1
            )
        }
    }

    fun delete(entryID: Long) {
        // The removal query carries the stored token; OkHttpQuery also receives the activity and a
        // removing message.
        val s = Queries.removeEntryNew(entryID, Preferences.getInstance().token)
        val removeEntry = OkHttpQuery(
            s,
            context as AppCompatActivity?,
            createRemoveEntryQuery(),
            null,
            Garnetix.getStr(R.string.removing_entry)
        )
        removeEntry.execute()
    }

    //удаление записи
    private fun createRemoveEntryQuery(): HttpResponseListener? {
        return object : HttpResponseListener() {
            override fun onAnswerReceived(jsonObject: JSONObject) {
                // On success, only the future tab is told to delete, through its parameterless
                // deleteItem.
                val futureEntriesTab = adapter.getItem(0) as FutureEntries?
                futureEntriesTab?.deleteItem()
            }

            override fun onError(error: String, code: Int) {
                // A non-empty error message is shown in a dialog; an empty one falls back to a
                // generic toast.
                if (!TextUtils.isEmpty(error)) {
                    showAlertDialog(error)
                } else {
                    Garnetix.showToast(R.string.error_on_canceling)
                }
            }
        }
    }

    //показывает ошибку при отмене записи
    private fun showAlertDialog(message: String) {
        val alertDialog: AlertDialog = AlertDialog.Builder(context)
            .setTitle(R.string.attention)
            .setMessage(message)
            .setPositiveButton(
                R.string.ok
            ) { dialogInterface, i -> dialogInterface.dismiss() }
            .create()
        alertDialog.show()
    }

    /**
     * Forwards the update to both tabs, casting each to AbsEntries.
     */
    fun update() {
        (adapter.getItem(0) as AbsEntries?)?.update()
        (adapter.getItem(1) as AbsEntries?)?.update()
    }

    fun isInit(): Boolean = binding != null

    /**
     * Forwards the clear to both tabs in the same way as update.
     */
    fun clear() {
        (adapter.getItem(0) as AbsEntries?)?.clear()
        (adapter.getItem(1) as AbsEntries?)?.clear()
    }

    override fun onDestroyView() {
        // Cleared before super, so isInit reports false once the view is gone.
        binding = null
        messageNoAuthEntriesBinding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Request code that onActivityResult forwards to the future tab.
         */
        const val ENTRIES_CODE = 2123
    }

}
