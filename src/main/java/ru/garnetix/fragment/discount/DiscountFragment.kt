/*
 * Shows a single discount. Each time the view is created, the id is read from the arguments. If no
 * discount is loaded yet, it is fetched over HTTP, and the parsed Discount, gallery URLs and
 * description are kept in fields before the layout is filled. Those fields outlive the view, so a
 * recreated view rebinds from them instead of querying again. Button clicks and results from other
 * screens either swap in another fragment through parent.replaceFragment or start EntryActivity
 * for booking. The toolbar menu shares the discount link.
 */
package ru.garnetix.fragment.discount

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import org.json.JSONObject

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.adapter.IndicatorAdapter
import ru.garnetix.adapter.discount.DiscountImagesAdapter
import ru.garnetix.fragment.TextFragment
import ru.garnetix.fragment.service.ServiceDescriptionFragment
import ru.garnetix.fragment.service.ServicesFragment
import ru.garnetix.fragment.wrapper.CompanyWrapper
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.entity.Currency
import ru.garnetix.model.Discount
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.GarnetixUtils

class DiscountFragment : BaseAppFragment(), View.OnClickListener,
        Toolbar.OnMenuItemClickListener {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }
    private val indicatorAdapter: IndicatorAdapter by lazy { IndicatorAdapter() }
    /**
     * Image URLs for the pager, filled only by the HTTP response. After parsing, the discount icon
     * is inserted at index 0, so it is always the first page.
     */
    private val gallery = arrayListOf<String>()
    private var description: String? = null
    private var discount: Discount? = null
    /**
     * Stays 0 when the arguments hold no id; it is sent to the discount query and to
     * ServicesFragment.
     */
    private var discountId = 0
    private val adapter: DiscountImagesAdapter by lazy { DiscountImagesAdapter() }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title comes back when returning from a fragment that changed
        // it.
        context.currentTitle = Garnetix.getStr(R.string.discount)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discount, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The click listener goes on the shared toolbar from context, so menu clicks reach
        // onMenuItemClick here.
        context.toolbar.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.discount_menu, menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Акция", this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read again on every view creation; the lookup falls back to 0 when arguments are null.
        discountId = arguments?.getInt(DISCOUNT_ID) ?: 0
        requireView().findViewById<TextView>(R.id.record_button)
                .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.company_button)
                .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.services_button).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.description_button).setOnClickListener(this)
        // When hosted inside CompanyWrapper, the company button is hidden, so startCompany cannot
        // be triggered from here.
        if (parent is CompanyWrapper)
            requireView().findViewById<RelativeLayout>(R.id.company_button).visibility = View.GONE
        // Adapters and the page listener must be attached before setupViews pushes images and
        // sizes into them.
        setupWidgets()
        // A non-null discount means the data survived a view rebuild, so no new request is made.
        if (discount == null) {
            queryDiscountInfo()
        } else
            setupViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 231 books only after checkAuth passes; code 22213 opens a service description
        // without an auth check.
        if (requestCode == 231) {
            if (!GarnetixUtils.checkAuth(childFragmentManager)) return
            startEntryActivity(data)
        }
        if (requestCode == 22213) {
            startServiceInfo(data)
        }
    }

    private fun startServiceInfo(data: Intent?) {
        // With null data, currency is null and serviceId is 0; nothing opens when the discount or
        // its company is not loaded.
        val currency = data?.getParcelableExtra<Currency>("currency")
        val serviceId = data?.getIntExtra("service_id", 0) ?: 0
        discount?.company?.let {
            parent.replaceFragment(ServiceDescriptionFragment.newInstance(it, currency, serviceId))
        }
    }

    private fun startEntryActivity(data: Intent?) {
        val currency = data?.getParcelableExtra<Currency>("currency")
        // The returned currency is written into the company before the intent is built, so
        // EntryActivity receives it inside the discount.
        discount?.company?.currency = currency
        val masterId = data?.getIntExtra("master_id", 0) ?: 0
        // A local copy lets the null check smart-cast the mutable field.
        val discount = discount
        if (discount != null)
            getContext().startActivityForResult(EntryActivity.getDiscountIntent(getContext(),
                    discount, masterId, 0,
                    data?.getParcelableArrayListExtra("services") ?: arrayListOf()), 2002)
    }

    private fun setupWidgets() {
        requireView().findViewById<ViewPager>(R.id.discount_pager).addOnPageChangeListener(object
            : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                indicatorAdapter.setSelectedPosition(position)
            }
        })
        requireView().findViewById<ViewPager>(R.id.discount_pager).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.pager_dots).adapter = indicatorAdapter
    }

    private fun setupViews() {
        requireView().findViewById<RelativeLayout>(R.id.discount_layout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.name).text = discount?.name
        adapter.setImages(gallery)
        // Dots appear only for two or more images; for example, an icon with an empty gallery
        // gives size 1 and hides them.
        requireView().findViewById<RecyclerView>(R.id.pager_dots).visibility =
                if (gallery.size > 1) View.VISIBLE else View.GONE
        indicatorAdapter.setSize(gallery.size)
        requireView().findViewById<TextView>(R.id.tvDescription).text = description
        requireView().findViewById<TextView>(R.id.discount_value).text = discount?.discountValue
        // Without a loaded discount the background is set to null.
        requireView().findViewById<TextView>(R.id.discount_value)
                .background = discount?.let { Garnetix.getImage(it.backgroundRes) }
        setupDiscountDetails()
        setupCompany()
    }

    private fun setupDiscountDetails() {
        // Formatted strings are passed through Html.fromHtml so the markup in the resource text is
        // rendered.
        requireView().findViewById<TextView>(R.id.end_date).text = Html.fromHtml(
                Garnetix.getStr(R.string.discount_date, discount?.endDate))
        requireView().findViewById<TextView>(R.id.records_count).text = Html.fromHtml(
                Garnetix.getStr(R.string.discount_entry, discount?.entryCount))
        requireView().findViewById<TextView>(R.id.viewed_count).text = discount?.viewedCount
    }

    private fun setupCompany() {
        Glide.with(context as FragmentActivity)
                .load(discount?.companyIcon)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.spacing_12))))
                .into(requireView().findViewById<ImageView>(R.id.company_icon))
        // The !! calls rely on setupCompany being reached only through setupViews, which runs only
        // once discount is set.
        requireView().findViewById<TextView>(R.id.company_name).text = discount!!.companyName
        requireView().findViewById<TextView>(R.id.company_address).text = Html.fromHtml(discount!!.address)
    }

    /**
     * Each view id matches at most one branch, so exactly one action runs per click.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.services_button) startServices()
        if (view.id == R.id.company_button) startCompany()
        if (view.id == R.id.record_button) startRecord()
        if (view.id == R.id.description_button) startDescription()
    }

    private fun startServices() {
        // Does nothing until the discount is loaded.
        val company = discount?.company ?: return
        parent.replaceFragment(ServicesFragment
                .newInstance(company, discountId))
    }

    private fun startCompany() {
        discount?.let {
            parent.replaceFragment(CompanyWrapper.newInstance(it.companyId, it.companyName))
        }
    }

    private fun startDescription() {
        description?.let {
            parent.replaceFragment(TextFragment.newInstance(it))
        }
    }

    private fun startRecord() {
        // Booking requires authorisation. Here the company's workerID and 33 are passed, while the
        // result path passes the chosen master and 0. Both start with request code 2002 on the
        // host activity.
        if (!GarnetixUtils.checkAuth(childFragmentManager)) return
        discount?.let {
            getContext().startActivityForResult(EntryActivity.getDiscountIntent(getContext(),
                    it, it.company.workerID, 33, arrayListOf()), 2002)
        }
    }

    /** Menu  */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Before loading this returns false and shares nothing; every branch returns false.
        val discount = discount ?: return false
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, discount!!.link)
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.share)))
        return false
    }

    /** Query  */
    private fun queryDiscountInfo() {
        val query = Queries.discountInfo(discountId)
        val listener = createDiscountInfoListener()
        // The current view, possibly null, is handed to OkHttpQuery along with the listener.
        val okHttpQuery = OkHttpQuery(query, listener, getView())
        okHttpQuery.execute()
    }

    private fun createDiscountInfoListener(): HttpResponseListener {
        return object : HttpResponseListener {

            override fun onAnswerReceived(jsonObject: JSONObject) {
                // Expects a "data" object; JSONObject.getJSONObject throws JSONException when it
                // is missing.
                val json = JSON(jsonObject.getJSONObject("data"))
                discount = Discount(json)
                val array = json.getArray("gallery")
                for (i in 0 until array.size()) {
                    gallery.add(array.getString(i))
                }
                description = json.getString("description")
                // Prepending after the loop puts the icon first; for example, gallery [a, b]
                // becomes [icon, a, b], which gives three pages with dots shown.
                gallery.add(0, discount!!.icon)
                // The view may have been destroyed while the request was running. The data stays
                // in the fields, and the next onViewCreated calls setupViews because discount is
                // now set.
                if (this@DiscountFragment.view == null) return
                setupViews()
            }

            override fun onError(error: String, code: Int) {
                // Only a message is shown; discount stays null, so the next view creation queries
                // again.
                showMessage(error)
            }
        }
    }

    companion object {

        /** Const  */
        private const val DISCOUNT_ID = "discount_id"

        /** Init  */
        @JvmStatic
        fun newInstance(itemId: Int): DiscountFragment {
            // The id is stored under DISCOUNT_ID, the key onViewCreated reads back.
            val args = Bundle()
            args.putInt(DISCOUNT_ID, itemId)
            val fragment = DiscountFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
