/*
 * Shows the details of one group service. onCreate reads the company and service ids from the
 * arguments, onCreateView builds GroupServiceBinding by hand, and onViewCreated sets offsets and
 * adapters and hides the content until data arrives. If no service has been loaded yet,
 * GroupServiceViewModel.init starts a load; otherwise the stored service is shown again.
 * showGroupService fills the views and the two adapters, and several header and footer controls
 * call reload to request the same ids again. binding exists only between onCreateView and
 * onDestroyView, which is why every access is null-safe.
 */
package ru.garnetix.feature_appointments_group.item

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.groupservice.GroupService
import ru.garnetix.common.utils.DateUtils
import ru.garnetix.feature_appointments_group.R
import unnamed.AddressListener
import unnamed.BundleUtils
import unnamed.GroupServiceBinding
import unnamed.GroupServiceView
import unnamed.TagsAdapter
import unnamed.ViewUtils
import unnamed.WorkersAdapter
import unnamed.onBackPressedSupport

class GroupServiceFragment : BaseAppFragment(), GroupServiceView, AddressListener {

    private var popupMenu: PopupMenu? = null
    private var groupServiceId: String? = null
    /**
     * Stays 0 when the arguments carry no "bsID".
     */
    private var beautyShopId: Int = 0
    /**
     * Set in showGroupService and not cleared in onDestroyView, so a recreated view can show it
     * without fetching it again.
     */
    private var groupService: GroupService? = null
    private var binding: GroupServiceBinding? = null
    private var companyName: String? = null
    private var company: Company? = null
    private var seasonTicketId: String? = null

    /**
     * Created once per fragment and attached again to the new lists each time the view is
     * recreated.
     */
    private val tagsAdapterLazy = lazy { TagsAdapter() }
    private val workersAdapterLazy = lazy { WorkersAdapter() }

    private val viewModelLazy = lazy { GroupServiceViewModel() }
    override fun createPresenter(): BasePresenter<*> = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarEnabled = false
        // Missing keys leave the int at 0 and the strings and company at null.
        arguments?.apply {
            beautyShopId = getInt("bsID", 0)
            companyName = getString("company_name")
            company = BundleUtils.getParcelableCompat(this, Company::class.java, "beauty_shop")
            groupServiceId = getString("group_service_id")
            seasonTicketId = getString("season_ticket_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.group_service_fragment, container, false)
        // id always holds the last lookup, so the exception at the end names exactly the first
        // child that was missing.
        var id = R.id.appBar
        val appBar = ViewBindings.findChildViewById<View>(view, id)
        if (appBar != null) {
            id = R.id.appBarShadow
            val appBarShadow = ViewBindings.findChildViewById<ImageView>(view, id)
            if (appBarShadow != null) {
                id = R.id.clientAppointmentStatus
                val clientAppointmentStatus = ViewBindings.findChildViewById<TextView>(view, id)
                if (clientAppointmentStatus != null) {
                    id = R.id.clientAppointmentStatusLabel
                    val clientAppointmentStatusLabel = ViewBindings.findChildViewById<TextView>(view, id)
                    if (clientAppointmentStatusLabel != null) {
                        id = R.id.collapsingToolbarLayout
                        val collapsingToolbarLayout = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (collapsingToolbarLayout != null) {
                            id = R.id.collapsingToolbarLayoutToolbar
                            val collapsingToolbarLayoutToolbar = ViewBindings.findChildViewById<ImageView>(view, id)
                            if (collapsingToolbarLayoutToolbar != null) {
                                id = R.id.container
                                val containerView = ViewBindings.findChildViewById<NestedScrollView>(view, id)
                                if (containerView != null) {
                                    id = R.id.content
                                    val content = ViewBindings.findChildViewById<RelativeLayout>(view, id)
                                    if (content != null) {
                                        id = R.id.disableHolder
                                        val disableHolder = ViewBindings.findChildViewById<RecyclerView>(view, id)
                                        if (disableHolder != null) {
                                            id = R.id.fabAdd
                                            val fabAdd = ViewBindings.findChildViewById<RecyclerView>(view, id)
                                            if (fabAdd != null) {
                                                id = R.id.fabNavigation
                                                val fabNavigation = ViewBindings.findChildViewById<TextView>(view, id)
                                                if (fabNavigation != null) {
                                                    id = R.id.groupServiceDescr
                                                    val groupServiceDescr = ViewBindings.findChildViewById<TextView>(view, id)
                                                    if (groupServiceDescr != null) {
                                                        id = R.id.groupServiceDuration
                                                        val groupServiceDuration = ViewBindings.findChildViewById<TextView>(view, id)
                                                        if (groupServiceDuration != null) {
                                                            id = R.id.groupServiceOrigin
                                                            val groupServiceOrigin = ViewBindings.findChildViewById<TextView>(view, id)
                                                            if (groupServiceOrigin != null) {
                                                                id = R.id.groupServiceTags
                                                                val groupServiceTags = ViewBindings.findChildViewById<TextView>(view, id)
                                                                if (groupServiceTags != null) {
                                                                    // The layout root has to be a ConstraintLayout,
                                                                    // because it becomes the binding root and the
                                                                    // returned view.
                                                                    val constraintLayout = view as ConstraintLayout
                                                                    binding = GroupServiceBinding(
                                                                        constraintLayout,
                                                                        appBar, appBarShadow, clientAppointmentStatus,
                                                                        clientAppointmentStatusLabel, collapsingToolbarLayout,
                                                                        collapsingToolbarLayoutToolbar, containerView, content,
                                                                        disableHolder, fabAdd, fabNavigation, groupServiceDescr,
                                                                        groupServiceDuration, groupServiceOrigin, groupServiceTags
                                                                    )
                                                                    return constraintLayout
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any required child is missing, because each lookup only continues
        // into the next on success.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Listeners are detached before the popup is dismissed and dropped. Nulling binding turns
     * later callbacks into no-ops, including the delayed scroll posted from showGroupService.
     */
    override fun onDestroyView() {
        popupMenu?.setOnMenuItemClickListener(null)
        popupMenu?.setOnDismissListener(null)
        popupMenu?.dismiss()
        popupMenu = null
        binding = null
        super.onDestroyView()
    }

    /**
     * The activity toolbar is hidden again on every resume, since this screen draws its own
     * header.
     */
    override fun onResume() {
        super.onResume()
        (activity as BaseActivity<*>?)?.setToolbarVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val params: ViewGroup.MarginLayoutParams =
            (binding?.toolbarLayout?.layoutParams as ConstraintLayout.LayoutParams)
        // getIdentifier returns 0 when there is no such resource, so result stays 0 and only the
        // spacing is applied.
        val resourceId: Int =
            App.getContext().resources.getIdentifier("status_bar_height", "dimen", "android")
        var result = 0
        if (resourceId > 0) {
            result = App.getDimensionPixelSize(resourceId)
        }
        // The top margin is the extra-large spacing plus the status bar height: for example, 32 px
        // plus 72 px gives 104 px.
        params.setMargins(
            0,
            App.getDimensionPixelSize(R.dimen.comon_spacing_xlarge) + result,
            0,
            0
        )
        binding?.toolbarLayout?.layoutParams = params
        binding?.scrollView?.apply {
            // The scroll view is offset by the same spacing plus the toolbar height, so its
            // content starts below the header.
            ViewUtils.applyTopOffset(
                this,
                App.getDimensionPixelSize(R.dimen.comon_spacing_xlarge) + App.getDimensionPixelSize(R.dimen.main_toolbar_height),
                2
            )
        }
        binding?.footer?.apply {
            ViewUtils.applyOffsets(
                this,
                App.getDimensionPixelSize(R.dimen.comon_spacing_xlarge),
                App.getDimensionPixelSize(R.dimen.comon_spacing_xlarge)
            )
        }
        binding?.tagsList?.adapter = tagsAdapterLazy.value
        binding?.workersList?.adapter = workersAdapterLazy.value

        // The content, the resources title and the footer stay hidden until showGroupService makes
        // them visible.
        binding?.content?.visibility = View.GONE
        binding?.resourcesTitle?.visibility = View.GONE
        binding?.footer?.visibility = View.GONE

        binding?.resourcesTitle?.text = company?.titles?.resources ?: App.getString(R.string.menu_services)
        // Tapping the image goes through the same back handling as the system back press.
        binding?.image?.setOnClickListener { onBackPressed() }
        // The header button, the header icon, the footer and the footer button all repeat the load
        // with the same ids.
        binding?.headerButton?.setOnClickListener {
            reload()
        }
        binding?.headerIcon?.setOnClickListener {
            reload()
        }
        binding?.footer?.setOnClickListener {
            reload()
        }
        binding?.footerButton?.setOnClickListener {
            reload()
        }

        // With no service yet, the load starts with groupServiceId parsed as an Int, or 0 when it
        // is null; otherwise the stored service is rebound with no request.
        groupService.let {
            if (it == null) {
                viewModelLazy.value.init(
                    beautyShopId,
                    groupServiceId?.toInt() ?: 0
                )
            } else {
                showGroupService(it)
            }
        }
    }

    /**
     * Uses the ids from onCreate, so repeated calls always ask for the same service.
     */
    override fun reload() {
        viewModelLazy.value.init(
            beautyShopId,
            groupServiceId?.toInt() ?: 0
        )
    }

    /**
     * Forwards the decision to onBackPressedSupport, whose result the host dialog uses to decide
     * whether to pop or dismiss.
     */
    override fun onBackPressed(): Boolean = onBackPressedSupport(this)

    /**
     * Stores the service for view recreation, shows the resources title and enables the info item
     * if the popup exists.
     */
    fun showGroupService(service: GroupService) {
        binding?.resourcesTitle?.visibility = View.VISIBLE
        groupService = service
        popupMenu?.menu?.findItem(R.id.groupServiceActionInfo)?.isEnabled = true

        // A disabled service hides the footer with its reload button.
        binding?.footer?.visibility = if (service.disable) View.GONE else View.VISIBLE

        binding?.apply {
            // The image loads only while the fragment is attached, because Glide needs the
            // activity here.
            val context = activity as BaseActivity<*>?
            context?.let {
                Glide.with(it)
                    .load(service.image).apply(RequestOptions.circleCropTransform()).into(image)
            }
            content.visibility = View.VISIBLE
            name.text = service.name

            // check if amount is number and display result

            val amount = service.cost?.toFloatOrNull() ?: 0f
            // A null, non-numeric or zero cost such as "abc" or "0.0" becomes 0f and shows the off
            // text; the cost view's visibility is not changed on this path.
            if (amount == 0f) cost.text = App.getString(R.string.shop_services_client_off)
            else {
                cost.visibility = View.VISIBLE
                // For cost "1500" with costFloating set, the text is the floating-cost string, a
                // space and 1500, followed by a space and the currency abbreviation when there is
                // one.
                cost.text = (if (service.costFloating) App.getString(R.string.serviceCostFloating) + " " + service.cost
                else service.cost.toString()) + (service.currency?.getAbbr()?.let { " $it" } ?: "")
            }

            duration.text = DateUtils.formatDuration(service.duration, true)
        }

        // Null tag or worker lists become empty lists, and notifyDataSetChanged redraws each list
        // in full.
        tagsAdapterLazy.value.items = service.tags ?: arrayListOf()
        tagsAdapterLazy.value.notifyDataSetChanged()

        binding?.description?.text = service.description

        workersAdapterLazy.value.items = service.workers ?: arrayListOf()
        workersAdapterLazy.value.notifyDataSetChanged()

        // Posted with a 50 ms delay, so it runs on a later pass of the main thread after this
        // method returns and does nothing if binding has been cleared by then.
        binding?.description?.postDelayed({ binding?.scrollView?.scrollTo(0, 0) }, 50)
    }

}
