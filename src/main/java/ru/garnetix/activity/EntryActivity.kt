/*
 * Hosts the screen for creating an entry: it reads a company, worker, discount, mode and services
 * from the launching intent, loads whatever company data or worker list is missing, then swaps in
 * a CreateEntryContainer built from those values. Control runs onCreate, then execute when the
 * company or its titles are absent, then start, then executeQuery when no workers are loaded yet,
 * and finally the fragment. The companion's factories write the extra keys that onCreate reads
 * back. While the creation fragment sits on its first step, the back key opens a confirmation
 * dialog instead of leaving.
 */
package ru.garnetix.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.garnetix.R
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.getParcelable
import ru.garnetix.common.base.getParcelableArrayList
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Deal
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.legacy.dialog.entry.EntryAttentionDialog
import ru.garnetix.module.multientry.CreateEntryContainer

class EntryActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_screen

    /**
     * Set from the intent or replaced by the loaded company; start only runs once this holds a
     * company with titles or the load has returned.
     */
    var company: Company? = null
    var createMode = 0
    private var entryID = 0L
    private var services: ArrayList<Service>? = null
    var workerList: ArrayList<Worker> = ArrayList()
    /**
     * Stays 0 when the intent has no "master_id" extra; it is passed on unchanged in the fragment
     * bundle.
     */
    private var workerID = 0
    var discountID = 0
    var moveTime: String? = null
    var moveDate: String? = null
    var moveWorkerId = 0
    var moveRecordId = 0L
    private var mainView: View? = null

    companion object {
        const val RETRY_MODE = 12
        const val MOVE_MODE = 32
        const val FROM_WORKER = 22
        const val FROM_SERVICE = 33

        @JvmStatic
        fun getIntent(
            context: BaseActivity,
            company: Company?,
        ): Intent {
            val intent = Intent(context, EntryActivity::class.java)
            intent.putExtra("toolbar_color", context.toolbarColor)
            intent.putExtra("beauty_shop", company)
            // No "create_mode" is written here, so onCreate falls back to mode 0.
            intent.putExtra("master_id", company?.workerID)
            return intent
        }

        @JvmStatic
        fun getIntent(
            context: BaseActivity,
            company: Company?,
            type: Int,
        ): Intent {
            val intent = Intent(context, EntryActivity::class.java)
            intent.putExtra("toolbar_color", context.toolbarColor)
            intent.putExtra("beauty_shop", company)
            intent.putExtra("create_mode", type)
            return intent
        }

        @JvmStatic
        fun getDiscountIntent(
            context: BaseActivity,
            discount: Deal,
            workerId: Int,
            type: Int,
            services: ArrayList<Service>,
        ): Intent {
            val intent = Intent(context, EntryActivity::class.java)
            intent.putExtra("discount_id", discount.id)
            intent.putExtra("beauty_shop", discount.company)
            // The company's own workerID is written first and a non-zero workerId overwrites it:
            // company worker 5 with workerId 9 gives master_id 9, with workerId 0 gives 5.
            if (discount.company?.isWorker == true) {
                intent.putExtra("master_id", discount.company?.workerID)
            }
            intent.putExtra("create_mode", type)
            if (workerId != 0) {
                intent.putExtra("master_id", workerId)
            }
            intent.putParcelableArrayListExtra("services", services)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Absent extras fall back to 0, 0L or null.
        discountID = intent.getIntExtra("discount_id", 0)
        mainView = findViewById(R.id.root_view)
        createMode = intent.getIntExtra("create_mode", 0)
        entryID = intent.getLongExtra("entry_id", 0L)
        company = intent.getParcelable("beauty_shop", Company::class.java)
        workerID = intent.getIntExtra("master_id", 0)
        services = intent.getParcelableArrayList("services", Service::class.java)

        showProgressBar()
        // A company that arrives without titles counts as incomplete and is reloaded by its id.
        if (company != null && company?.titles != null) {
            start()
        } else {
            execute()
        }
    }

    /** Первый запрос */
    private fun execute() {
        println(company?.id)
        safeApiCall(
            call = {
                RepositoryImpl.getInstance().apiLoadCompany(company?.id ?: 0)
            },
            onSuccess = {
                company = it.data.ejectCompany()

                start()
            },
            onError = {
                it.message
            },
        )
    }

    private fun start() {
        // A worker list already loaded skips the second request and goes straight to the fragment.
        if (workerList.isEmpty()) executeQuery() else {
            hideProgressBar()
            replaceFragmentWithoutStack(CreateEntryContainer.newInstance(createCreateBundle()))
        }
    }

    /** Второй запрос */
    private fun executeQuery() {
        safeApiCall(
            call = {
                RepositoryImpl.getInstance().apiLoadWorkers(companyId)
            },
            onSuccess = {
                hideProgressBar()

                workerList = ArrayList(it.data.sortedBy { it.category })

                when {
                    // With no workers the error view and message replace the fragment, so the
                    // creation screen never opens.
                    workerList.isEmpty() -> {
                        mainView?.findViewById<ErrorView>(R.id.view_error)?.setVisibility(View.VISIBLE)
                        mainView?.findViewById<TextView>(R.id.tv_message)?.setText(R.string.hint_all_workers_is_not_available)

                    }

                    else -> replaceFragmentWithoutStack(CreateEntryContainer.newInstance(createCreateBundle()))
                }
            },
            onError = {
                it.message
            },
        )
    }

    override fun onBackPressed() {
        if (isConstructorActive()) {
            showExitAddDialog()
        } else {
            super.onBackPressed()
        }
    }

    /** Проверка, на экране ли  окно создания записи */
    private fun isConstructorActive(): Boolean {
        // The creation screen counts as active only when the tagged fragment is visible and its
        // child back stack is empty; with one child entry this returns false and back behaves
        // normally.
        val fragment =findFragmentByTag("CreateEntryWrapper")
        return if (fragment != null) {
            fragment.childFragmentManager.backStackEntryCount <= 0 && fragment.isVisible
        } else {
            false
        }
    }

    private fun showExitAddDialog() {
        val exitDialog = EntryAttentionDialog()
        val fragmentManager = supportFragmentManager
        exitDialog.show(fragmentManager, EntryAttentionDialog::class.java.simpleName)
    }

    /**
     * Uses the same keys as the intent extras; discountID and createMode are not copied into it.
     */
    private fun createCreateBundle(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("beauty_shop", company)
        bundle.putLong("entry_id", entryID)
        bundle.putInt("master_id", workerID)
        bundle.putParcelableArrayList("services", services)
        bundle.putParcelableArrayList("worker_list", workerList)
        return bundle
    }

    /**
     * 0 while company is null.
     */
    val companyId: Int
        get() = company?.id ?: 0

    /**
     * Returns the first worker with that id, or null when none matches.
     */
    fun getWorkerById(workerId: Int): Worker? = workerList.let { array -> array.firstOrNull { it.id == workerId } }
}
