/*
 * Shows a company's profile screen: a collapsing header with logo, background, schedule, awards
 * and contact buttons, and below it a list of widgets built by CompanyWidgetFactory from one
 * CompanyInfo. The company comes either as a parcel in the arguments or is loaded by id in
 * execute(), which also fetches the first page of reviews before the header and widgets are
 * filled. Clicks from the widgets arrive through the listener list made in initCallback() and are
 * turned into navigation via route(), dialogs or activity starts. Review and favorite changes
 * update the shared company object in place and then rebuild the widget list through setupViews().
 */
package ru.garnetix.module.company

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.CropTransform
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.base.getClr
import ru.garnetix.common.base.getDrwbl
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.base.recycler.LayoutMarginDecoration
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.network.error.flat
import ru.garnetix.common.entity.Appointment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Deal
import ru.garnetix.common.entity.ImageAdapter
import ru.garnetix.common.entity.PhotoUiCommon
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.retrofit.request.ReviewsListRequest
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import ru.garnetix.common.utils.CreateDialogUtil
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.common.utils.GoogleTabsUtils
import ru.garnetix.databinding.FragmentCompanyBinding
import ru.garnetix.feature_photo_preview.PhotoPreviewFragment
import ru.garnetix.feature_reviews.add_review.comments.CommentsFragment
import ru.garnetix.feature_reviews.add_review.complaint.ComplaintDialog
import ru.garnetix.feature_reviews.add_review.main.MainReviewDialog
import ru.garnetix.feature_reviews.add_review.review.AddReviewDialog
import ru.garnetix.legacy.dialog.CallDialog
import ru.garnetix.legacy.dialog.DeleteDialog
import ru.garnetix.legacy.fragment.AlbumFragment
import ru.garnetix.legacy.fragment.MapFragment
import ru.garnetix.legacy.fragment.certificates.template.CertificateTemplateFragment
import ru.garnetix.legacy.fragment.certificates.templates.CertificateTemplatesFragment
import ru.garnetix.legacy.fragment.groupService.entryTime.GroupServiceEntryTimeFragment
import ru.garnetix.legacy.fragment.groupService.groupServiceItem.GroupServiceFragment
import ru.garnetix.legacy.fragment.groupService.groupServices.GroupServicesFragment
import ru.garnetix.legacy.listener.company.CollectionClickListener
import ru.garnetix.legacy.listener.company.ItemClickListener
import ru.garnetix.legacy.listener.company.LinkClickListener
import ru.garnetix.legacy.listener.company.MoreClickListener
import ru.garnetix.legacy.listener.company.ReviewClickListener
import ru.garnetix.legacy.listener.dashboard.DashboardEvent
import ru.garnetix.legacy.listener.dashboard.ExamplesClickListener
import ru.garnetix.module.company.adapter.AwardsYearsAdapter
import ru.garnetix.module.company.adapter.CompanyInfoAdapter
import ru.garnetix.module.company.adapter.LinksAdapter
import ru.garnetix.module.company.view.CompanyWidget
import ru.garnetix.module.company.view.GroupServicesWidget
import ru.garnetix.module.navigation.catalog.map.container.CompanyBottomDialog
import ru.garnetix.module.navigation.dashboard.DashboardFragment
import ru.garnetix.module.navigation.dashboard.ExamplesFragment
import ru.garnetix.module.navigation.deal.DealFragment
import ru.garnetix.module.navigation.deal.DealsWrapper
import ru.garnetix.module.navigation.more.chat.ChatContainer
import ru.garnetix.module.review.ComplaintBottomDialog
import ru.garnetix.module.review.ReviewsFragment
import ru.garnetix.module.service.ServiceDescriptionFragment
import ru.garnetix.module.service.ServicesFragment
import ru.garnetix.module.worker.WorkerContainer

class CompanyFragmentV2 : BaseAppFragment(), View.OnClickListener, Toolbar.OnMenuItemClickListener, ErrorView.ErrorListener {

    /**
     * View binding; it is set in onCreateView and cleared in onDestroyView, so code that runs
     * after async work must treat it as possibly null.
     */
    private var binding: FragmentCompanyBinding? = null

    /**
     * One adapter for the whole widget list; setupViews replaces its items each time the company
     * data changes.
     */
    private val adapter by lazy { CompanyInfoAdapter() }
    /**
     * Widgets built from the current company by the factory; rebuilt, not patched, on every
     * refresh.
     */
    private var widgets: ArrayList<CompanyWidget<*>>? = null
    /**
     * Built here from the field initializer and built again in onCreate with a fresh callback
     * list, so the instance in use after onCreate is the second one.
     */
    private var factory = CompanyWidgetFactory(initCallback())
    /**
     * The click reports an index i, which is looked up in company.links; a missing company,
     * missing links or a null entry at that index opens nothing.
     */
    private val linksAdapter by lazy {
        LinksAdapter { _, i ->
            company?.links?.get(i)?.let { link ->
                context?.let { context -> GoogleTabsUtils.openGoogleTabs(context, link.fullLink) }
            }
        }
    }

    /**
     * Menu items kept after onCreateOptionsMenu so their icon tint can be switched when the app
     * bar collapses or expands.
     */
    private var shareMenu: MenuItem? = null
    private var favMenu: MenuItem? = null
    /**
     * Kept so a second tap on the awards icon, a back press or onDestroyView can dismiss the popup
     * that is already showing.
     */
    private var awardsPopup: PopupWindow? = null
    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }

    /**
     * Null until the arguments carry a parcel or execute() finishes loading; many click handlers
     * do nothing while it is null.
     */
    private var company: CompanyInfo? = null
    /**
     * Public so other code can read it; taken from the parcelled company when there is one,
     * otherwise from the "bsID" argument.
     */
    var companyId = 0
    private var name: String? = null
    /**
     * Holds the review the user asked to delete between deleteReview() and the DELETE_RESULT
     * branch of onActivityResult.
     */
    private var deletedReview: ReviewV2? = null

    /**
     * Returns 0 unless the parent is a CompanyContainer, and only then asks for the
     * collapsing_company header layout.
     */
    override fun getInsertCollapsingLayout(): Int {
        return if (parentFragment !is CompanyContainer) 0 else R.layout.collapsing_company
    }

    /**
     * Applies the collapsed, opaque toolbar look: back arrow unless this screen is the root of its
     * stack, and dark or light tint on the menu icons and the title.
     */
    private fun setupToolbar() {
        when {
            // A count of 0 in the grandparent's child manager means this screen is the first
            // entry, so no back arrow is set.
            parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0 -> {
            }
            else -> {
                setNavigationIcon(context?.getDrwbl(R.drawable.ic_arrow_navigation))
            }
        }
        context?.let {
            favMenu?.icon?.setTint(it.getClr(R.color.black_or_white))
        }
        context?.let {
            shareMenu?.icon?.setTint(it.getClr(R.color.black_or_white))
        }
        context?.let {
            // The outer context is only a null check; the inner call uses the fragment's context
            // property again to reach the toolbar.
            context?.toolbar?.setTitleTextColor(it.getClr(R.color.color_text))
        }
    }

    /**
     * Each resume resets the title, attaches the app bar offset listener that onPause removes, and
     * fills the header if the company is already known.
     */
    override fun onResume() {
        super.onResume()
        // Inside the map's bottom dialog there is no company toolbar to manage, so none of the
        // header work runs.
        if (parentFragment is CompanyBottomDialog) {
            return
        }

        context?.setCurrentTitle("")

        // Same root-of-stack test as in setupToolbar: the first screen of the stack shows no
        // navigation icon.
        if (parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0) {
            setNavigationIcon(null)
        }
        context?.appBarLayout?.addOnOffsetChangedListener(iconChanger)

        // When the company arrived as a parcel the header is filled here; when it is loaded by id,
        // execute() fills it once the request returns.
        if (company != null) {
            val fragment = parentFragment
            if (fragment != null && fragment !is CompanyBottomDialog)
                setupCompanyInfo()
        }
        context?.let {
            Garnetix.hideKeyboard(it)
        }
    }

    // Switches the toolbar between the collapsed (opaque) and expanded (transparent) look.
    private val iconChanger = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

        appBarLayout.post {
            // The sum is 0 only when fully collapsed, e.g. totalScrollRange 300 and verticalOffset
            // -300; at -120 the sum is 180 and the expanded branch runs.
            if (appBarLayout.totalScrollRange + verticalOffset == 0) {
                setupToolbar()
                (activity as BaseActivity?)?.setToolbarBackground(R.color.color_toolbar)
                view?.let {
                    val background = it.getClr(R.color.color_toolbar)
                    (activity as BaseActivity?)?.setStatusBarColor(background)
                }
            } else {
                (activity as BaseActivity?)?.toolbar?.setTitleTextColor(
                    Garnetix.getClr(
                        R.color.white
                    )
                )
                // The back arrow is kept off only when this is the stack root and a parent exists;
                // otherwise the white arrow is used over the transparent header.
                when {
                    parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0 && parentFragment != null -> {
                    }
                    else -> {
                        setNavigationIcon((activity as BaseActivity?)?.getDrwbl(R.drawable.ic_arrow_back_white_24dp))
                    }
                }

                (activity as BaseActivity?)?.setToolbarBackground(R.color.transparent)
                context?.let {
                    val background = it.getClr(R.color.transparent)
                    (activity as BaseActivity?)?.setStatusBarColor(background)
                }
                favMenu?.icon?.setTint(Garnetix.getClr(R.color.white))
                shareMenu?.icon?.setTint(Garnetix.getClr(R.color.white))
            }
        }
    }

    /**
     * Fills the collapsing header, which is looked up in the activity's view hierarchy rather than
     * the binding, so each lookup is null-safe and missing views are skipped; it then calls
     * setupViews for the widget list.
     */
    private fun setupCompanyInfo() {
        (activity as BaseActivity?)?.apply {

            // Requires company to be non-null, since both company!! and the trailing !! throw
            // otherwise.
            widgets = context?.let { factory.createWidgets(company!!, it) }!!

            // Logo is center-cropped and given rounded corners of the 12dp margin size.
            findViewById<ImageView>(R.id.ivCompanyIcon)?.let { imageView ->
                Glide.with(this)
                    .load(company?.images?.small)
                    .apply(
                        RequestOptions()
                            .transforms(
                                CenterCrop(),
                                RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))
                            )
                    )
                    .into(imageView)
            }

            // Prefers the dedicated background image and falls back to the large logo when the
            // company has none.
            findViewById<ImageView>(R.id.ivBackground)?.let { imageView ->
                Glide.with(this)
                    .load(company?.background?.big ?: company?.images?.big)
                    .apply(RequestOptions.bitmapTransform(CropTransform(CropTransform.TOP_CROP)))
                    .into(imageView)
            }

            val arrow = findViewById<View>(R.id.ivArrow)
            val ivVip = findViewById<View>(R.id.ivVip)

            ivVip?.visibility = if (company?.vipStatus == true) View.VISIBLE else View.GONE

            // The arrow appears only when the schedule has several lines, e.g. "Mon-Fri 9-18\nSat
            // 10-16" gives 2 lines and shows it; one line or null hides it.
            arrow?.visibility = if ((company?.scheduleString?.lines()?.size ?: 0) > 1) View.VISIBLE else View.GONE
            // Tapping the schedule row lists each schedule line as a popup item; the items are
            // only for reading.
            findViewById<View>(R.id.llSchedule)?.setOnClickListener { anchor ->
                context?.let { context ->
                    PopupMenu(context, anchor).apply {
                        company?.scheduleString?.lines()?.forEach {
                            menu.add(it)
                        }
                        // Any item tap just closes the popup; returning false leaves the event
                        // unhandled.
                        setOnMenuItemClickListener {
                            dismiss()
                            false
                        }
                        show()
                    }
                }
            }

            findViewById<View>(R.id.btnMap)?.setOnClickListener {
                startMap()
            }
            findViewById<View>(R.id.btnCall)?.setOnClickListener {
                showPhones(findViewById(R.id.btnCall))
            }
            findViewById<View>(R.id.btnChat)?.setOnClickListener {
                startChat()
            }
            findViewById<View>(R.id.btnRecord)?.setOnClickListener {
                startRecord()
            }
            findViewById<TextView>(R.id.tvName)?.text = company?.name
            findViewById<ImageView>(R.id.ivAwards)?.let {
                // The award badge is hidden for brand builds even when the company has awards.
                it.visibility = if (company?.awardsStatus == true && !Garnetix.isBrand()) View.VISIBLE else View.GONE
                Glide.with(it)
                    .load(company?.award)
                    .apply(RequestOptions.noTransformation())
                    .into(it)
                // Acts as a toggle: a showing popup is dismissed, otherwise a new one is built and
                // shown just below the icon with a 4dp offset.
                it.setOnClickListener { v ->
                    if (awardsPopup?.isShowing == true)
                        awardsPopup?.dismiss()
                    else {
                        awardsPopup = showAwardsPopup(company?.awardsData)
                        awardsPopup?.elevation = Garnetix.getDimen(R.dimen.margin_2dp).toFloat()
                        awardsPopup?.isOutsideTouchable = true
                        awardsPopup?.showAsDropDown(v, 0, Garnetix.getDimen(R.dimen.margin_4dp))
                    }
                }
            }
            findViewById<TextView>(R.id.tvAddress)?.text = company?.addressString
            findViewById<TextView>(R.id.tvSchedule)?.text =
                if (company?.isWorker == true) Garnetix.getStr(R.string.individual_worker) else company?.singleSchedule
            findViewById<RecyclerView>(R.id.rvLinks)?.adapter = linksAdapter
            val links = company?.links.let { links ->
                links ?: arrayListOf()
            }
            // Links are set both here and again in setupViews; a null list becomes an empty one.
            linksAdapter.setLinks(links)
            if (parentFragment != null && parentFragment !is CompanyBottomDialog) {
                if (parentFragment != null && parentFragment !is CompanyBottomDialog) {
                    // A header with links gets the taller 372dp height, one without gets 320dp, so
                    // the link row has room.
                    if (company?.links.isNullOrEmpty()) {
                        context?.setCollapsingHeight(Garnetix.getDimen(R.dimen.toolbar_company_height_320dp), false)
                        enableCollapsing(true)
                    } else {
                        context?.setCollapsingHeight(Garnetix.getDimen(R.dimen.toolbar_company_height_372dp), false)
                        enableCollapsing(true)
                    }
                }
            }
        }
        setupViews()
    }

    /**
     * Builds, but does not show, a wrap-content popup with the award years list and header and
     * body text; the caller sets elevation, outside touch and position.
     */
    private fun showAwardsPopup(awardsData: Company.AwardsData?): PopupWindow {
        return PopupWindow(
            LayoutInflater.from(context).inflate(R.layout.view_awards_popup, null).apply {

                // A missing awardsData or years list leaves the years list empty rather than
                // failing.
                val adapter = AwardsYearsAdapter()
                findViewById<RecyclerView>(R.id.rvYears).adapter = adapter
                adapter.setItems(
                    awardsData?.years ?: arrayListOf()
                )

                findViewById<TextView>(R.id.tvHeader)?.text = awardsData?.headerText
                findViewById<TextView>(R.id.tvBody)?.text = awardsData?.bodyText

            }, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Decides from the parent how the screen behaves, then reads its arguments; the options menu
     * exists only when nested in a parent that is not the map bottom dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (parentFragment == null || parentFragment is CompanyBottomDialog) {
            setHasOptionsMenu(false)
        } else {
            setHasOptionsMenu(true)
        }

        // Bottom navigation is turned on only when this screen is the first entry of its stack.
        if (parentFragment?.parentFragment?.childFragmentManager?.backStackEntryCount == 0) {
            setBottomNavigationEnabled(true)
        }

        if (parentFragment is CompanyContainer) {
            setCollapsible(true)
        }

        // Recreates the factory so the widget callbacks are bound to this instance's current
        // listeners.
        factory = CompanyWidgetFactory(initCallback())

        // A "beauty_shop" parcel means the company is already known and execute() is skipped in
        // onViewCreated.
        company = arguments?.getParcelableExtra("beauty_shop", CompanyInfo::class.java)
        // Example: with a parcel of id 15 the id is 15; without it, getInt returns the "bsID"
        // value or 0 if absent, so the final 0 only covers missing arguments.
        companyId = company?.id ?: arguments?.getInt("bsID") ?: 0
        name = company?.name ?: arguments?.getString("title")
    }

    /**
     * Gathers the six click listeners the widgets are given through CompanyWidgetFactory; each one
     * resolves back to methods of this fragment.
     */
    private fun initCallback(): ArrayList<DashboardEvent> {
        return arrayListOf<DashboardEvent>().apply {
            add(this@CompanyFragmentV2.createItemClick())
            add(this@CompanyFragmentV2.createMoreClick())
            add(this@CompanyFragmentV2.createLinkClick())
            add(this@CompanyFragmentV2.createCollectionClickListener())
            add(this@CompanyFragmentV2.createExampleClick())
            add(this@CompanyFragmentV2.createReviewClick())
        }
    }

    /**
     * Handles every action a review widget can report: opening the list, adding, photos,
     * complaints, deletion, repeat booking, services, workers and comments.
     */
    private fun createReviewClick(): ReviewClickListener {
        return object : ReviewClickListener {
            override fun onItemClicked(position: Int) {
                startReviews(position)
            }

            override fun addReview() {
                createReview()
            }

            /**
             * Maps each common photo to the preview's own model keeping only id and link; pos must
             * be non-null because of pos!!.
             */
            override fun clickPhoto(
                images: List<PhotoUiCommon>?,
                pos: Int?
            ) {
                parent?.replaceFragment(
                    fragment = PhotoPreviewFragment.newInstance(
                        photoList = images?.map {
                            PhotoUi(
                                id = it.id,
                                link = it.link
                            )
                        },
                        startIndex = pos!!
                    )
                )
            }

            override fun addComplaint() {
                createComplaint()
            }

            override fun onDeleteClicked(review: ReviewV2) {
                deleteReview(review)
            }

            /**
             * Repeating a booking asks the server for current prices of that appointment first,
             * then opens EntryActivity in retry mode with the returned employee, services and
             * company.
             */
            override fun onClickRepeat(appointment: Appointment) {
                // checkAuth returning false ends the action; this guard is repeated before every
                // action that needs a signed-in user.
                if (!(context as MainInterface).checkAuth(childFragmentManager)) return
                val intent = Intent(context, EntryActivity::class.java)
                viewModel.safeApiCall(
                    { viewModel.repository.apiCheckPrices(appointment.id, companyId) },
                    { response ->
                        intent.putExtra("master_id", response.data.employee?.id)
                        intent.putParcelableArrayListExtra("services", response.data.services)
                        intent.putExtra("beauty_shop", company?.ejectCompany())
                        intent.putExtra("create_mode", EntryActivity.RETRY_MODE)
                        // Started through the activity with request code 2002, so the result goes
                        // to the activity rather than to this fragment.
                        activity?.startActivityForResult(intent, 2002)
                    },
                    { exception -> viewModel.onError(exception) }
                )
            }

            override fun openServices(serviceId: Int?) {
                // A null id throws here, so widgets must always pass an id for these callbacks.
                startServiceInfo(serviceId!!)
            }

            override fun openWorker(workerId: Int?) {
                startWorker(workerId!!)
            }

            override fun clickComments(answer: ReviewV2.Answer?) {
                parent?.replaceFragment(
                    fragment = CommentsFragment.newInstance(
                        answer = answer,
                        company = company?.ejectCompany(),
                    )
                )
            }
        }
    }

    /**
     * Requires a signed-in user, then opens the complaint sheet for one review together with the
     * company's ejected data.
     */
    private fun contentComplaint(review: ReviewV2) {
        if (!(context as MainInterface).checkAuth(childFragmentManager)) return
        ComplaintBottomDialog.newInstance(
            review,
            company?.ejectCompany()
        ).show(childFragmentManager)
    }

    /**
     * Asks which visits can still be reviewed and picks the dialog from how many come back.
     */
    private fun createReview() {
        if (!(context as MainInterface).checkAuth(childFragmentManager)) return

        viewModel.safeApiCall(
            { viewModel.repository.apiCheckReviews(companyId) },
            { result ->
                val list = result.data.list
                // A null list counts as 0: no visits opens the main dialog with an empty list and
                // the company name, exactly 1 opens the add-review dialog for that visit, 2 or
                // more lets the user choose in the main dialog.
                when (list?.size ?: 0) {
                    0 -> MainReviewDialog.newInstance(arrayListOf(), company?.companyName).show(childFragmentManager)
                    1 -> list?.get(0)?.let { visit -> AddReviewDialog.newInstance(visit).show(childFragmentManager) }
                    else -> list?.let { visits -> MainReviewDialog.newInstance(visits).show(childFragmentManager) }
                }
            },
            { error -> viewModel.onError(error) }
        )

    }

    /**
     * Reports the company itself, passing its id, name, large image, address and the "company"
     * type string to the complaint dialog; nothing opens without a company.
     */
    private fun createComplaint() {
        if (!(context as MainInterface).checkAuth(childFragmentManager)) return
        company?.let { company ->
            val fragment = ComplaintDialog.newInstance(
                    company.id,
                    company.name,
                    company.images?.big,
                    company.addressString,
                    "company"
            )
            fragment.show(childFragmentManager)
        }
    }

    /**
     * Only asks for confirmation; the removal request is sent later from onActivityResult using
     * the stored deletedReview.
     */
    private fun deleteReview(review: ReviewV2) {
        deletedReview = review
        val fragment = DeleteDialog()
        fragment.setHeader(Garnetix.getStr(R.string.attention))
        fragment.setMessage(Garnetix.getStr(R.string.hint_delete_review))
        fragment.show(childFragmentManager, DeleteDialog::class.java.simpleName)
    }

    private fun createLinkClick(): LinkClickListener {
        return LinkClickListener {
            // Only strings matching the web URL pattern open; anything else is ignored silently.
            if (Patterns.WEB_URL.matcher(it).matches())
                context?.let { context -> GoogleTabsUtils.openGoogleTabs(context, it) }
        }
    }

    private fun createExampleClick(): ExamplesClickListener {
        return ExamplesClickListener {
            route(ExamplesFragment.newInstance(company?.ejectCompany()))
        }
    }

    private fun createCollectionClickListener(): CollectionClickListener {
        return object : CollectionClickListener {
            /**
             * The index and image list go straight to AlbumFragment.newInstance.
             */
            override fun onCollectionClicked(position: Int, collection: ArrayList<out ImageAdapter>) {
                val bundle = Bundle().apply {
                    putInt("clicked_pos", position)
                    putParcelableArrayList("images_list", collection)
                }
                route(AlbumFragment.newInstance(position, collection))
            }
        }
    }

    private fun createItemClick(): ItemClickListener {
        return object : ItemClickListener {
            /**
             * The widget's class tag decides the destination; tags not listed here do nothing.
             */
            override fun onItemClicked(itemId: Int, classTag: String?) {
                when (classTag) {
                    "DiscountsWidget" -> {
                        route(DealFragment.newInstance(itemId))
                    }
                    "WorkersWidget" -> {
                        startWorker(itemId)
                    }
                    "ServicesWidget" -> {
                        startServiceInfo(itemId)
                    }
                    "GroupServicesWidget" -> {
                        route(GroupServiceFragment.newInstance(company?.ejectCompany(), "$itemId"))
                    }
                    GroupServicesWidget::class.simpleName -> {
                        if ((context as MainInterface).checkAuth(childFragmentManager)) {
                            route(GroupServiceEntryTimeFragment.newInstance(company?.ejectCompany(), "$itemId"))
                        }
                    }
                    "CertificatesWidget" -> {
                        route(CertificateTemplateFragment.newInstance(company?.ejectCompany(), itemId))
                    }
                }
            }

            /**
             * Booking a deal from this screen triggers no action.
             */
            override fun onBookClick(deal: Deal?) {

            }
        }
    }

    private fun startWorker(workerId: Int) {
        route(WorkerContainer.newInstance(company?.ejectCompany(), workerId))
    }

    /**
     * "More" buttons are routed by widget tag; each tag matches at most one of the independent
     * checks, and unknown tags do nothing.
     */
    private fun createMoreClick(): MoreClickListener {
        return MoreClickListener {
            if (it == "DiscountsWidget")
                startDiscounts()
            if (it == "ServicesWidget")
                startServices()
            if (it == "ReviewsWidget")
                startReviews()
            if (it == "GroupServicesWidget")
                startGroupServices()
            if (it == "CertificatesWidget")
                startCertificates()
        }

    }

    private fun startCertificates() {
        route(CertificateTemplatesFragment.newInstance(company?.ejectCompany()))
    }

    /**
     * Company and its services list must be non-null here because of the !!; a null position opens
     * the list without a selected review.
     */
    private fun startReviews(position: Int? = null) {
        route(ReviewsFragment.newInstance(company?.ejectCompany(), company?.awardsData, ArrayList(company?.services?.list!!), position))
    }

    private fun startServices() {
        route(ServicesFragment.newInstance(company?.ejectCompany()))
    }

    private fun startDiscounts() {
        // Without a company the deals screen is opened for id 0.
        route(DealsWrapper.newInstance(company?.ejectCompany()?.id ?: 0))
    }

    private fun startGroupServices() {
        // Requires a loaded company because of company!!.
        route(GroupServicesFragment.newInstance(company!!.ejectCompany()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCompanyBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Wires the toolbar to onMenuItemClick and shows the favorite item only once a company is
     * known; setupViews invalidates the menu so this runs again after loading.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        context?.toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.company_menu, menu)
        favMenu = menu.findItem(R.id.like)
        shareMenu = menu.findItem(R.id.share)
        company?.let { company ->
            when (company.isFavorites) {
                true -> favMenu?.setIcon(R.drawable.ic_action_favorites_checked)
                false -> favMenu?.setIcon(R.drawable.ic_action_favorites_unchecked)
            }
            favMenu?.isVisible = true
        }
    }

    /**
     * Sets up result listeners, window insets and the widget list, then either loads the company
     * or shows the one already passed in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setResultListeners()
        binding?.recordButton?.let {
            // Lifts the record button above the system bars, e.g. a 48px navigation bar gives a
            // 48px bottom margin; returning CONSUMED stops the insets from reaching its children.
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = insets.bottom
                }
                WindowInsetsCompat.CONSUMED
            }
        }

        // Nested scrolling is off so the widget list scrolls together with the collapsing header
        // instead of by itself.
        binding?.companyWidgets?.isNestedScrollingEnabled = false
        binding?.companyWidgets?.adapter = adapter
        binding?.companyWidgets?.addItemDecoration(LayoutMarginDecoration(1, Garnetix.getDimen(R.dimen.margin_16dp)))
        binding?.recordButton?.setOnClickListener(this)

        // A parcelled company skips the network and goes straight to setupViews; the header is
        // filled in onResume.
        if (company == null) execute()
        else setupViews()
    }

    /**
     * Listens on the activity's fragment manager with this fragment as lifecycle owner, so signals
     * from any screen reach it and the listeners go away when it is destroyed.
     */
    private fun setResultListeners() {
        requireActivity().supportFragmentManager.setFragmentResultListener("GO_TO_REVIEW_SIGNAL",
            this@CompanyFragmentV2) { _, _ ->
            startReviews()
        }

        // After a review is saved, the first page of reviews is reloaded and written into the
        // company before the widgets are rebuilt.
        requireActivity().supportFragmentManager.setFragmentResultListener("SAVE_REVIEW_SIGNAL",
            this@CompanyFragmentV2) { _, _ ->

                var reviews: Pair<ArrayList<ReviewV2>, ReviewsListResponse.Data.Evaluation?>? = null

                viewModel.viewModelScope.launch {
                    reviews = loadingReviews(
                        companyId = companyId
                    )
                    company?.evaluation = reviews?.second
                    company?.reviews = CompanyInfo.WidgetData<ReviewV2>().apply {
                        this.list = reviews?.first
                        // The total is fixed at 10, the same as the request limit, not a count
                        // taken from the response.
                        this.total = 10
                    }
                    val intent = Intent().apply {
                        this.putExtra("review", reviews?.first)
                    }

                    // Hands the reloaded list to the widget adapter under code 9 before setupViews
                    // rebuilds the items.
                    adapter.performActivityResult(9, intent)

                    setupViews()
                }
            }
        }

    /**
     * Loads the company by id, then its reviews, and only then fills the header and widgets on the
     * main thread; a failed company request goes to the global error handler.
     */
    private fun execute() {
        showProgressBar()
        viewModel.safeApiCall(
            { viewModel.repository.apiLoadCompany(companyId) },
            { response ->
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    company = response.data
                    val pair = loadingReviews(companyId)
                    company?.evaluation = pair.second
                    company?.reviews = CompanyInfo.WidgetData<ReviewV2>().apply {
                        this.list = pair.first
                        this.total = 10
                    }
                    withContext(Dispatchers.Main) {
                        hideProgressBar()
                        setupCompanyInfo()
                    }
                }
            },
            { error ->
                viewModel.onGlobalError(error)
            }
        )
    }

    /**
     * Rebuilds the widgets and links from the current company and shows the content; it returns
     * early when the view is gone, which protects callbacks that finish after onDestroyView.
     */
    private fun setupViews() {
        if (binding == null) return
        // Requires a non-null company because of company!! whenever a context is present.
        widgets = context?.let { factory.createWidgets(company!!, it) }
        adapter.setItems(widgets ?: arrayListOf())
        linksAdapter.setLinks(company?.links ?: arrayListOf())
        context?.supportInvalidateOptionsMenu()
        binding?.companyLayout?.visibility = View.VISIBLE
        setupClientInfo()
    }

    /**
     * Shows bonus, balance and cashback when the company carries client info, and hides the whole
     * block when it does not.
     */
    private fun setupClientInfo() {
        company?.clientInfo?.let {
            val bonus = FormatUtils.getDecimalFormat(it.bonus.balance)
            val balance = FormatUtils.getDecimalFormat(it.balance)
            // With a prefix text P and cashback 5 this yields "P 5%"; the doubled %% prints a
            // literal percent sign.
            val cashback = String.format("%s %s%%", getString(R.string.before), it.bonus.cashback)
            if (!TextUtils.isEmpty(bonus))
                binding?.tvBonus?.text = bonus
            if (!TextUtils.isEmpty(balance))
                binding?.tvBalance?.text = balance
            if (!TextUtils.isEmpty(cashback))
                binding?.tvCashback?.text = cashback
        } ?: run {
            binding?.rlClientInfo?.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.record_button) {
            startRecord()
        }
    }

    /**
     * The three checks are independent, not else-if, so one result can trigger more than one
     * branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == GarnetixActivity.SERVICES_OR_WORKER) {
            startEntryByServicesOrWorker(data)
        }

        // A result code of 2 reloads the first page of reviews the same way the SAVE_REVIEW_SIGNAL
        // listener does.
        if (resultCode == 2) {
            viewModel.viewModelScope.launch {
                val pair = loadingReviews(companyId)
                company?.evaluation = pair.second
                company?.reviews = CompanyInfo.WidgetData<ReviewV2>().apply {
                    this.list = pair.first
                    this.total = 10
                }
                val intent = Intent().apply {
                    this.putExtra("review", pair.first)
                }

                adapter.performActivityResult(9, intent)

                // viewModelScope already runs on the main dispatcher, so this switch keeps the UI
                // call on main without moving threads.
                withContext(Dispatchers.Main) {
                    setupViews()
                }

            }
        }

        // Deletes the review stored by deleteReview, or id 0 when none is stored, then tells the
        // adapter under code 8 which review and company id were affected.
        if (requestCode == DeleteDialog.DELETE_RESULT) {
            showProgressDialog()
            viewModel.safeApiCall(
                { viewModel.repository.apiRemoveReview(deletedReview?.id ?: 0L) },
                {
                    hideProgressDialog()
                    val intent = Intent().apply {
                        this.putExtra("review", deletedReview)
                        this.putExtra("bsID", arguments?.getInt("bsID"))
                    }
                    adapter.performActivityResult(8, intent)
                    setupViews()
                },
                { error -> viewModel.onError(error) }
            )
        }
    }


    /**
     * The icon is looked up by id among the company's services; no match or no service list passes
     * a null icon.
     */
    private fun startServiceInfo(serviceID: Int) {
        val fragment = ServiceDescriptionFragment.newInstance(
            company = company?.ejectCompany(),
            currency = company?.currency,
            serviceID = serviceID,
            icon = company
                ?.services
                ?.list
                ?.firstOrNull {
                    it.id == serviceID
                }
                ?.icon
        )
        route(fragment)
    }

    /**
     * Navigation goes through the enclosing BaseAppFragment; inside the map bottom dialog that
     * host sits three levels up. A null host skips navigation, while a non-null host of another
     * type makes the cast throw ClassCastException.
     */
    private fun route(fragment: Fragment) {
        if (parentFragment is CompanyBottomDialog) {
            (parentFragment?.parentFragment?.parentFragment as BaseAppFragment?)?.replaceFragment(fragment)
        } else {
            (parentFragment as BaseAppFragment?)?.replaceFragment(fragment)
        }
    }

    /**
     * Adds the company to the returned intent itself and starts it with request code 2002; a null
     * result starts nothing.
     */
    private fun startEntryByServicesOrWorker(data: Intent?) {
        val entryIntent = data?.apply { data.putExtra("beauty_shop", company?.ejectCompany()) }
        if (entryIntent != null) {
            activity?.startActivityForResult(entryIntent, 2002)
        }
    }

    /**
     * Individual workers go straight to EntryActivity; other companies first show
     * CreateAppointmentDialog. Nothing happens for a signed-out user or a missing company.
     */
    private fun startRecord() {
        if (!(context as MainInterface).checkAuth(childFragmentManager)) return
        company?.let { companyInfo ->
            when (companyInfo.isWorker) {
                true -> {
                    context?.let { context ->
                        val intent = EntryActivity.getIntent(context, company?.ejectCompany())
                        context.startActivityForResult(intent, 2002)
                    }
                }
                false -> {
                    CreateAppointmentDialog.newInstance(company).show(childFragmentManager)
                }
            }
        }
    }

    /**
     * Fetches the first 10 text reviews of the company and the overall evaluation, awaiting the
     * call in lifecycleScope; if that scope is cancelled, the await throws CancellationException.
     */
    private suspend fun loadingReviews(companyId: Int): Pair<ArrayList<ReviewV2>, ReviewsListResponse.Data.Evaluation?> {
        return lifecycleScope.async {
            val request = viewModel.repository.apiLoadReviews(
                ReviewsListRequest(
                    limit = 10,
                    offset = 0,
                    textOnly = true,
                    mine = false,
                    company = companyId,
                    filter = listOf(DynamicFilter.Single(37, "reviews_list_sort", "single"))
                )
            )
            // A failure is reported through the view model and turned into an empty list with a
            // default evaluation, so callers always get a pair.
            request.flat().fold(onSuccess = {
                val reviewsList = it.data?.list ?: emptyList()
                val evaluation = it.data?.evaluation
                Pair(ArrayList(reviewsList), evaluation)
            }, onFailure = {
                viewModel.onError(it)
                Pair(arrayListOf<ReviewV2>(), ReviewsListResponse.Data.Evaluation())
            })
        }.await()
    }

    /**
     * Lists each phone number in a popup under the call button; only an empty non-null list stops
     * early, while a null list falls through and adds no items.
     */
    private fun showPhones(anchor: View) {
        if (company?.phones?.isEmpty() == true) return
        context?.let { context ->
            PopupMenu(context, anchor).apply {
                company?.phones?.forEach {
                    menu.add(FormatUtils.getUIPhone(it))
                }
                setOnMenuItemClickListener(createPopupClick())
                show()
            }
        }
    }

    private fun createPopupClick(): PopupMenu.OnMenuItemClickListener {
        return PopupMenu.OnMenuItemClickListener {
            // The item title is the formatted number from getUIPhone, and that text is what
            // CallDialog receives.
            val phone = it.title.toString()
            val dialog = CallDialog().apply { setPhone(phone) }
            context?.supportFragmentManager?.let { fragmentManager ->
                dialog.show(fragmentManager, CallDialog::class.java.simpleName)
            }
            // Returning true marks the click as handled.
            true
        }
    }

    private fun startMap() {
        // Passes the full CompanyInfo, not the ejected company used by most other routes.
        route(MapFragment.newInstance(company))
    }

    /**
     * Needs a signed-in user and a non-null company because of the !!; once the chat is created,
     * its arguments open ChatContainer.
     */
    private fun startChat() {
        if (!(context as MainInterface).checkAuth(childFragmentManager)) return
        val createHelper = CreateDialogUtil(company?.ejectCompany()!!)
        createHelper.createDialog(viewModel)
        createHelper.setDialogListener(object : CreateDialogUtil.DialogCreateListener {
            override fun onDialogCreated(args: Bundle) {
                route(ChatContainer.newInstance(args))
            }

        })
    }

    /**
     * Always returns false, even after handling; without a company or a signed-in user no item
     * does anything.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (company == null) return false
        if (!(context as MainInterface).checkAuth(childFragmentManager)) return false
        when (item.itemId) {
            R.id.like -> favoriteClick()
        }
        if (item.itemId == R.id.share) {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                // The shared text is the company name followed by a link ending in the company id,
                // e.g. id 15 ends in "/15".
                putExtra(Intent.EXTRA_TEXT, "${company?.name} share.example/$companyId")
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, resources.getText(R.string.share))
            startActivity(shareIntent)
        }
        return false
    }

    /**
     * Sends add or remove depending on the current flag; on success it flips the local flag,
     * rebuilds the menu icon and reports the updated company to the host under FAVORITE_CODE.
     */
    private fun favoriteClick() {
        // Both queries come from the repository; only the one matching the current state is run.
        val query = if (company?.isFavorites == true) viewModel.repository.apiRemoveFromFavorites(companyId)
        else viewModel.repository.apiAddToFavorites(companyId)

        viewModel.executeQuery(
            query,
            { result ->
                if (result.isError) {
                    viewModel.onError(result.error)
                } else {
                    company?.let { it.isFavorites = !it.isFavorites }
                    context?.supportInvalidateOptionsMenu()
                    val intent = Intent().putExtra("beauty_shop", company)
                    context?.onActivityResult(DashboardFragment.FAVORITE_CODE, Activity.RESULT_OK, intent)
                    showMessage(
                        if (company?.isFavorites == true) R.string.added_to_favorites
                        else R.string.removed_from_favorites
                    )
                }
            },
            { error -> viewModel.onError(error!!) }
        )
    }

    /**
     * Undoes what onResume set up: removes the offset listener and restores the opaque toolbar
     * look for the next screen.
     */
    override fun onPause() {
        super.onPause()
        context?.toolbar?.setTitleTextColor(Garnetix.getClr(R.color.color_text))
        context?.appBarLayout?.removeOnOffsetChangedListener(iconChanger)
        setupToolbar()
    }

    /**
     * The binding is cleared before the superclass call; the awards popup is dismissed because its
     * anchor view is gone.
     */
    override fun onDestroyView() {
        binding = null
        awardsPopup?.dismiss()
        awardsPopup = null
        super.onDestroyView()
    }

    /**
     * Closes an open awards popup and still lets the base class handle the back press.
     */
    override fun onBackPressed(): Boolean {
        awardsPopup?.dismiss()
        return super.onBackPressed()
    }

    /**
     * Retry from the error view repeats the full company and reviews load.
     */
    override fun onReloadView() {
        execute()
    }

    companion object {

        /**
         * Gives only id and title, so the company is loaded by execute() when the view is created.
         */
        fun newInstance(
            id: Int,
            name: String?
        ): CompanyFragmentV2 {
            return CompanyFragmentV2().apply {
                arguments = Bundle().apply {
                    putInt("bsID", id)
                    putString("title", name)
                }
            }
        }

        /**
         * Passes the whole company as a parcel, so no company request is made and the id is read
         * from it.
         */
        fun newInstance(
            companyInfo: CompanyInfo?
        ): CompanyFragmentV2 {
            return CompanyFragmentV2().apply {
                arguments = Bundle().apply {
                    putParcelable("beauty_shop", companyInfo)
                }
            }
        }
    }
}
