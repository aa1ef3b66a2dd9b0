/*
 * Shows one group service of a company: arguments supply the company, its name and warning, and
 * the service id, and the view model loads the service and calls back updateView. updateView fills
 * the image, title, price, tags, description and workers, and keeps the service in a field. A
 * recreated view then renders from that field instead of loading again. Share sends the service
 * name, company name and URL as plain text. The record button opens the entry-time screen once an
 * auth check passes. Binding is null after onDestroyView, so every view access uses safe calls.
 */
package ru.garnetix.legacy.fragment.groupService.groupServiceItem

import android.content.Intent
import android.os.Bundle
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.groupservice.GroupService
import ru.garnetix.common.utils.GarnetixUtils
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentGroupServiceBinding
import ru.garnetix.legacy.fragment.groupService.adapter.GroupServiceTagAdapter
import ru.garnetix.legacy.fragment.groupService.adapter.GroupServiceWorkerAdapter
import ru.garnetix.legacy.fragment.groupService.entryTime.GroupServiceEntryTimeFragment

class GroupServiceFragment : BaseAppFragment(), GroupServiceView, ErrorView.ErrorListener {

    /**
     * Scoped to this fragment, so the instance lives as long as the fragment, not its view.
     */
    override val viewModel: GroupServiceViewModel by lazy {
        ViewModelProvider(this).get(GroupServiceViewModel::class.java)
    }
    private var binding: FragmentGroupServiceBinding? = null
    /**
     * Stays 0 when no company was passed, and 0 is then sent to the load request.
     */
    private var companyId: Int = 0
    private var company: Company? = null
    private var companyName: String? = null
    private var warning: String? = null
    private var serviceId: String? = null
    private val tagAdapter by lazy {
        // Tag clicks are ignored.
        GroupServiceTagAdapter { _, _ -> }
    }
    private val workerAdapter by lazy { GroupServiceWorkerAdapter() }

    private var groupService: GroupService? = null

    companion object {
        @JvmStatic
        fun newInstance(company: Company?, id: String?) = GroupServiceFragment().apply {
            arguments = Bundle().apply {
                putInt("bsID", company?.id ?: 0)
                putParcelable("beauty_shop", company)
                putString("group_service_id", id)
                putString("company_name", company?.companyName)
                putString("message", company?.warning)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarEnabled(false)
        arguments?.getInt("bsID")?.also { companyId = it }
        arguments?.getString("company_name")?.also { companyName = it }
        arguments?.getParcelableExtra("beauty_shop", Company::class.java)?.also { company = it }
        arguments?.getString("message")?.also { warning = it }
        arguments?.getString("group_service_id")?.also { serviceId = it }
    }

    override fun onResume() {
        super.onResume()
        context?.hideToolbar()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGroupServiceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tags?.adapter = tagAdapter
        binding?.rvWorkers?.adapter = workerAdapter
        binding?.btnRecord?.background = GarnetixUtils.createBackground(Garnetix.getClr(R.color.colorAccent), 80, 0)
        // The blur, the specialists title and the record button stay hidden until updateView has
        // data to show.
        binding?.blur?.visibility = View.GONE
        binding?.tvSpecialistsTitle?.visibility = View.GONE
        binding?.btnRecord?.visibility = View.GONE
        binding?.tvSpecialistsTitle?.text = company?.titles?.resources ?: Garnetix.getStr(R.string.workers)
        setListeners()
        // A cached service means the view was rebuilt after an earlier load. Otherwise a load
        // starts, with a null service id sent as 0.
        groupService?.also { updateView(it) } ?: run { viewModel.init(companyId, serviceId?.toInt() ?: 0) }
    }

    private fun setListeners() {
        binding?.btnBack?.setOnClickListener {
            parent?.popBackStack()
        }
        binding?.icShare?.setOnClickListener {
            // Sharing does nothing until the service has loaded.
            groupService ?: return@setOnClickListener
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                Garnetix.getStr(
                    R.string.share_service_text,
                    groupService!!.name,
                    companyName,
                    groupService!!.url
                )
            )
            sendIntent.type = "text/plain"
            startActivity(
                Intent.createChooser(
                    sendIntent,
                    resources.getText(
                        R.string.share
                    )
                )
            )
        }
        // The entry-time fragment gets the same argument bundle, so it reads the same company and
        // service id keys.
        val fragment = GroupServiceEntryTimeFragment()
        fragment.arguments = arguments
        binding?.btnRecord?.setOnClickListener {
            // The host activity must implement MainInterface, and the screen opens only when
            // checkAuth returns true.
            if ((context as MainInterface).checkAuth(childFragmentManager))
                parent?.replaceFragment(fragment)
        }
        binding?.btnReadMore?.setOnClickListener {
            binding?.btnReadMore?.visibility = View.GONE
            binding?.tvDesc?.maxLines = Integer.MAX_VALUE
        }
    }

    override fun updateView(groupService: GroupService) {
        binding?.tvSpecialistsTitle?.visibility = View.VISIBLE
        this.groupService = groupService
        // A disabled service shows no record button.
        binding?.btnRecord?.visibility = if (groupService.disable) View.GONE else View.VISIBLE
        binding?.image?.let { view ->
            context?.also {
                Glide.with(it)
                    .load(groupService.image).apply(RequestOptions.noTransformation()).into(view)
            }
        }
        binding?.blur?.visibility = View.VISIBLE
        binding?.tvTitle?.text = groupService.name
        // A null or non-numeric cost counts as 0 and shows the free label. For example, cost
        // "1500" with costFloating set shows the "from" text, then 1500, then the currency
        // abbreviation.
        val price = groupService.cost?.toFloatOrNull() ?: 0f
        if (price == 0F) binding?.tvPrice?.text = Garnetix.getStr(R.string.for_free)
        else {
            binding?.tvPrice?.visibility = View.VISIBLE
            binding?.tvPrice?.text = "${
                if (groupService.costFloating) {
                    "${Garnetix.getStr(R.string.from_ot)} ${groupService.cost}"
                } else {
                    groupService.cost.toString()
                }
            } ${groupService.currency?.abbr}"
        }
        tagAdapter.setAll(groupService.tags)
        binding?.tvDesc?.text = groupService.description
        workerAdapter.setAll(groupService.workers ?: ArrayList())
        // Show "read more" only once the description has been laid out and turned out ellipsized
        binding?.tvDesc?.postDelayed({
            // The layout is null if the text has not been laid out yet; the read-more button then
            // keeps its current visibility.
            val layout: Layout? = binding?.tvDesc?.layout
            if (layout != null) {
                val lines = layout.lineCount

                @Suppress("SimplifyBooleanWithConstants")
                if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0 == true) {
                    binding?.btnReadMore?.visibility = View.VISIBLE
                } else {
                    binding?.btnReadMore?.visibility = View.GONE
                }
            }
        }, 50)
    }

    override fun onDestroyView() {
        // Cleared before super, so a pending delayed layout check finds no binding and does
        // nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onReloadView() {
        // Retry from the error view repeats the first load with the same ids.
        viewModel.init(companyId, serviceId?.toInt() ?: 0)
    }
}
