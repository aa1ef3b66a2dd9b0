/*
 * Hosts the bonuses list screen and acts as the BonusesView for BonusesViewModel. The list comes
 * in through updateView and the empty label is toggled through showEmptyView and hideEmptyView.
 * Taps from the adapter go to the view model through bonusesClickListener. openOperationsFragment
 * and showEntryDialog are the screen actions this view offers. The binding lives only between
 * onCreateView and onDestroyView, while the adapter belongs to the fragment.
 */
package ru.garnetix.migration.module.navigation.more.bonuses

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import java.io.Serializable
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.common.entity.retrofit.response.UserBonusesResponse.Bonuses
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentBonusesBinding
import ru.garnetix.module.company.CreateAppointmentDialog
import ru.garnetix.module.navigation.more.bonuses.BonusesView
import ru.garnetix.module.navigation.more.bonuses.BonusesViewModel
import ru.garnetix.module.navigation.more.operations.OperationsFragment

class BonusesFragment : BaseAppFragment(), BonusesView {

    /**
     * Built on first use in onViewCreated. It lives as long as the fragment, not its view, so the
     * same adapter and its items are attached again when the view is rebuilt.
     */
    private val mAdapter by lazy {BonusesAdapter(bonusesClickListener)}
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentBonusesBinding? = null

    override val viewModel by lazy {ViewModelProvider(this).get(BonusesViewModel::class.java)}

    interface BonusesClickListener {
        fun onBonusesClick(bonuses: Bonuses)
        fun onEntryClick(bonuses: Bonuses)
    }

    override fun onResume() {
        super.onResume()

        if (context != null) {
            context?.showToolbar()
        }

        if (context != null) {
            context?.setCurrentTitle(getString(R.string.bonuses_title))
        }

        AnalyticsHelper.sendView("Бонусы", this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBonusesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.rvBonuses?.adapter = mAdapter
    }

    override fun updateView(bonuses: List<Bonuses>) {
        mAdapter.setItems(bonuses)
    }

    override fun openOperationsFragment(bonuses: Bonuses) {
        // Replaces this screen through the parent with OperationsFragment for the bonus id and
        // name. It passes the fixed kind "bonus" and the currency iso code, which may be null.
        parent?.replaceFragment(OperationsFragment.newInstance(bonuses.id, bonuses.name, "bonus", bonuses.currency?.iso))
    }

    override fun showEntryDialog(company: CompanyInfo) {
        // Worker companies go straight to EntryActivity, with the toolbar colour, the result of
        // ejectCompany and workerID. The request is started from context under
        // Garnetix.ENTRY_CREATED. Other companies get CreateAppointmentDialog in the child
        // fragment manager.
        if (company.isWorker) {
            val intent = Intent(context, EntryActivity::class.java)

            intent.putExtra("toolbar_color", context?.toolbarColor as Serializable?)
            intent.putExtra("beauty_shop", company.ejectCompany())
            intent.putExtra("master_id", company.workerID)
            context?.startActivityForResult(intent, Garnetix.ENTRY_CREATED)
        } else {
            CreateAppointmentDialog
                    .newInstance(company)
                    .show(childFragmentManager)
        }
    }

    /**
     * Any other request code, or a null data intent, is handled only by the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result for request SERVICES_OR_WORKER carries an intent that is started again from the
        // activity under request ENTRY_CREATED, the same code used for EntryActivity.
        if (requestCode == GarnetixActivity.SERVICES_OR_WORKER && data != null)
            activity?.startActivityForResult(data, Garnetix.ENTRY_CREATED)
    }

    override fun showEmptyView() {
        binding!!.tvEmpty.visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        binding!!.tvEmpty.visibility = View.GONE
    }

    override fun onDestroyView() {
        // Cleared before the super call so the fragment does not hold on to the destroyed view
        // hierarchy.
        binding = null
        super.onDestroyView()
    }

    /**
     * Given to the adapter through mAdapter. Both kinds of tap are passed straight to the view
     * model with the tapped item.
     */
    private val bonusesClickListener = object : BonusesFragment.BonusesClickListener {
        override fun onBonusesClick(bonuses: Bonuses) {
            viewModel.onBonusesClicked(bonuses)
        }

        override fun onEntryClick(bonuses: Bonuses) {
            viewModel.onEntryClicked(bonuses)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = BonusesFragment().apply {arguments = Bundle()}
    }
}
