/*
 * Shows a transparent bottom sheet that offers three ways to book: by service, by specialist, or
 * by group service. The company arrives through the fragment arguments; if it has no `titles`, it
 * is first reloaded from the API by id, and only then does `setup` run. `setup` fills the button
 * labels from the titles, hides options that do not apply, and wires click handlers. Those
 * handlers start `EntryActivity` or replace the fragment, then dismiss the dialog.
 */
package ru.garnetix.module.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.databinding.DialogBottomCreateAppointmentBinding
import ru.garnetix.legacy.fragment.groupService.groupServices.GroupServicesFragment

class CreateAppointmentDialog : BaseBottomDialog() {

    /**
     * The binding is set in `onCreateView` and cleared in `onDestroyView`, and every use goes
     * through `?.`. A load that finishes after the view is gone therefore changes no views.
     */
    private var binding: DialogBottomCreateAppointmentBinding? = null
    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this)[BlankViewModel::class.java] }

    override var isToolbar: Boolean = false
    override val title: String? = ""

    /**
     * This holds the company read from the arguments, and is replaced by the API result in
     * `execute`.
     */
    var company: CompanyInfo? = null

    companion object {
        @JvmStatic
        fun newInstance(company: CompanyInfo?): CreateAppointmentDialog {
            val args = Bundle()
            // The key `"beauty_shop"` must match the one read back in `onViewCreated`.
            args.putParcelable(
                "beauty_shop",
                company
            )
            val fragment = CreateAppointmentDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogBottomCreateAppointmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Both the sheet's parent container and the root view are cleared to transparent, so only
        // the inflated content shows.
        v.parent.let {
            (it as View).setBackgroundColor(Garnetix.getClr(R.color.transparent))
        }
        v.setBackgroundColor(Garnetix.getClr(R.color.transparent))

        company = arguments?.getParcelableExtra("beauty_shop", CompanyInfo::class.java)
        // Without titles the passed company is incomplete, so load it first
        if (company?.titles == null) {
            execute()
        } else {
            setup()
        }

    }

    /**
     * The result code is ignored; every close goes through the plain `closeDialog()`.
     */
    override fun closeDialog(code: Int) {
        closeDialog()
    }

    private fun setup() {
        company?.titles?.let {
            binding?.services?.text = it.services
            binding?.specialists?.text = it.resources
            binding?.groupServices?.text = it.groups
        }

        // When group services are disabled, both the button and its separator are removed from the
        // layout.
        if (company?.isGroupServicesEnabled == true) {
            binding?.groupServicesSeparator?.visibility = View.VISIBLE
            binding?.groupServicesSeparator?.visibility = View.VISIBLE
        } else {
            binding?.groupServices?.visibility = View.GONE
            binding?.groupServicesSeparator?.visibility = View.GONE
        }

        // For a master, the specialist option is hidden.
        if (company?.isMaster == true) {
            binding?.specialists?.visibility = View.GONE
        }

        binding?.cancel?.setOnClickListener {
            closeDialog()
        }
        binding?.services?.setOnClickListener {
            // The service and specialist buttons both use request code 2002 and differ only in the
            // `EntryActivity` source flag.
            context.startActivityForResult(
                EntryActivity.getIntent(
                    context,
                    company?.ejectCompany(),
                    EntryActivity.FROM_SERVICE
                ), 2002
            )
            // `dismissAllowingStateLoss` lets the dialog close even if state has already been
            // saved, for example when the launched activity takes over.
            dismissAllowingStateLoss()
        }
        binding?.specialists?.setOnClickListener {
            context.startActivityForResult(
                EntryActivity.getIntent(
                    context,
                    company?.ejectCompany(),
                    EntryActivity.FROM_WORKER
                ), 2002
            )
            dismissAllowingStateLoss()
        }
        binding?.groupServices?.setOnClickListener {
            // Navigation happens only with a loaded company, but the dialog is dismissed either
            // way.
            company?.let { company ->
                parent?.parent?.replaceFragment(
                    GroupServicesFragment.newInstance(
                        company.ejectCompany()
                    )
                )
            }
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * If `company` is null, the request uses id 0. On success the loaded company replaces the
     * current one with `isVip` forced to false, and `setup` runs. On failure the error goes to the
     * view model and `setup` is never called, so no click handlers are attached.
     */
    private fun execute() {
        viewModel.safeApiCall(
            { viewModel.repository.apiLoadCompany(company?.id ?: 0) },
            {
                company = it.data
                company?.isVip = false
                setup()
            },
            {
                viewModel.onError(it)
            })
    }

    /**
     * Dropping the binding here keeps the destroyed view hierarchy from being retained by the
     * dialog instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

}
