/*
 * Shows the current and latest app versions. Clicks are forwarded to HistoryVersionViewModel,
 * whose LiveData providers decide which views are visible and what they say. The model calls back
 * through HistoryVersionView to open the version list or the store, show an alert, and set or
 * toggle the description. The binding exists only between onCreateView and onDestroyView, so every
 * access to it is null-checked.
 */
package ru.garnetix.module.navigation.more.profile.versions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.dialog.OneButtonDialog
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.HistoryVersion
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.databinding.FragmentHistoryVersionBinding
import ru.garnetix.migration.module.navigation.more.profile.versions.HistoryVersionViewModel
import ru.garnetix.module.navigation.more.profile.versions.list.HistoryVersionListFragment

class HistoryVersionFragment : BaseAppFragment(), HistoryVersionView {

    private var binding: FragmentHistoryVersionBinding? = null

    override val viewModel: HistoryVersionViewModel by lazy {
        ViewModelProvider(this)[HistoryVersionViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHistoryVersionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvMore?.setOnClickListener {
            viewModel.onExpandClicked()
        }
        binding?.btnUpdate?.setOnClickListener {
            viewModel.onVersionUpdateClicked()
        }
        binding?.cvHistoryVersions?.setOnClickListener {
            viewModel.onHistoryVersionsClicked()
        }

        viewModel.providerData.observe(viewLifecycleOwner) { data ->
            binding?.run {
                // A null list counts as empty, so the main block stays hidden until at least one
                // version arrives.
                mainConstraint.isVisible = data.list.orEmpty().isNotEmpty()
            }
        }
        viewModel.providerIsActual.observe(viewLifecycleOwner) { isActual ->
            binding?.run {
                // A null isActual hides both groups: only true shows the actual-version label, and
                // only false shows the current-version card, the new-version icon and the update
                // button.
                cvCurrentVersion.isVisible = isActual?.not() == true
                ivNewVersion.isVisible = isActual?.not() == true
                tvActualVersion.isVisible = isActual == true
                btnUpdate.isVisible = isActual?.not() == true
            }
        }
        viewModel.providerCurrentVersion.observe(viewLifecycleOwner) { version ->
            binding?.tvCurrentVersion?.text = version.currentVersionTextUI
            binding?.tvCurrentVersionDate?.text = version.releaseDate
        }
        viewModel.providerActualVersion.observe(viewLifecycleOwner) { version ->
            binding?.tvVersionName?.text = version.versionTextUI
            binding?.tvVersionDate?.text = version.releaseDate
            binding?.tvVersionAccessAlert?.text = version.versionAlertTextUI
            // The alert shows only when the version is incompatible and a non-zero SDK version
            // code is known; openUpdateLink uses the same rule to choose the dialog over the store
            // link.
            binding?.tvVersionAccessAlert?.isVisible =
                !version.isVersionCompatible && version.versionCodeFromSDK != 0
            // The link text follows the stored expand state, showing "collapse" when expanded and
            // "more details" otherwise.
            binding?.tvMore?.text = if (version.expandDescription)
                Garnetix.getStr(R.string.collapse)
            else
                Garnetix.getStr(R.string.more_details)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen sends the view event and sets the
        // title again.
        AnalyticsHelper.sendView("Версия приложения", this)
        (context as? BaseActivity)?.setCurrentTitle(Garnetix.getStr(R.string.version_app))
    }

    override fun openListVersions(actualVersion: Int) {
        // If parent is null the call is skipped and no list opens.
        parent?.replaceFragment(HistoryVersionListFragment.newInstance(actualVersion))
    }

    override fun openUpdateLink(historyVersion: HistoryVersion) {
        // Проверяем, нужно ли обновление
        if (!historyVersion.isVersionCompatible && historyVersion.versionCodeFromSDK != 0) {
            showAlertDialog(historyVersion)
        } else {
            // Устанавливаем обновление с Play Market
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=ru.garnetix"
                    )
                )
            )
        }
    }

    /**
     * Both the title and the description embed versionCodeFromSDK as text; for example, 26 becomes
     * "26" in both strings. The dialog is shown on the child fragment manager, tagged with its
     * class name.
     */
    private fun showAlertDialog(historyVersion: HistoryVersion) {
        val oneButtonDialogFragment = OneButtonDialog.Builder()
            .title(
                Garnetix.getStr(
                    R.string.update_available_with_version,
                    historyVersion.versionCodeFromSDK.toString()
                )
            )
            .description(
                Garnetix.getStr(
                    R.string.update_your_app_with_version,
                    historyVersion.versionCodeFromSDK.toString()
                )
            )
            .btnText(Garnetix.getStr(R.string.ok))
            .build()

        oneButtonDialogFragment.show(childFragmentManager, OneButtonDialog::class.java.simpleName)
    }

    override fun expandDescription() {
        // The text view is toggled first, then the model is told, so its expand state and the link
        // text observed above stay matched.
        binding?.tvDescription?.toggle()
        viewModel.updateExpandDescription()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released here because the fragment can outlive its view; the observers use
        // viewLifecycleOwner and stop together with it.
        binding = null
    }

    override fun updateDescription(description: String) {
        binding?.tvDescription?.setOriginalText(description)
        binding?.tvDescription?.isVisible = description.isNotEmpty()
        // needMore is read after the new text is set, so the link shows only when that text needs
        // expanding; an empty description hides both views.
        binding?.tvMore?.isVisible = binding?.tvDescription?.needMore == true
    }

    companion object {
        fun newInstance(): Fragment = HistoryVersionFragment().apply {
            arguments = Bundle()
        }
    }
}
