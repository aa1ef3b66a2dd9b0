/*
 * Shows the certificate templates of the Company passed in the arguments as a RecyclerView list.
 * onCreate reads the company. onCreateView builds the binding. onViewCreated attaches the adapter
 * and shows any templates already loaded, and it fetches the company's loyalty data only when none
 * are held. The certificates list and the adapter live on the fragment instance, not on the view,
 * so they outlast onDestroyView and are reused when the view is rebuilt.
 */
package ru.garnetix.feature_certificates.templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import ru.garnetix.common.AppResources
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.Company
import ru.garnetix.feature_certificates.R
import unnamed.AppViewModel
import unnamed.ArgumentsCompat
import unnamed.CertificateTemplatesAdapter
import unnamed.CertificateTemplatesBinding
import unnamed.setupListDecorator

class CertificateTemplatesFragment : BaseAppFragment() {

    private var binding: CertificateTemplatesBinding? = null

    /**
     * Holds the last loaded templates. Its starting value is an ArrayList, which the casts to
     * ArrayList<Any> in onViewCreated and loadCertificates need at runtime.
     */
    private var certificates: List<Any> = ArrayList()
    /**
     * The adapter is created once per fragment and is reattached to each new RecyclerView, so it
     * keeps its items between views.
     */
    private val adapter = CertificateTemplatesAdapter().apply {
        adapterClickListener = this@CertificateTemplatesFragment
        items = ArrayList()
    }
    /**
     * Stays null when there are no arguments or no "beauty_shop" entry, and then loadCertificates
     * sends no request.
     */
    private var company: Company? = null
    override val viewModel: AppViewModel by lazy { ViewModelProvider(this)[AppViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        company = arguments?.let { ArgumentsCompat.getParcelable(it, Company::class.java, "beauty_shop") }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_certificate_templates, container, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
        // If the RecyclerView is not in the inflated layout, the method throws with that id's
        // resource name instead of returning a view.
        if (recyclerView != null) {
            val layout = view as ConstraintLayout
            binding = CertificateTemplatesBinding(layout, recyclerView, 1)
            return layout
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after its view is destroyed, while the list data
        // stays.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        (activity as BaseActivity?)?.setTitleText(AppResources.getString(R.string.certificates_template))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { (it.recyclerView as RecyclerView).setupListDecorator() }
        binding?.let { (it.recyclerView as RecyclerView).adapter = adapter }
        // Shows the cached list at once, so a rebuilt view is filled before any request is made.
        adapter.items = certificates as ArrayList<Any>
        adapter.notifyDataSetChanged()
        // Example: on the first open the list is empty and a request is made. After a return from
        // the back stack the view is rebuilt, the list still holds the templates, and no request
        // is made. A company with no templates is requested again each time the view is created.
        if (certificates.isEmpty()) {
            loadCertificates()
        } else {
            adapter.items = certificates as ArrayList<Any>
            adapter.notifyDataSetChanged()
        }
    }

    private fun loadCertificates() {
        company?.let {
            // The second lambda gets the loyalty result, replaces certificates and redraws. The
            // third lambda is empty, so that path leaves the list as it was.
            viewModel.execute({
                DataRepository.getInstance().loyalty(it.id)
            }, { loyalty ->
                certificates = loyalty.certificateTemplates
                adapter.items = certificates as ArrayList<Any>
                adapter.notifyDataSetChanged()
            }, { })
        }
    }

}
