/*
 * Shows appointment information in a bottom sheet. onStart passes viewModel.q three blocks: one
 * that fetches the appointment's info, one that rebuilds one price view per price entry, and one
 * that reveals the error view. Tapping a price view publishes that entry's res through
 * eventHandler. The observer registered in onViewCreated stores that value under RESULT_KEY in the
 * previous back stack entry's saved state and dismisses the dialog. onStart also sizes the sheet
 * to the screen height and opens it fully expanded.
 */
package ru.garnetix.feature_appointments_reservation.summary

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.garnetix.feature_appointments_reservation.R
import unnamed.FragmentAbonementBinding
import unnamed.ObservableValue
import unnamed.ReservationViewModel

class InfoBottomSheet : BottomSheetDialogFragment() {

    private val viewModel by lazy { ReservationViewModel() }
    private lateinit var binding: FragmentAbonementBinding
    private val eventHandler = ObservableValue<Any>()
    /**
     * Read once on first use; with no arguments it is null and the fetch falls back to id 0, which
     * getInt also returns for a bundle without the key.
     */
    private val appointmentId: Int? by lazy { arguments?.getInt(ARG_APPOINTMENT) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The only assignment of the lateinit binding; the blocks built in onStart read it, and
        // the lifecycle runs onStart after onCreateView.
        binding = FragmentAbonementBinding.inflate(layoutInflater, null)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        viewModel.q(
            {
                viewModel.repository.getAppointmentInfo(appointmentId ?: 0)
            },
            { data ->
                data.price.let { map ->
                    binding.priceHolder.removeAllViews()
                    // Old views are removed first, so each run of this block leaves exactly one
                    // view per current entry; for example, three prices give three views.
                    binding.priceHolder.addViews(map.map { sum ->
                        createPriceView(sum) { eventHandler.publish(sum.res) }
                    })
                }
                binding.contentHolder.visible()
            },
            {
                // The content holder is shown on failure as well, alongside the error view.
                binding.contentHolder.visible()
                binding.error.visible()
            }
        )

        dialog?.findViewById<View?>(R.id.design_bottom_sheet)?.let {
            val bottomSheetBehavior = BottomSheetBehavior.from(it)
            // Resources.getSystem() measures the whole display, not this window; for example, a
            // display 2000 pixels tall gives 1800.
            val height: Int = (Resources.getSystem().displayMetrics.heightPixels * 0.9).toInt()
            // Устанавливаем высоту диалогового окна в 90 процентов высоты экрана
            it.layoutParams.height = height
            it.requestLayout()
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // A downward drag goes straight to hidden instead of stopping at a collapsed height,
            // and isHideable allows that hidden state.
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.isHideable = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        eventHandler.observe(viewLifecycleOwner, Observer<Any> {
            // With no previous back stack entry the value is dropped, but the dialog is still
            // dismissed.
            findNavController()
                .previousBackStackEntry
                ?.savedStateHandle
                ?.set(RESULT_KEY, it)

            dialog?.dismiss()
        })
    }

    companion object {
        private const val ARG_APPOINTMENT = "appointment"
        private const val RESULT_KEY = "perf"
    }
}
