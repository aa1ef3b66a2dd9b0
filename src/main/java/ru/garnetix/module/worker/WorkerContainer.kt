/*
 * Hosts a WorkerFragment in a plain container layout and hands on the company and worker id it got
 * as arguments. onCreate reads both values and places the child only on first creation, not when
 * restoring from saved state.
 */
package ru.garnetix.module.worker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company

class WorkerContainer : BaseAppFragment() {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun newInstance(company: Company?, workerId: Int): WorkerContainer {
            val arguments = Bundle()
            arguments.putParcelable("beauty_shop", company)
            arguments.putInt("master_id", workerId)
            val fragment = WorkerContainer()
            fragment.arguments = arguments
            return fragment
        }
    }

    private var company: Company? = null
    private var workerID: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        company = arguments?.getParcelableExtra("beauty_shop", Company::class.java)
        // Without arguments, the worker id is 0.
        workerID = arguments?.getInt("master_id") ?: 0
        if (savedInstanceState == null) {
            replaceFragmentWithoutStack(WorkerFragment.newInstance(company, workerID))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

}
