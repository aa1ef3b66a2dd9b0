/*
 * Shows a bottom sheet that reads a shop, referral id, worker and service from its arguments once
 * in onCreate and hands them to QrViewModel as a LoadQrIntent. The data load therefore starts
 * before any view exists. onCreateView inflates a FragmentComposeBinding, and onViewCreated
 * subscribes to the view model's state for the lifetime of the view.
 */
package ru.garnetix.feature_referral.bottomSheetPromoCode

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.fragment.app.viewModels
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse
import ru.garnetix.databinding.FragmentComposeBinding

class BottomSheetDialogQrFragment : BottomSheetDialogFragment() {

    private val viewModel: QrViewModel by viewModels()
    private var binding: FragmentComposeBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // On API 33 and above the typed getParcelable overload is used, and older versions
            // fall back to the untyped one; a missing key yields null either way.
            val shop = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable("beauty_shop",
                ReferralProgramsResponse.CompanyReferral::class.java)
            else it.getParcelable<ReferralProgramsResponse.CompanyReferral>("beauty_shop")
            // A missing refId is passed on as an empty string rather than null, matching loadQr's
            // non-null parameter.
            val refId = it.getString("refId") ?: ""
            val worker = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable("worker", Worker::class.java)
            else it.getParcelable<Worker>("worker")
            val service = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable("service", Service::class.java)
            else it.getParcelable<Service>("service")
            // This is reached only when arguments were supplied, so a sheet without arguments
            // never triggers a load.
            viewModel.sendIntent(LoadQrIntent(shop, refId, worker, service))
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated without a parent and is not attached; the container argument
        // goes unused.
        binding = FragmentComposeBinding.inflate(layoutInflater, null, false)
        // binding was assigned on the line above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.state.observe(viewLifecycleOwner) { }
    }
}
