/*
 * Shows one worker's profile: name, position, a circle-cropped photo, a description, popular
 * services and a gallery of work examples. The company is read from the arguments in onCreate and
 * the worker id in onViewCreated. query then loads the worker through the view model's repository,
 * unless the same worker is already held, and setupContentViews fills the binding. Taps either
 * open other fragments through parent or launch EntryActivity with the company, worker id and
 * toolbar color as extras. When the host is EntryActivity, the booking controls are hidden or
 * ignored.
 */
package ru.garnetix.module.worker

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.ImageAdapter
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentWorkerBinding
import ru.garnetix.legacy.adapter.GalleryAdapter
import ru.garnetix.legacy.fragment.AlbumFragment
import ru.garnetix.legacy.fragment.TextFragment
import ru.garnetix.module.service.ServiceDescriptionFragment
import ru.garnetix.module.service.ServicesFragment
import ru.garnetix.module.service.adapter.StickyServicesAdapter

/**
 * Listens to clicks on its own buttons and acts as the ErrorView listener, whose onReloadView
 * reruns query.
 */
class WorkerFragment : BaseAppFragment(), View.OnClickListener, ErrorView.ErrorListener {
    /**
     * Set in onCreateView and nulled in onDestroyView, so every view access goes through a
     * null-safe call.
     */
    private var binding: FragmentWorkerBinding? = null
    /**
     * Outlives the view, which lets query skip the network when the view is recreated for the same
     * worker id.
     */
    private var worker: Worker? = null
    private var company: Company? = null
    /**
     * Read from the "master_id" argument in onViewCreated before query runs; it is 0 when the
     * argument is absent.
     */
    private var workerID = 0

    /**
     * Replaced by the loaded worker's gallery. When it is empty, the work examples are hidden and
     * the all-services link may be hidden too.
     */
    private var imagesURLs = ArrayList<Image>()

    /**
     * Created lazily on first use in onCreate, where info visibility and currency are set before
     * any data arrives.
     */
    private val adapter: StickyServicesAdapter by lazy {
        StickyServicesAdapter(createServiceItemClick())
    }

    private val albumAdapter: GalleryAdapter by lazy {
        GalleryAdapter { _, position ->
            if (context is MainInterface) {
                // Opens the album at the tapped position with the whole image list.
                parent?.replaceFragment(AlbumFragment.newInstance(position, imagesURLs))
            }
        }
    }

    /**
     * Scoped to this fragment; supplies executeQuery, the repository and the error handlers that
     * query uses.
     */
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        AnalyticsHelper.sendView("Мастер", this)
        return FragmentWorkerBinding.inflate(inflater, container, false)
                .also { binding = it }
                .root
    }

    override fun onResume() {
        super.onResume()
        // Uses the company's own title when the company and its titles exist, otherwise the string
        // resource.
        context?.setCurrentTitle(
                company?.titles?.resource
                        ?: Garnetix.getStr(R.string.WORKER)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "beauty_shop" argument must hold a company, because the next lines dereference it
        // with !! and throw if it is missing.
        company = arguments?.getParcelable("beauty_shop")

        // Info buttons on service rows are shown only outside EntryActivity.
        adapter.setInfoVisible(context !is EntryActivity)
        adapter.setCurrency(company!!.currency)
    }

    private fun createServiceItemClick() = object : ServicesFragment.OnServiceClickLister {
        override fun onServicesClicked(service: Service) {
            // Inside EntryActivity, service taps are ignored.
            if (context is EntryActivity) return

            // Assumes the host implements MainInterface; checkAuth decides whether booking may
            // proceed.
            if ((context as MainInterface).checkAuth(childFragmentManager)) {
                val intent = Intent(activity, EntryActivity::class.java)
                intent.putExtra("beauty_shop", company)
                intent.putExtra("master_id", workerID)
                intent.putExtra("toolbar_color", context?.toolbarColor)
                intent.putExtra("service", service)
                // The tapped service is sent both on its own and as a one-element list under
                // "services".
                intent.putParcelableArrayListExtra("services", ArrayList<Service>().also {
                    it.add(service)
                })
                // Started on the activity with request code 2002, so the result arrives at the
                // activity rather than at this fragment.
                activity?.startActivityForResult(intent, 2002)
            }
        }

        override fun onInfoClicked(item: Service) {
            parent?.replaceFragment(
                    ServiceDescriptionFragment.newInstance(
                            company,
                            company?.currency,
                            item.id,
                            item.icon
                    )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recordButton?.setOnClickListener(this)
        binding?.recordButton?.visibility = if (context !is EntryActivity) View.VISIBLE else View.GONE

        // Must be set before query, which compares it with the held worker's id.
        workerID = arguments?.getInt("master_id") ?: 0

        binding?.descriptionButton?.setOnClickListener(this)
        binding?.workExamples?.adapter = albumAdapter
        query()
    }

    /**
     * The checks are independent ifs, and a view can match at most one binding field.
     */
    override fun onClick(v: View) {
        if (v === binding?.showAllWorkerServices) {
            startServicesFragment()
        }

        if (v === binding?.recordButton) {
            startRecord()
        }

        if (v === binding?.descriptionButton) {
            showDescriptionDialog()
        }

    }

    private fun showDescriptionDialog() {
        // Does nothing when no worker is loaded or it has no description.
        val description = worker?.description ?: return
        parent?.replaceFragment(TextFragment.newInstance(description))
    }

    private fun startRecord() {
        // Authorization is checked before the EntryActivity test, so checkAuth runs even when the
        // host is EntryActivity.
        if ((context as MainInterface).checkAuth(childFragmentManager)) {
            if (context is EntryActivity) {
                return
            }

            val intent = Intent(activity, EntryActivity::class.java).apply {
                putExtra("toolbar_color", context?.toolbarColor)
                putExtra("beauty_shop", company)
                putExtra("master_id", workerID)
            }
            requireActivity().startActivity(Intent(intent))
        }
    }

    /**
     * The !! calls require a loaded worker and company. The link's listener is attached in
     * setupPopularServices, which is reached only through setupContentViews.
     */
    private fun startServicesFragment() {
        val bundle = Bundle()
        bundle.putParcelable("beauty_shop", company)
        bundle.putInt("bsID", company!!.id)
        bundle.putInt("master_id", worker!!.id)
        bundle.putBoolean("visible", context !is EntryActivity)
        parent?.replaceFragment(
                ServicesFragment.newInstance(company!!, worker!!.id, context !is EntryActivity)
        )
    }

    private fun query() {
        // If the held worker already matches workerID, the views are rebuilt without a request.
        if (worker != null && worker != null && workerID == worker?.id) {
            setupContentViews()
        } else {
            showProgressBar()

            viewModel.executeQuery(viewModel.repository.apiLoadWorker(workerID), {
                // On error the progress bar stays and the previous worker is kept; the view
                // model's onError takes over.
                if (it.isError) {
                    viewModel.onError(it.error)
                    return@executeQuery
                }

                hideProgressBar()
                hideErrorView()
                worker = it.data
                // A missing gallery becomes an empty list, which hides the work examples section.
                imagesURLs = worker?.gallery ?: ArrayList()
                setupContentViews()
                context?.supportInvalidateOptionsMenu()
            }, viewModel::onGlobalError)
        }
    }

    private fun setupContentViews() {
        setupPopularServices()
        binding?.workerView?.visibility = View.VISIBLE

        // With no description, the button and text keep their layout defaults.
        if (worker != null && worker!!.hasDescription()) {
            binding?.descriptionButton?.visibility = View.VISIBLE
            binding?.tvDescription?.text = worker?.description
        }

        binding?.tvWorkerName?.text = worker?.username
        binding?.workerType?.text = worker?.post
        binding?.showAllWorkerServices?.text = company?.titles?.services
                ?: Garnetix.getStr(R.string.services)

        binding?.logo?.let { imageView ->
            context?.let {
                // The image is loaded with a circle crop.
                Glide.with(it)
                        .load(worker?.image)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageView)
            }
        }

        // An empty gallery hides the section instead of updating the adapter.
        if (imagesURLs.isEmpty()) {
            binding?.workExamples?.visibility = View.GONE
        } else {
            albumAdapter.setImagesURLs(imagesURLs.map<Image, ImageAdapter> { it } as ArrayList<ImageAdapter>)
        }
    }

    private fun setupPopularServices() {
        binding?.servicesList?.isNestedScrollingEnabled = false
        val services = worker?.serviceInfo?.services
        adapter.setAll(services)
        binding?.servicesList?.adapter = adapter

        // Hide the "all services" link when there are few services and no work examples
        if ((services?.size ?: 0) < 5 && imagesURLs.isEmpty()) {
            binding?.showAllWorkerServices?.visibility = View.GONE
        }
        binding?.showAllWorkerServices?.setOnClickListener(this)
    }

    override fun onReloadView() {
        query()
    }

    override fun onDestroyView() {
        // Cleared before super so no destroyed view is referenced afterwards.
        binding = null
        super.onDestroyView()
    }

    companion object {

        /**
         * Accepts a null company, but onCreate will throw unless a company was given.
         */
        fun newInstance(company: Company?, workerID: Int): WorkerFragment {
            val bundle = Bundle().apply {
                putParcelable("beauty_shop", company)
                putInt("master_id", workerID)
            }
            return WorkerFragment().apply { arguments = bundle }
        }
    }
}
