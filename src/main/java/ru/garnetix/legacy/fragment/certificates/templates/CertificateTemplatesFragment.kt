/*
 * Shows a company's certificate templates and opens the chosen template's screen on tap. The
 * company arrives in the arguments, is read in onCreate, and drives a repository query. The
 * query's result gets the company's currency and is kept in templatesList, then pushed to the
 * adapter. The list and the adapter live on the fragment, so a recreated view reuses them without
 * reloading.
 */
package ru.garnetix.legacy.fragment.certificates.templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.CertificateTemplate
import ru.garnetix.common.entity.Company
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentCertificatesTemplatesBinding
import ru.garnetix.legacy.fragment.certificates.template.CertificateTemplateFragment

class CertificateTemplatesFragment : BaseAppFragment(),
    CertificateTemplatesAdapter.TemplateItemClickListener {

    /**
     * The key "beauty_shop" must match the one read in onCreate; a null company is stored as is
     * and later disables loading.
     */
    companion object {
        @JvmStatic
        fun newInstance(company: Company?) =
            CertificateTemplatesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("beauty_shop", company)
                }
            }
    }

    /**
     * Set only between onCreateView and onDestroyView and null outside that span, hence the safe
     * calls.
     */
    private var binding: FragmentCertificatesTemplatesBinding? = null

    private var company: Company? = null

    /**
     * Outlives the view, so coming back from the back stack reuses loaded data instead of querying
     * again.
     */
    private var templatesList: List<CertificateTemplate> = ArrayList()

    /**
     * Created once per fragment with this fragment as listener, then attached to each new
     * RecyclerView.
     */
    private var certificateTemplateAdapter = CertificateTemplatesAdapter(this)

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once at creation; stays null when the arguments lack the key.
        company = arguments?.getParcelableExtra("beauty_shop", Company::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCertificatesTemplatesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume so the title is restored every time this screen returns to the front.
        context?.setCurrentTitle(Garnetix.getStr(R.string.text_title_templates))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.rvTemplates?.adapter = certificateTemplateAdapter
        certificateTemplateAdapter.setItems(templatesList)

        // An empty list means nothing has loaded yet, or the query returned nothing, so a query
        // runs on each new view until data arrives.
        if (templatesList.isEmpty()) {
            loadCertificates()
        } else {
            certificateTemplateAdapter.setItems(templatesList)
        }
    }

    override fun onClickItem(item: CertificateTemplate) {
        // Replaces the current screen with the chosen template's screen for the same company; a
        // template without an id is sent as 0.
        parent?.replaceFragment(
            CertificateTemplateFragment.newInstance(
                company,
                itemId = item.id ?: 0
            )
        )
    }

    private fun loadCertificates() {
        // Without a company no query is made and the list stays empty.
        company?.let { company ->
            viewModel.executeQuery(
                RepositoryImpl.getInstance().getCertificateTemplates(company.id),
                {
                    templatesList = it.data
                    // Sets each template's currency to the company's in place; the list returned
                    // by map is not used.
                    templatesList.map {
                        it.currency = company.currency
                    }
                    certificateTemplateAdapter.setItems(templatesList)
                },
                {
                    // Failures go to the view model, and the list keeps its previous contents.
                    viewModel.onError(it)
                }
            )
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter and clearing the binding keep the fragment-held adapter from
        // keeping the destroyed views alive.
        binding?.rvTemplates?.adapter = null
        binding = null
        super.onDestroyView()
    }
}
