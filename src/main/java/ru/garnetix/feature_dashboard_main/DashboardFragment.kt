/*
 * Shows the main dashboard as Compose content driven by DashboardViewModel and turns outside
 * signals into view-model events. A return from city choice, an address change, request code
 * 30332, the NAVIG_RELOAD_FRAGMENT action and a first load with no blocks each send ReloadEvent.
 * Request code 2222 with a company in the result sends FavoritesChangedEvent instead. The view
 * model is a fragment field, so it and its loaded blocks survive onDestroyView.
 */
package ru.garnetix.feature_dashboard_main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company

import unnamed.AddressListener
import unnamed.Analytics
import unnamed.ErrorReporter
import unnamed.FavoritesChangedEvent
import unnamed.FragmentAbonementBinding
import unnamed.IntentExtras
import unnamed.ReloadEvent

class DashboardFragment : BaseAppFragment(), AddressListener {

    var binding: FragmentAbonementBinding? = null

    val viewModelLazy = lazy {
        DashboardViewModel(Unit)
    }

    override fun presenter(): DashboardViewModel {
        return viewModelLazy.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        needsToolbar = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_main_user, container, false)
        if (rootView == null) {
            ErrorReporter.fail("rootView")
            return null
        }
        // The layout root must be a ComposeView; the same view is passed as both view arguments of
        // the binding.
        val composeView = rootView as ComposeView
        binding = FragmentAbonementBinding(composeView, composeView, 11)
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // обновление главного после возвращение с выбора города
        requireActivity().supportFragmentManager.setFragmentResultListener("CITY", this) { _, _ ->
            presenter().onEvent(ReloadEvent)
        }

        binding?.composeView?.apply {
            setContent {
                ChoiceRoot(viewModelLazy.value)
            }
        }

       // Reloads only when no blocks are held yet, so recreating the view over an existing view
       // model keeps the loaded dashboard instead of fetching again.
       if (presenter().state().value.blocks == null) {
           presenter().onEvent(ReloadEvent)
       }

    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAddressChanged() {
        presenter().onEvent(ReloadEvent)
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(this, "Главный экран")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2222) {
            // The company is read from the "beauty_shop" extra; a null intent or a missing extra
            // sends nothing.
            val company: Company? = data?.let { IntentExtras.getParcelable(it, "beauty_shop", Company::class.java) }
            if (company != null) {
                presenter().onEvent(FavoritesChangedEvent(company))
            }
        }

        // Both checks ignore resultCode, so they act on whatever result came back.
        if (requestCode == 30332) {
            presenter().onEvent(ReloadEvent)
        }
    }


    override fun onNavigationEvent(
        bundle: Bundle,
        action: String,
    ) {
        // Actions other than NAVIG_RELOAD_FRAGMENT are ignored.
        when (action) {
            "NAVIG_RELOAD_FRAGMENT" -> {
                presenter().onEvent(ReloadEvent)
            }
        }
    }
}
