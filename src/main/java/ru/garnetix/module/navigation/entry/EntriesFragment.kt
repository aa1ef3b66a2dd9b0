/*
 * Shows the user's entries as two pager pages, with FutureEntries at index 0 and PastEntries at
 * index 1, or shows a login prompt when no user is authenticated. Results and push-driven reloads
 * arrive through onActivityResult. They are routed to a page by calling that page's
 * onActivityResult directly with a chosen request code. The isFutureChecked flag, set by the pager
 * listener, decides whether the toolbar's clear item is visible and whether a click on it acts.
 * Both bindings exist only between onCreateView and onDestroyView.
 */
package ru.garnetix.module.navigation.entry

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.LegacyService
import ru.garnetix.common.entity.retrofit.response.AppointmentResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.databinding.FragmentEntriesPageBinding
import ru.garnetix.databinding.MessageNoAuthEntriesBinding
import ru.garnetix.legacy.adapter.SimplePagerAdapter

/**
 * Банально смартфонная вёрстка "Запись" + авторизация + переключение между
 * @FutureEntries и @PastEntries
 */
class EntriesFragment : BaseAppFragment(), View.OnClickListener {

    /**
     * Null outside the view lifecycle, and every access uses safe calls, so code that runs after
     * onDestroyView leaves the view untouched.
     */
    private var binding: FragmentEntriesPageBinding? = null
    /**
     * Points at the authLayout included in binding and is kept separately for the auth button and
     * its visibility toggle.
     */
    private var messageNoAuthEntriesBinding: MessageNoAuthEntriesBinding? = null

    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }

    /**
     * True while page 0 is current; it starts true to match the pager's first page.
     */
    private var isFutureChecked = true

    /**
     * Built once per fragment instance on first access. The order in which the pages are added
     * fixes the indexes 0 and 1 that getItem uses throughout this class. It is given
     * childFragmentManager, so the pages are nested under this fragment.
     */
    private val adapter: SimplePagerAdapter by lazy {
        val list = ArrayList<Fragment>().apply {
            add(FutureEntries())
            add(PastEntries())
        }
        SimplePagerAdapter(childFragmentManager, list)
    }

    override fun onResume() {
        super.onResume()
        (context as? BaseActivity)?.setCurrentTitle(Garnetix.getStr(R.string.my_entries))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBottomNavigationEnabled(true)
        // The titles must stay in the same order as the pages in adapter.
        adapter.setTitles(ArrayList<String>().apply {
            add(Garnetix.getStr(R.string.my_entries))
            add(Garnetix.getStr(R.string.past_visit))
        })
    }

    /**
     * Reloads one appointment by id and passes it to handlePushResponse, and a failure is ignored
     * by the empty error lambda. The call needs viewModel.repository to be a LegacyService.
     */
    private fun executePushEntry(entryID: Long, type: String?) {
        viewModel.executeQuery(
            (viewModel.repository as LegacyService).apiLoadAppointment(entryID),
            { handlePushResponse(type, this, it) },
            {})
    }

    /**
     * The page listener calls supportInvalidateOptionsMenu, so this runs again on each page switch
     * and the clear item shows only on the past page.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        (context as? BaseActivity)?.toolbar?.inflateMenu(R.menu.archive_menu)
        menu.findItem(R.id.archive_clear).isVisible = !isFutureChecked
        (context as? BaseActivity)?.toolbar?.setOnMenuItemClickListener {
            // Opens the clear dialog only on the past page, and returning false leaves the click
            // unconsumed.
            if (!isFutureChecked) (adapter.getItem(1) as PastEntries).showClearDialog()
            false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsHelper.sendView("Записи", this)
        binding = FragmentEntriesPageBinding.inflate(inflater, container, false)
        messageNoAuthEntriesBinding = binding?.authLayout
        return binding?.root
    }

    fun showAuthLayout() {
        binding?.authLayout?.root?.visibility = View.VISIBLE
        binding?.entriesLayout?.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageNoAuthEntriesBinding?.authButton?.setOnClickListener(this)
        (context as? BaseActivity)?.toolbarColor?.let { binding?.indicator?.setBackgroundColor(it) }

        // On each page change, records whether page 0 is current and rebuilds the options menu.
        binding?.pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                isFutureChecked = position == 0
                (context as? BaseActivity)?.supportInvalidateOptionsMenu()
            }
        })
        binding?.pager?.adapter = adapter
        binding?.indicator?.setupWithViewPager(binding?.pager)

        // Resets badges only for an authenticated user; otherwise the login prompt is made visible
        // instead.
        if (RepositoryImpl.getInstance().isUserAuthenticated) readBadges()
        messageNoAuthEntriesBinding?.root?.visibility =
            if (!RepositoryImpl.getInstance().isUserAuthenticated) View.VISIBLE else View.GONE

    }

    /**
     * Returns early on a null intent, so results without data reach no page. ENTRIES_CODE is
     * forwarded to page 0 as RESULT_OK whatever the real result code was, while ENTRY_UPDATED
     * keeps its own code. UPDATE, INSERT or DELETE trigger a reload of the entry named in the
     * extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) return
        if (requestCode == ENTRIES_CODE) adapter.getItem(0).onActivityResult(ENTRIES_CODE, Activity.RESULT_OK, data)
        if (requestCode == Garnetix.ENTRY_UPDATED) adapter.getItem(0)
            .onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // A missing entry_id extra yields 0, and a missing type yields null, which matches no
            // branch in handlePushResponse.
            AppConstants.UPDATE, AppConstants.INSERT, AppConstants.DELETE -> executePushEntry(
                data.getLongExtra("entry_id", 0), data.getStringExtra("type")
            )

            else -> {}
        }
    }

    /**
     * Asks the server to reset the journal badge, and ignores both success and failure.
     */
    private fun readBadges() {
        viewModel.executeQuery(
            viewModel.repository.apiResetBadge("journal"), {}, {}
        )
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Started on the activity with AUTHORIZATION_CODE, so the login result does not come
            // to this fragment's onActivityResult.
            R.id.auth_button -> (context as? BaseActivity)?.startActivityForResult(
                Intent(context, LoginActivity::class.java),
                GarnetixActivity.AUTHORIZATION_CODE
            )
        }
    }

    /**
     * Cancels an appointment on the server while a progress dialog is shown. On success, it hides
     * the dialog and tells FutureEntries to remove its item. On an error response or a thrown
     * failure, it passes the error to viewModel.onError.
     */
    fun delete(entryID: Long) {
        showProgressDialog()
        viewModel.executeQuery(
            viewModel.repository.apiCancelAppointment(entryID),
            { response ->
                if (response.isError) {
                    viewModel.onError(response.error)
                    return@executeQuery
                } else {
                    hideProgressDialog()
                    val item = adapter.getItem(0) as FutureEntries?
                    item?.deleteItem()
                }
            },
            { e ->
                viewModel.onError(e)
            })
    }

    private fun showAlertDialog(message: String?) {
        (context as? BaseActivity)?.apply {
            AlertDialog.Builder(this).setTitle(R.string.attention).setMessage(message)
                .setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                .create().show()
        }
    }

    /**
     * Forwards update to both pages, future first and then past.
     */
    fun update() {
        (adapter.getItem(0) as AbsEntries?)?.update()
        (adapter.getItem(1) as AbsEntries?)?.update()
    }

    /**
     * Forwards clear to both pages in the same order as update.
     */
    fun clear() {
        (adapter.getItem(0) as AbsEntries?)?.clear()
        (adapter.getItem(1) as AbsEntries?)?.clear()
    }

    /**
     * Drops both bindings before calling super, so no view references outlive the view.
     */
    override fun onDestroyView() {
        binding = null
        messageNoAuthEntriesBinding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * A result with this code is forwarded to FutureEntries with RESULT_OK.
         */
        const val ENTRIES_CODE = 2123

        /**
         * Wraps the reloaded appointment in an intent under "entry" and replays it to the pages
         * according to the push type, dropping error responses. For example, type "ur" with
         * isDeleted true sends UPDATE to page 1, while an unknown type sends nothing.
         */
        private fun handlePushResponse(
            type: String?, entriesFragment: EntriesFragment,
            appointmentResponse: AppointmentResponse
        ) {
            if (appointmentResponse.isError) return

            val intent = Intent().apply {
                putExtra("entry", appointmentResponse.data)
            }

            // The page is chosen by isDeleted: 1 (past) if deleted, else 0. Code INSERT is the
            // insert path.
            if (type == "ir") { // insert reccord
                entriesFragment.adapter.getItem(if (appointmentResponse.data.isDeleted) 1 else 0)
                    .onActivityResult(AppConstants.INSERT, Activity.RESULT_OK, intent)
            }
            // A deletion moves the entry: DELETE removes it from FutureEntries and INSERT inserts
            // it into PastEntries.
            if (type == "dr") { // delete reccord
                entriesFragment.adapter.getItem(0)
                    .onActivityResult(AppConstants.DELETE, Activity.RESULT_OK, intent)
                entriesFragment.adapter.getItem(1)
                    .onActivityResult(AppConstants.INSERT, Activity.RESULT_OK, intent)
            }
            if (type == "ur") { // update reccord
                entriesFragment.adapter.getItem(if (appointmentResponse.data.isDeleted) 1 else 0)
                    .onActivityResult(AppConstants.UPDATE, Activity.RESULT_OK, intent)
            }
        }
    }
}
