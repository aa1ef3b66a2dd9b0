/*
 * Shows one company as a bottom sheet that opens collapsed: a header with logo, background, name,
 * address, schedule, links and award, plus a company fragment in the sheet's container.
 * newInstance stores the CompanyInfo in the arguments, onViewCreated reads it back, fills the
 * header through setupCompanyInfo and adds CompanyFragmentV2. Header buttons open phone and
 * schedule menus, an awards popup, chat creation or booking, and both chat and booking first pass
 * the host's auth check. The awards popup is kept in a field so a second tap can close it and
 * onDestroyView can dismiss it.
 */
package ru.garnetix.module.navigation.catalog.map.container

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior

import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.CropTransform
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.common.utils.CreateDialogUtil
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.common.utils.GoogleTabsUtils
import ru.garnetix.databinding.DialogBottomContainerBinding
import ru.garnetix.legacy.dialog.CallDialog
import ru.garnetix.module.company.CompanyFragmentV2
import ru.garnetix.module.company.CreateAppointmentDialog
import ru.garnetix.module.company.adapter.AwardsYearsAdapter
import ru.garnetix.module.company.adapter.LinksAdapter
import ru.garnetix.module.navigation.more.chat.ChatContainer

/**
 * Works as a base-class bottom sheet with a toolbar titled by the places string, and uses a
 * BlankViewModel scoped to this dialog.
 */
class CompanyBottomDialog : BaseBottomDialog() {
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }
    override var isToolbar: Boolean = true
    override val title: String = Garnetix.getStr(R.string.places)
    var binding: DialogBottomContainerBinding? = null
    var companyInfo: CompanyInfo? = null
    /**
     * Holds the awards popup that is showing now, if any, so the award icon toggles it and
     * onDestroyView can dismiss it; it is null before the first tap and after destroy.
     */
    private var awardsPopup: PopupWindow? = null

    /**
     * Ignores the result code and always closes the same way.
     */
    override fun closeDialog(code: Int) {
        closeDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets this before the base class builds the sheet, so the dialog opens collapsed with
        // only the header in view.
        currentState = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogBottomContainerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        view?.background?.setTint(Garnetix.getClr(R.color.color_window))
        // Comes back null if the dialog was built without newInstance; the header then stays
        // empty, but CompanyFragmentV2 is still created, with null.
        companyInfo = arguments?.getParcelableExtra(EXTRA_COMPANY, CompanyInfo::class.java)
        companyInfo?.let {
            setupCompanyInfo(it)
        }

        val companyFragment = CompanyFragmentV2.newInstance(companyInfo)
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) replaceFragment(companyFragment)

    }

    private fun setupCompanyInfo(company: CompanyInfo) {
        binding?.collapsingCompany?.run {

            // Logo
            Glide.with(ivCompanyIcon)
                .load(company.images?.small)
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))
                    )
                )
                .into(ivCompanyIcon)

            // Background
            Glide.with(ivBackground)
                .load(company.background?.big ?: company.images?.big)
                .apply(
                    RequestOptions()
                        .transforms(CropTransform(2))
                )
                .into(ivBackground)

            // The arrow hints that the schedule row opens a menu, so it shows only when the
            // schedule has several lines; "Mon 9-18\nTue 9-18" gives 2 lines and shows it.
            ivArrow.visibility =
                if (company.scheduleString.lines().size > 1) View.VISIBLE else View.GONE
            llSchedule.setOnClickListener {
                val menu = PopupMenu(context, it)
                // Each schedule line becomes one menu item, and tapping an item only closes the
                // menu.
                company.scheduleString.lines().forEach { s ->
                    menu.menu.add(s)
                }
                menu.setOnMenuItemClickListener {
                    menu.dismiss()
                    return@setOnMenuItemClickListener false
                }
                menu.show()
            }

            tvName.text = company.name

            ivVip.visibility = if (company.vipStatus) View.VISIBLE else View.GONE
            btnMap.visibility = View.GONE

            btnCall.setOnClickListener {
                // With no phones the tap does nothing, so an empty menu never opens.
                if (company.phones.isEmpty()) return@setOnClickListener
                val menu = PopupMenu(context, btnCall)
                company.phones.forEach { phone ->
                    menu.menu.add(FormatUtils.getUIPhone(phone))
                }
                menu.setOnMenuItemClickListener {
                    val dialog = CallDialog()
                    // Passes the menu item's title, which is the phone as formatted by
                    // FormatUtils.getUIPhone, not the raw stored value.
                    dialog.setPhone(it.title.toString())
                    dialog.show(
                        this@CompanyBottomDialog.context.supportFragmentManager,
                        CallDialog::class.java.simpleName
                    )
                    return@setOnMenuItemClickListener true
                }
                menu.show()
            }

            btnChat.setOnClickListener {
                // If the host's auth check fails, no chat is created.
                if (!(context as MainInterface).checkAuth(childFragmentManager))
                    return@setOnClickListener
                val createDialog = CreateDialogUtil(company.ejectCompany())
                createDialog.createDialog(viewModel)
                createDialog.setDialogListener(object : CreateDialogUtil.DialogCreateListener {
                    override fun onDialogCreated(args: Bundle) {
                        // Once CreateDialogUtil reports the new chat, the fragment two parents up
                        // swaps in ChatContainer with the returned arguments.
                        parent?.parent?.replaceFragment(
                            ChatContainer.newInstance(args)
                        )
                    }
                })
            }

            btnRecord.setOnClickListener {
                startRecord(company)
            }

            tvAddress.text = company.addressString

            tvSchedule.text =
                if (company.isWorker) Garnetix.getStr(R.string.individual_worker) else company.singleSchedule

            // The click looks up the link by adapter position in company.links, so the adapter
            // must be filled from that same list, as the setLinks call at the end of this method
            // does.
            rvLinks.adapter = LinksAdapter { v, pos ->
                company.links?.get(pos)?.let {
                    GoogleTabsUtils.openGoogleTabs(context, it.fullLink)
                }
            }

            // The icon is hidden when there is no award, and Glide still gets the null model.
            ivAwards.visibility = if (company.award != null) View.VISIBLE else View.GONE
            Glide.with(ivAwards)
                .load(company.award)
                .apply(RequestOptions.noTransformation())
                .into(ivAwards)

            // A tap closes the popup if it is showing; otherwise it builds a new popup from
            // awardsData each time, with small elevation, closing on outside touch and placed just
            // below the icon.
            ivAwards.setOnClickListener { view ->
                if (awardsPopup?.isShowing == true) awardsPopup?.dismiss()
                else {
                    awardsPopup = showAwardsPopup(company.awardsData).apply {
                        elevation = Garnetix.getDimen(R.dimen.margin_2dp).toFloat()
                    }
                    awardsPopup?.isOutsideTouchable = true
                    awardsPopup?.showAsDropDown(
                        view, 0, Garnetix.getDimen(R.dimen.margin_4dp)
                    )
                }
            }

            (rvLinks.adapter as LinksAdapter).setLinks(company.links ?: arrayListOf())
        }
    }

    /**
     * Inflates the popup layout with no parent, fills the years list (empty when awardsData or its
     * years are null) and the header and body texts, and sizes the window to its content. It does
     * not show the window.
     */
    private fun showAwardsPopup(awardsData: Company.AwardsData?): PopupWindow {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_awards_popup, null)
        val rvYears = view.findViewById<RecyclerView>(R.id.rvYears)
        val awardsYearsAdapter = AwardsYearsAdapter()
        awardsYearsAdapter.setItems(awardsData?.years ?: arrayListOf())
        rvYears.adapter = awardsYearsAdapter

        view.findViewById<TextView>(R.id.tvHeader)?.text = awardsData?.headerText
        view.findViewById<TextView>(R.id.tvBody)?.text = awardsData?.bodyText

        return PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun startRecord(company: Company) {
        // Fails the same auth check as chat and stops before any booking screen opens.
        if (!(context as MainInterface).checkAuth(childFragmentManager)) return
        // Individual workers book through EntryActivity with request code ENTRY_CREATED, and
        // everyone else through CreateAppointmentDialog. Both use the companyInfo field, not the
        // company parameter.
        if (company.isWorker) {
            context.startActivityForResult(
                EntryActivity.getIntent(
                    context,
                    companyInfo?.ejectCompany()
                ), Garnetix.ENTRY_CREATED
            )
            return
        }
        val dialog = CreateAppointmentDialog.newInstance(companyInfo)
        dialog.show(childFragmentManager)
    }

    override fun onDestroyView() {
        // Dismisses the popup before the view goes away, so it does not stay shown over a view
        // that no longer exists.
        awardsPopup?.dismiss()
        awardsPopup = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Restores the host's title to the map string that was in place before this sheet opened.
        context?.setCurrentTitle(getString(R.string.map))
    }

    companion object {
        /**
         * The argument key that newInstance writes and onViewCreated reads, so both must use this
         * same constant.
         */
        private const val EXTRA_COMPANY = "beauty_shop"
        fun newInstance(company: CompanyInfo) =
            CompanyBottomDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_COMPANY, company)
                }
            }
    }
}
