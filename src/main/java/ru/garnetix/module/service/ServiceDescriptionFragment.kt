/*
 * Shows the details of one service and lets the user book it. onCreate reads the company, worker
 * flag, ids and currency from the arguments, and onViewCreated wires the adapters and click
 * listeners. It then either queries the server or, when a service is already held from an earlier
 * view of this instance, rebuilds the views from the stored fields. A successful response fills
 * service, description, workers, services and gallery before setupViews draws them. The record
 * button and the worker rows both start EntryActivity for result, and every tap handler does
 * nothing while hosted in EntryActivity.
 */
package ru.garnetix.module.service

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Icon
import ru.garnetix.common.entity.ImageAdapter
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.request.ServiceDescriptionRequest
import ru.garnetix.common.entity.retrofit.response.ServiceDescriptionResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.databinding.FragmentServicesDescriptionBinding
import ru.garnetix.legacy.adapter.GalleryAdapter
import ru.garnetix.legacy.fragment.AlbumFragment
import ru.garnetix.legacy.fragment.TextFragment
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.module.service.adapter.WorkerServicesAdapter

class ServiceDescriptionFragment : BaseAppFragment(), View.OnClickListener, ErrorView.ErrorListener {
    private var binding: FragmentServicesDescriptionBinding? = null
    private var company: Company? = null
    private var currency: Currency? = null
    private var service: Service? = null
    private var description: String? = null
    /**
     * Emptied of nulls when filled from the response; an empty gallery hides the work examples
     * strip.
     */
    private var gallery = ArrayList<Icon>()
    /**
     * Indexed in step with services by row position, so both lists must be at least as long as any
     * row the adapter shows.
     */
    private var workers = ArrayList<Worker>()
    private var services = ArrayList<Service>()
    private var worker = false
    /**
     * Stays 0 when the argument is missing; query sends these two ids as they are.
     */
    private var serviceId = 0
    private var companyId = 0
    private val servicesAdapter by lazy { WorkerServicesAdapter(createServicesClickListener()) }
    private val albumAdapter by lazy {
        GalleryAdapter { view, position ->
            if (context is EntryActivity) return@GalleryAdapter
            // Opens the album at the tapped image, passing the whole gallery so it can page
            // through it.
            parent?.replaceFragment(AlbumFragment.newInstance(position, gallery))
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendView("Описание услуги", this)
        // Prefers the company's own service title and falls back to the string resource when the
        // company or its titles are null.
        context?.setCurrentTitle(company?.titles?.service ?: Garnetix.getStr(R.string.service_description))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written by newInstance; missing keys leave the defaults below.
        company = arguments?.getParcelable("beauty_shop") as Company?
        servicesAdapter.currency = company?.currency
        worker = arguments?.getBoolean("is_worker", false) ?: false
        serviceId = arguments?.getInt("service_id", 0) ?: 0
        companyId = arguments?.getInt("bsID", 0) ?: 0
        currency = arguments?.getParcelableExtra("currency", Currency::class.java)
    }

    private fun createServicesClickListener(): SimpleItemClickListener {
        return SimpleItemClickListener { _, position ->
            if (context is EntryActivity) return@SimpleItemClickListener
            // Takes the tapped row's entry and gives it the id and name of the service shown on
            // this screen, so the booking names this service for the chosen worker.
            val selectedServices = arrayListOf(services[position])
            val selectedService = service
            if (selectedService != null) {
                selectedServices[0].id = selectedService.id
                selectedServices[0].name = selectedService.name
            }
            activity?.startActivityForResult(Intent(activity, EntryActivity::class.java).apply {
                putExtra("beauty_shop", company)
                company?.let { company ->
                    if (company.isWorker) {
                        putExtra("master_id", company.workerID)
                    }
                }
                // Set after the company's workerID, so this worker's id is the value the intent
                // carries.
                putExtra("master_id", workers[position].id)
                putParcelableArrayListExtra("services", selectedServices)
            }, 2002)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        AnalyticsHelper.sendView("Услуга", this)
        binding = FragmentServicesDescriptionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside the booking flow itself there is nothing to book again, so the button is removed.
        if (context is EntryActivity) {
            binding?.recordButton?.visibility = View.GONE
        }
        binding?.workExamples?.adapter = albumAdapter
        if (worker) {
            binding?.workersArea?.visibility = View.GONE
        }
        // Lets the list scroll together with its parent instead of on its own.
        binding?.workersList?.isNestedScrollingEnabled = false
        binding?.workersList?.adapter = servicesAdapter
        binding?.descriptionButton?.setOnClickListener(this)
        binding?.recordButton?.setOnClickListener(this)
        // A held service means data was already loaded before the view was recreated, so no second
        // request is made.
        if (service == null) {
            query()
        } else {
            setupViews()
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.record_button) {
            if (context is EntryActivity) return
            activity?.startActivityForResult(Intent(activity, EntryActivity::class.java).apply {
                putExtra("beauty_shop", company)
                company?.let { company ->
                    if (company.isWorker) {
                        putExtra("master_id", company.workerID)
                    }
                }
                putParcelableArrayListExtra("services", arrayListOf(service))
            }, 2002)
        }
        if (view.id == R.id.description_button) {
            // Only reached when setupViews has made this button visible, which happens only for a
            // non-null description.
            parent?.replaceFragment(TextFragment.newInstance(description!!))
        }
    }

    private fun setupViews() {
        binding?.serviceView?.visibility = View.VISIBLE
        description?.let {
            binding?.descriptionButton?.visibility = View.VISIBLE
            binding?.tvDescription?.text = description
        }
        binding?.tvWorkersName?.text = company?.titles?.resource ?: Garnetix.getStr(R.string.workers)
        // Rows pair services and workers by index, which the click listener relies on.
        servicesAdapter.setData(services, workers)

        service?.let { service ->
            binding?.tvName?.text = service.name
            // Example: cost 0.0 shows the free text; cost 1500.0 with floating true and currency
            // abbreviation X gives the "from" string, then " 1500.0 X".
            binding?.cost?.text = if (service.cost == 0.0f) getString(R.string.for_free) else StringBuilder().apply {
                append(if (service.floating) Garnetix.getStr(R.string.from_ot) else "").append(" ")
                append(service.cost).append(" ").append(currency?.abbr ?: "")
            }.toString()
            binding?.time?.text = DateUtil.getUiTime(service.time, true)
        }
        // The album adapter is only fed when there are images.
        if (gallery.isEmpty()) {
            binding?.workExamples?.visibility = View.GONE
        } else {
            albumAdapter.setImagesURLs(ArrayList<ImageAdapter>(gallery))
        }
        // A placeholder is shown until the medium icon loads, then the image is center-cropped
        // with rounded corners of the margin_12dp size.
        binding?.ivAddIcon?.let {
            Glide.with(it)
                .load(service?.icon?.medium)
                .apply(
                    RequestOptions()
                        .placeholder(Garnetix.getDrwbl(R.drawable.ic_icon_dummy))
                        .transforms(CenterCrop(),
                            RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp)))
                )
                .into(it)
        }
    }

    /**
     * Created on first use and scoped to this fragment; query runs requests and routes errors
     * through it.
     */
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    fun query() {
        // Hidden only on the success branch; failures go to the view model's global error
        // handling.
        showProgressBar()
        viewModel.executeQuery(RepositoryImpl.getInstance()
            .apiLoadServiceDescription(ServiceDescriptionRequest(serviceId, companyId)),
            { response: ServiceDescriptionResponse ->
                when {
                    response.isError -> {
                        viewModel.onGlobalError(response.error)
                    }
                    else -> {
                        hideProgressBar()
                        hideErrorView()
                        service = response.data.service
                        // Replaces the icon from the response with the one passed to newInstance,
                        // or with null when none was passed.
                        service?.icon = arguments?.getParcelableExtra("image", Icon::class.java)
                        description = response.data.description
                        // A null worker list becomes empty so setData and the click listener
                        // always get a list.
                        workers = response.data.workerSiblings ?: ArrayList()
                        services = response.data.services
                        // A null gallery becomes empty and null images are dropped.
                        gallery = ArrayList(response.data.gallery.orEmpty().filterNotNull())
                        setupViews()
                    }
                }
            }) { e ->
            viewModel.onGlobalError(e)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views; every binding access is null-safe, so a response arriving after this
        // only skips the view updates.
        binding = null
    }
    override fun onReloadView() {
        // Called when the error view asks for a retry and sends the same request again.
        query()
    }

    companion object {
        @JvmStatic
        fun newInstance(company: Company?, currency: Currency?, serviceID: Int, icon: Icon?): ServiceDescriptionFragment {
            val bundle = Bundle()
            bundle.putParcelable("beauty_shop", company)
            bundle.putInt("service_id", serviceID)
            // Without a company the id is 0 and is still sent in the request.
            bundle.putInt("bsID", company?.id ?: 0)
            bundle.putBoolean("is_worker", company?.isWorker ?: false)
            // Read back in query to replace the loaded service's icon.
            bundle.putParcelable("image", icon)
            bundle.putParcelable("currency", currency)
            val fragment = ServiceDescriptionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
