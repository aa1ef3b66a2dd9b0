/*
 * A bottom-sheet dialog shows one HistoryVersion and lets the user go to the store listing to
 * update. newInstance puts the version in the arguments. onCreate hands it to
 * UpdateVersionViewModel. Clicks are forwarded to the view model, which calls back through the
 * UpdateVersionView methods such as openTab, setTextToTextView, expandDescription and
 * dismissDialog. The providerUpdateVersion LiveData keeps the name, date and expand label current.
 * The repository's updateDialogShow flag is set true when the user is sent towards the store and
 * false when the dialog is closed with BACK.
 */
package ru.garnetix.migration.module.navigation.more.profile.versions.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.dialog.OneButtonDialog
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.HistoryVersion
import ru.garnetix.databinding.DialogUpdateVersionBinding
import ru.garnetix.module.navigation.more.profile.versions.update.UpdateVersionView
import ru.garnetix.module.navigation.more.profile.versions.update.UpdateVersionViewModel

class UpdateVersionDialog : BaseBottomDialog(), UpdateVersionView {

    /**
     * Created lazily on first access in onCreate, and scoped to this dialog instance.
     */
    override val viewModel: UpdateVersionViewModel by lazy { ViewModelProvider(this).get(UpdateVersionViewModel::class.java) }

    /**
     * Set in onCreateView and cleared in onDestroy. Every other access uses null-checked calls.
     */
    private var binding: DialogUpdateVersionBinding? = null
    override var isToolbar: Boolean = true
    override val title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the view model keeps its own default. If the arguments lack the
        // parcelable, an empty HistoryVersion is used instead.
        this.arguments?.let {
            viewModel.updateVersion = it.getParcelable(HISTORY_VERSION) ?: HistoryVersion()
        }
        currentState = BottomSheetBehavior.STATE_EXPANDED
        isCanceledOnTouchOutside = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogUpdateVersionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvMore?.setOnClickListener { viewModel.onExpandClicked() }
        binding?.ivClose?.setOnClickListener { viewModel.onCloseClicked() }
        binding?.tvUpdate?.setOnClickListener { viewModel.onViewClicked() }
        // Tied to viewLifecycleOwner, so updates stop once the dialog's view is destroyed.
        viewModel.providerUpdateVersion.observe(viewLifecycleOwner) { historyVersion ->
            binding?.tvVersionName?.text = historyVersion.versionTextUI
            binding?.tvVersionDate?.text = historyVersion.releaseDate
            binding?.tvMore?.text = if (historyVersion.expandDescription) Garnetix.getStr(R.string.collapse) else Garnetix.getStr(R.string.more_details)
        }
    }

    /**
     * Runs on every resume so the root view takes focus again and keeps receiving BACK.
     */
    override fun onResume() {
        super.onResume()
        setupBackPressListener()
    }

    private fun setupBackPressListener() {
        view?.apply {
            this.isFocusableInTouchMode = true
            this.requestFocus()
            // Returning true on BACK marks the key as handled by this view after clearing
            // updateDialogShow and dismissing the dialog. The view must be focusable in touch mode and focused to receive
            // key events.
            this.setOnKeyListener { _, keyCode, _ ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        RepositoryImpl.getInstance().setUpdateDialogShow(false)
                        dismiss()
                        true
                    }
                    else -> false
                }
            }
        }
    }

    override fun closeDialog(currentClickItem: Int) {
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after state has been saved. If an
     * IllegalStateException is thrown anyway, it is swallowed and the dialog is simply not shown.
     */
    override fun show(fragmentManager: FragmentManager) {
        try {
            fragmentManager.beginTransaction().add(this, javaClass.simpleName).commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    override fun openTab(historyVersion: HistoryVersion) {
        try {
            // There are three cases. An incompatible version with a non-zero versionCodeFromSDK
            // only shows the alert and does not open the store. An incompatible version with
            // versionCodeFromSDK 0 sets the flag to true and then opens the store. A compatible
            // version opens the store without touching the flag.
            if (!historyVersion.isVersionCompatible && historyVersion.versionCodeFromSDK != 0) {
                showAlertDialog(historyVersion)
                return
            } else if (!historyVersion.isVersionCompatible && historyVersion.versionCodeFromSDK == 0) {
                RepositoryImpl.getInstance().setUpdateDialogShow(true)
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.garnetix")).also {
                    startActivity(it)
                }
                return
            }
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.garnetix")).also {
                startActivity(it)
            }
        } catch (e: ActivityNotFoundException) {
            // Reached when no installed app handles the store intent. The error text is formatted
            // with versionCodeFromSDK.
            OneButtonDialog.Builder()
                .description(Garnetix.getStr(R.string.error, historyVersion.versionCodeFromSDK.toString()))
                .btnText(Garnetix.getStr(R.string.ok))
                .build()
                .show(childFragmentManager, OneButtonDialog::class.java.simpleName)
        }
    }

    private fun showAlertDialog(historyVersion: HistoryVersion) {
        OneButtonDialog.Builder()
            .title(Garnetix.getStr(R.string.update_available_with_version, historyVersion.versionCodeFromSDK.toString()))
            .description(Garnetix.getStr(R.string.update_your_app_with_version, historyVersion.versionCodeFromSDK.toString()))
            .btnText(Garnetix.getStr(R.string.ok))
            .btnAction {
                // The flag is set only when the user presses the alert's button, not when the
                // alert is first shown.
                RepositoryImpl.getInstance().setUpdateDialogShow(true)
            }.build().show(childFragmentManager, OneButtonDialog::class.java.simpleName)
    }

    override fun dismissDialog() {
        this.dismiss()
    }

    /**
     * The original text is set first and the text assigned afterwards. tvMore is then shown
     * according to needMore, and stays hidden if there is no binding.
     */
    override fun setTextToTextView(historyVersion: HistoryVersion) {
        binding?.tvDescription?.apply {
            setOriginalText(historyVersion.description.toString())
            text = historyVersion.description
        }
        binding?.tvMore?.isVisible = binding?.tvDescription?.needMore ?: false
        // Same condition as the list row's alert, but without the first-row restriction.
        binding?.tvActualVersion?.isVisible = Build.VERSION.SDK_INT < historyVersion.minPlatform && historyVersion.versionCodeFromSDK != 0
        binding?.tvActualVersion?.text = historyVersion.versionAlertTextUI
    }

    override fun expandDescription() {
        binding?.tvDescription?.toggle()
        viewModel.updateShowDescription()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, every binding access in the dialog does nothing.
        binding = null
    }

    companion object {
        private const val HISTORY_VERSION = "history_version"

        /**
         * Passing the version through arguments lets the fragment restore it after being
         * recreated. onCreate reads it back under the same key.
         */
        fun newInstance(historyVersion: HistoryVersion): UpdateVersionDialog {
            return UpdateVersionDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(HISTORY_VERSION, historyVersion)
                }
            }
        }
    }
}
