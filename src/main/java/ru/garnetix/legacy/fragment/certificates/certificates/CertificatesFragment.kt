/*
 * Hosts the certificates list screen: it puts the list adapter on its RecyclerView, and the view
 * model pushes data in through the CertificatesView callbacks setData and
 * showEmptyListNotification. The binding exists only between onCreateView and onDestroyView, while
 * the adapter and the stored list outlive the view. A reload from the error view asks the view
 * model to load again.
 */
package ru.garnetix.legacy.fragment.certificates.certificates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import kotlin.collections.emptyList

import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.recycler.LayoutMarginDecoration
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.CertificateCityTemplateForm
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentCertificatesBinding

class CertificatesFragment : BaseAppFragment(), CertificatesView, ErrorView.ErrorListener {
    private var binding: FragmentCertificatesBinding? = null

    /**
     * Created on first use and kept for the fragment's whole life, so a recreated view reattaches
     * the same adapter and its rows.
     */
    private val adapter by lazy {
        CertificatesAdapter(CertificatesAdapterClickListener(this))
    }
    private var certificatesList: List<CertificateCityTemplateForm> = emptyList()

    override val viewModel: CertificatesViewModel by lazy {
        ViewModelProvider(this).get(CertificatesViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCertificatesBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.rvCertificates?.adapter = adapter

        binding?.rvCertificates?.addItemDecoration(
            LayoutMarginDecoration(2, Garnetix.getDimen(R.dimen.margin_16dp))

        )
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.certificates))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * A null list keeps the previously stored list but still clears the adapter.
     */
    override fun setData(certificatesList: List<CertificateCityTemplateForm>?) {
        if (certificatesList != null) {
            this.certificatesList = certificatesList
        }
        adapter.setItems(certificatesList)
    }

    /**
     * Reads the stored list, so it reflects the last setData call. The view model calls setData
     * before this.
     */
    override fun showEmptyListNotification() {
        binding?.tvEmpty?.visibility = if (certificatesList.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * init fetches again only while the view model holds no items.
     */
    override fun onReloadView() {
        viewModel.init()
    }

    companion object {
        fun newInstance(): CertificatesFragment =
            CertificatesFragment().apply {
                arguments = Bundle()
            }
    }
}
