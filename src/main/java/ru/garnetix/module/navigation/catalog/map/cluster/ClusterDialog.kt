/*
 * Shows the companies grouped in one map cluster as a paged list in a bottom dialog and carries
 * out the actions the view model asks for through ClusterView. newInstance packs the preloaded
 * companies and the full list of cluster ids into the arguments. onCreate passes them to
 * ClusterViewModel and builds a Paging that requests further pages from it. onViewCreated links
 * the adapter and paging to the RecyclerView and sets list items from the view model's
 * loadedCompanies LiveData. Row clicks go from CompaniesAdapter to the view model, which calls
 * back into this dialog.
 */
package ru.garnetix.module.navigation.catalog.map.cluster

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.base.Paging
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.common.utils.CreateDialogUtil
import ru.garnetix.databinding.DialogClusterBinding
import ru.garnetix.module.company.CreateAppointmentDialog
import ru.garnetix.module.navigation.catalog.map.container.CompanyBottomDialog
import ru.garnetix.module.navigation.more.chat.ChatContainer

class ClusterDialog : BaseBottomDialog(), ClusterView {
    private var binding: DialogClusterBinding? = null
    /**
     * Created in onCreate and bound to the RecyclerView in onViewCreated; each onLoadMore asks the
     * view model for the next page.
     */
    var paging: Paging? = null

    override val viewModel: ClusterViewModel by lazy {
        ViewModelProvider(this)[ClusterViewModel::class.java]
    }
    override var isToolbar: Boolean = true
    override val title: String? = ""
    val adapter: CompaniesAdapter by lazy {
        CompaniesAdapter(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogClusterBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableScrollView = true
        // Must run before paging and the title are set up, because both page loading and the title
        // count read the id list stored here.
        viewModel.readArgs(arguments)
        paging = object : Paging() {
            override fun onLoadMore(limit: Int, offset: Int) {
                viewModel.loadCompanies(limit, offset)
            }
        }
        // The view model also uses a fixed page size of 20, so this value and that one agree.
        paging?.limit = 20
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding?.rvList?.adapter = adapter
        paging?.bindRecyclerView(binding?.rvList)
        // The title counts all ids in the cluster, not the companies loaded so far; with no ids it
        // shows 0.
        toolbar?.setTitle(Garnetix.getStr(R.string.places, (viewModel.providerFullList.value?.size ?: 0).toString()))
        // The view model appends to one list and reposts it, so each post replaces the adapter's
        // items and redraws the whole list; a null value becomes an empty list.
        viewModel.loadedCompanies.observe(viewLifecycleOwner) { list ->
            (binding?.rvList?.adapter as CompaniesAdapter?)?.items = list ?: arrayListOf()
        }
    }

    override fun closeDialog(code: Int) {
        closeDialog()
    }

    override fun showCompany(company: CompanyInfo) {
        CompanyBottomDialog.newInstance(company)
            .show(parentFragmentManager)
    }

    override fun updatePaging(count: Int) {
        paging?.updateState(count)
    }

    override fun showChat(company: Company) {
        // When checkAuth returns false, the chat and booking actions stop here and nothing is
        // opened.
        if (!(context as MainInterface).checkAuth(childFragmentManager)) {
            return
        }
        val dialog = CreateDialogUtil(company)
        dialog.createDialog(viewModel)
        dialog.setDialogListener(object : CreateDialogUtil.DialogCreateListener {
            override fun onDialogCreated(args: Bundle) {
                // Once the chat is created, the container two levels up replaces its content with
                // the chat screen.
                parent?.parent?.replaceFragment(ChatContainer.newInstance(args))
            }
        })
    }

    override fun showBookingDialog(company: Company) {
        if (!(context as MainInterface).checkAuth(childFragmentManager)) {
            return
        }
        // Workers get EntryActivity, whose result comes back under Garnetix.ENTRY_CREATED; other
        // companies get an appointment dialog built from a CompanyInfo that holds only id and
        // name.
        if (company.isWorker) {
            context!!.startActivityForResult(EntryActivity.getIntent(context, company), Garnetix.ENTRY_CREATED)
        } else {
            val info = CompanyInfo()
            info.id = company.id
            info.name = company.companyName
            CreateAppointmentDialog
                .newInstance(info)
                .show(childFragmentManager)
        }
    }

    override fun route(company: Company) {
        // For latitude 55.75, longitude 37.61 and name "Cafe A" this gives geo:0,0?q=55.75,37.61
        // (Cafe%20A), a search at that point with the name as a label.
        val gmmIntentUri = Uri.parse("geo:0,0?q=${company.latLng.latitude},${company.latLng.longitude} (${Uri.encode(company.name)})")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        try {
            startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            showMessage(e.message ?: "")
        }
    }

    companion object {
        /**
         * The keys "loading" and "companies" must match the ones ClusterViewModel.readArgs reads.
         */
        fun newInstance(loadedCompanies: ArrayList<Company>?, allCompanies: ArrayList<Int>): ClusterDialog {
            val args = Bundle()
            val dialog = ClusterDialog()
            args.putParcelableArrayList("loading", loadedCompanies)
            args.putIntegerArrayList("companies", allCompanies)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the dialog does not keep a destroyed view hierarchy after its view
        // is gone.
        binding = null
    }
}
