/*
 * Bottom sheet that lets the user start a booking by services, by resources or by group services,
 * opening SelectServiceDialog or SelectResourceDialog for the chosen path. Arguments are read in
 * onViewCreated. If the company carries no titles, they are fetched through the presenter first,
 * and in every case updateTitles then sets labels, visibility and click handlers on the binding.
 * The three show flags are tri-state: an explicit argument decides visibility, while a missing one
 * falls back to the company's own settings.
 */
package ru.garnetix.common.base.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.garnetix.common.App
import ru.garnetix.common.R
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.company.CompanyInfo
import unnamed.AppointmentPresenter
import unnamed.BundleHelper
import unnamed.FilterViewBinding

class CreateAppointmentDialog : BaseBottomDialog() {

    /**
     * Created on first use and shared, so createPresenter and the title request in onViewCreated
     * work with the same presenter.
     */
    private val presenterLazy = lazy { AppointmentPresenter() }
    override fun createPresenter(): BasePresenter{
        return presenterLazy.value
    }

    private var companyInfo: CompanyInfo? = null
    private var showServices: Boolean? = null
    private var showSpecialists: Boolean? = null
    private var showGroupServices: Boolean? = null
    private var source: String? = null
    private var seasonTicketId: String? = null

    /**
     * Set in onCreateView and cleared in onDestroyView. updateTitles reaches it with a safe call,
     * so a title response that arrives after the view is gone changes nothing.
     */
    private var _binding: FilterViewBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.filter_view, container, false)
        return view.also { _binding = FilterViewBinding.bind(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("UseCompatLoadingForColorStateLists", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(App.resources.color(R.color.app_bg))
        view.setBackgroundColor(App.resources.color(R.color.app_bg))

        companyInfo = arguments?.let { BundleHelper.getParcelable(it, CompanyInfo::class.java, "beauty_shop") }
        seasonTicketId = arguments?.getString("season_ticket_id")
        // containsKey is checked so that an absent flag stays null instead of becoming false,
        // which lets updateTitles tell "not given" from "hide".
        showServices = if (arguments?.containsKey("show_services") == true) {
            requireArguments().getBoolean("show_services")
        } else {
            null
        }
        showSpecialists = if (arguments?.containsKey("show_specialists") == true) {
            requireArguments().getBoolean("show_specialists")
        } else {
            null
        }
        showGroupServices = if (arguments?.containsKey("show_group_services") == true) {
            requireArguments().getBoolean("show_group_services")
        } else {
            null
        }
        source = arguments?.getString("source")
        // Titles are loaded only when the company lacks them, and a missing company id is sent as
        // 0. On failure a log line is printed and updateTitles still runs, keeping the layout's
        // default texts.
        if (companyInfo?.titles == null) {
            presenterLazy.value.run {
                execute(
                    { repository.loadTitles(companyInfo?.id ?: 0, 3) },
                    {
                        println("Знчения пришли $it")
                        // An empty list yields null titles, so the texts keep their layout
                        // defaults.
                        companyInfo?.titles = it.firstOrNull()
                        updateTitles()
                    },
                    {
                        println("Ошибка")
                        updateTitles()
                    }
                )
            }
        } else {
            updateTitles()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitles() {
        _binding?.run {
            companyInfo?.titles?.let {
                servicesText.text = it.services
                resourcesText.text = it.resources
                groupsText.text = it.groups
            }
            // Services default to visible when the flag is absent.
            servicesText.visibility = if (showServices != null) {
                if ((showServices)!!) View.VISIBLE else View.GONE
            } else {
                View.VISIBLE
            }
            // Without the flag, resources hide for a company marked as worker: isWorker true gives
            // GONE, while false or a null company gives VISIBLE.
            resourcesText.visibility = if (showSpecialists != null) {
                if ((showSpecialists)!!) View.VISIBLE else View.GONE
            } else {
                if (!(companyInfo?.isWorker ?: false)) View.VISIBLE else View.GONE
            }
            // The container and groupsText follow the same rule: the flag if given, else
            // isGroupServicesEnabled, with a null company treated as disabled.
            groupServicesContainer.visibility = if (showGroupServices != null) {
                if ((showGroupServices)!!) View.VISIBLE else View.GONE
            } else {
                if (companyInfo?.isGroupServicesEnabled ?: false) View.VISIBLE else View.GONE
            }

            groupsText.visibility = if (showGroupServices != null) {
                if ((showGroupServices)!!) View.VISIBLE else View.GONE
            } else {
                if (companyInfo?.isGroupServicesEnabled ?: false) View.VISIBLE else View.GONE
            }

            headerRow.setOnClickListener {
                dismiss()
            }

            // The company is passed only when known, and season_ticket_id and source go in only
            // when non-null; the two hide flags are always false.
            servicesText.setOnClickListener {
                val dialog = SelectServiceDialog()
                dialog.arguments = Bundle().apply {
                    if (companyInfo != null) {
                        putParcelable("key_company_info", companyInfo)
                    }
                    putBoolean("hide_empty_masters", false)
                    putBoolean("hide_choose_bottom", false)
                    if (seasonTicketId != null){
                        putSerializable("season_ticket_id", seasonTicketId)
                    }
                    if (source != null){
                        putSerializable("source", source)
                    }
                }
                dialog.show(requireActivity().supportFragmentManager, "SelectServiceDialog")
            }

            resourcesText.setOnClickListener {
                val findLocationDialog = SelectResourceDialog()
                findLocationDialog.arguments = Bundle().apply {
                    if (companyInfo != null) {
                        putParcelable("key_company_info", companyInfo)
                    }
                }
                findLocationDialog.show(requireActivity().supportFragmentManager, "SelectResourceDialog")
            }

            // Unlike resourcesText, this passes the company under key_group_appointments and
            // always puts season_ticket_id, even when null. CompanyInfo must therefore be
            // Serializable as well as Parcelable.
            groupsText.setOnClickListener {
                val findLocationDialog = SelectResourceDialog()
                findLocationDialog.arguments = Bundle().apply {
                    if (companyInfo != null) {
                        putSerializable("key_group_appointments", companyInfo)
                    }
                    putSerializable("season_ticket_id", seasonTicketId)
                }
                findLocationDialog.show(requireActivity().supportFragmentManager, "SelectResourceDialog")
            }
        }
    }
}
