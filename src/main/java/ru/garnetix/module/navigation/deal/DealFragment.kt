/*
 * Shows one deal's detail screen. It reads the deal id from the fragment arguments. If no deal is
 * held yet, it loads one through the view model's repository and then fills the name, gallery,
 * discount value, details and company block from it. The loaded deal outlives the view, so a
 * recreated view is rebuilt without a new request, while onReloadView repeats the request. Buttons
 * open other screens through the parent container, and the toolbar menu shares the deal link.
 */
package ru.garnetix.module.navigation.deal

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import io.reactivex.functions.Consumer

import kotlin.jvm.JvmStatic

import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.view.pager.InfinitePagerAdapter
import ru.garnetix.common.base.pager.progress.SegmentedProgressBar
import ru.garnetix.common.base.setTint
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Deal
import ru.garnetix.common.entity.retrofit.response.DealResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentDiscountBinding
import ru.garnetix.legacy.fragment.TextFragment
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.navigation.catalog.BackgroundsAdapter
import ru.garnetix.module.service.ServicesFragment

class DealFragment : BaseAppFragment(), View.OnClickListener, Toolbar.OnMenuItemClickListener, ErrorView.ErrorListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access uses safe calls and
     * becomes a no-op once the view is gone.
     */
    private var binding: FragmentDiscountBinding? = null
    override val viewModel by lazy { ViewModelProvider(this)[BlankViewModel::class.java] }
    private var itemId: Int = 0
    /**
     * Assigned only from a successful response and kept across view recreation, which decides in
     * onViewCreated whether to query again.
     */
    private var deal: Deal? = null

    companion object {
        @JvmStatic
        fun newInstance(itemId: Int) = DealFragment().apply {
            // The key must match the one read in onViewCreated, or the fragment falls back to id
            // 0.
            arguments = Bundle().apply { putInt("discount_id", itemId) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Акция", this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDiscountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read again on every view creation; with no arguments the id is 0, and that 0 is still
        // sent by queryDiscountInfo.
        itemId = arguments?.getInt("discount_id") ?: 0
        binding?.recordButton?.setOnClickListener(this)
        binding?.companyButton?.setOnClickListener(this)
        binding?.servicesButton?.setOnClickListener(this)
        // Inside a CompanyContainer the company button is hidden, so startCompany is reached only
        // from other parents.
        if (parent is CompanyContainer) binding?.companyButton?.visibility = View.GONE
        // The non-null assertion holds because deal was checked just before on the main thread.
        if (deal == null) queryDiscountInfo() else setupViews(deal!!)
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.discount_action))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The listener goes on the host's shared toolbar, so onMenuItemClick receives clicks for
        // every item on it, not only those from discount_menu.
        context?.toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.discount_menu, menu)
    }

    private fun setupGallery() {
        // For a null or empty gallery, the pager auto-scroll and segment progress are stopped and
        // hidden. The raw icon is loaded into singleIcon without transformation, and the method
        // returns early.
        if (deal?.gallery.isNullOrEmpty()) {
            binding?.progressBar?.reset()
            binding?.discountPager?.stopAutoScroll()
            binding?.progressBar?.pause()
            binding?.discountPager?.visibility = View.GONE
            binding?.progressBar?.visibility = View.GONE
            binding?.singleIcon?.visibility = View.VISIBLE
            context?.let { activity ->
                binding?.singleIcon?.let { singleIcon ->
                    Glide.with(activity)
                            .load(deal?.icon).apply(RequestOptions.noTransformation())
                            .into(singleIcon)
                }
            }
            return
        }
        binding?.discountPager?.visibility = if (deal?.gallery.isNullOrEmpty()) View.GONE else View.VISIBLE
        val adapter = BackgroundsAdapter { _, _ -> }
        // The deal icon is shown as the last page after the gallery images
        adapter.items = (deal?.gallery ?: ArrayList()) + deal?.icon
        binding?.discountPager?.adapter = InfinitePagerAdapter(adapter)
        binding?.icon?.visibility = View.GONE
        binding?.progressBar?.visibility = View.VISIBLE
        // The segment count must equal the adapter item count: gallery size plus one for the icon,
        // so 3 images give 4 segments.
        binding?.progressBar?.setSegmentCount((deal?.gallery?.size ?: 0) + 1)
        binding?.progressBar?.setViewPager(binding?.discountPager)
        binding?.progressBar?.start()
        // When the progress bar moves to a new segment, the pager is moved to the same index to
        // keep both in step.
        binding?.progressBar?.setListener(object : SegmentedProgressBar.SegmentedProgressBarListener {
            override fun onPage(oldPageIndex: Int, newPageIndex: Int) {
                binding?.discountPager?.currentItem = newPageIndex
            }
        })
        binding?.discountPager?.startAutoScroll()
    }

    private fun setupViews(discount: Deal) {
        binding?.discountLayout?.visibility = View.VISIBLE
        binding?.discountName?.text = deal?.name
        setupGallery()
        // INVISIBLE rather than GONE keeps the row's space. Visibility depends on category while
        // the text comes from categories.
        binding?.categories?.visibility = if (discount.category.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        binding?.categories?.text = discount.categories
        binding?.tvDescription?.text = discount.description
        binding?.discountValue?.text = deal?.getDiscountText()
        binding?.discountValue?.setTint(discount.getColorRes())
        // Kotlin's toString on a null value gives the text "null", which is what shows if the
        // count is missing.
        binding?.tvServicesCount?.text = deal?.serviceCount.toString()
        setupDiscountDetails()
        setupCompany()
    }

    private fun setupDiscountDetails() {
        // A flags value of 0 is the legacy HTML mode of the two-argument fromHtml, which needs API
        // 24 or later.
        binding?.date?.text = Html.fromHtml(Garnetix.getStr(R.string.discount_date, deal?.getEndDate()), 0)
        binding?.categories?.visibility = if (deal == null || deal?.category.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        binding?.categories?.text = deal?.categories
        // Without a deal, the card falls back to the green colour resource.
        binding?.discountCard?.setCardBackgroundColor(Garnetix.getClr(deal?.getColorRes() ?: R.color.green))
        binding?.viewedCount?.text = deal?.viewedCount.toString()
    }

    private fun setupCompany() {
        if (binding?.companyIcon != null) {
            if (deal?.getCompanyIcon() != null) {
                context?.let {
                    // Center crop is applied before rounding, so the corners use the margin_12dp
                    // radius on the cropped image.
                    Glide.with(it).load(deal?.getCompanyIcon()).apply(RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))))
                            .into(binding?.companyIcon!!)
                }
            }
            binding?.companyName?.text = deal?.getCompanyName().orEmpty()
            // The address is rendered as HTML, so markup in it is shown as formatting.
            binding?.companyAddress?.text = Html.fromHtml(deal?.address)
        }
    }

    override fun onClick(view: View) {
        // Each id is checked separately. Only the record, company and services buttons get this
        // listener in onViewCreated.
        if (view.id == R.id.services_button) startServices()
        if (view.id == R.id.company_button) startCompany()
        if (view.id == R.id.record_button) startRecord()
        if (view.id == R.id.description_button) startDescription()
    }

    private fun startServices() {
        // Returns silently when there is no deal or no company.
        val company = deal?.company ?: return
        parent?.replaceFragment(ServicesFragment.newInstance(company, itemId))
    }

    private fun startCompany() {
        if (deal == null) return
        // The company id is asserted non-null, so a deal without one throws here.
        parent?.replaceFragment(CompanyContainer.newInstance(deal?.getCompanyId()!!, deal?.getCompanyName().orEmpty()))
    }

    private fun startDescription() {
        if (deal?.description == null) return
        parent?.replaceFragment(TextFragment.newInstance(deal?.description!!))
    }

    private fun startRecord() {
        // The host context must implement MainInterface. The auth check runs before anything else
        // and stops the flow when it fails.
        if (!(context as MainInterface).checkAuth(childFragmentManager)) return
        if (deal == null || context == null) return
        var workerId = 0
        // The worker id stays 0 unless the deal has a company.
        deal?.company?.let { workerId = it.workerID }
        // The result for request code ENTRY_CREATED is delivered to the host context, not to this
        // fragment.
        context!!.startActivityForResult(
                EntryActivity.getDiscountIntent(context!!, deal!!, workerId, EntryActivity.FROM_SERVICE, ArrayList()),
                Garnetix.ENTRY_CREATED
        )
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val sendIntent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_TEXT, deal?.link)
        sendIntent.setType("text/plain")
        val shareIntent = Intent.createChooser(sendIntent, resources.getText(R.string.share))
        startActivity(shareIntent)
        // Returning false reports the click as not consumed, after the chooser has already been
        // started.
        return false
    }

    private fun queryDiscountInfo() {
        showProgressBar()
        // The first consumer handles responses, including API-level errors. The second handles
        // failures of the request itself.
        viewModel.executeQuery(viewModel.repository.apiLoadDeal(itemId),
                Consumer<DealResponse> { response ->
                    if (response.isError) {
                        // An error response goes to the global error handler and leaves deal
                        // unchanged.
                        viewModel.onGlobalError(response.error)
                        return@Consumer
                    }
                    hideProgressBar()
                    deal = response.data
                    // The freshly assigned deal is passed on, so setupViews and its helpers all
                    // read the same object.
                    setupViews(deal!!)
                },
                Consumer { viewModel.onGlobalError(it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onReloadView() {
        // The error view's retry repeats the same request with the current itemId.
        queryDiscountInfo()
    }
}
