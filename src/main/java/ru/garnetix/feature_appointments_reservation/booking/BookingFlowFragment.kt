/*
 * Runs a booking flow as one Compose screen backed by a view model. The fragment turns arguments,
 * a picker result and back presses into view model events. The view model's side effects are
 * collected only while the view is started.
 */
package ru.garnetix.feature_appointments_reservation.booking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.utils.DateUtils
import ru.garnetix.feature_appointments_reservation.R
import ru.garnetix.feature_appointments_reservation.contract.BookingFlowArgs
import unnamed.BundleUtils
import unnamed.ClearSelection
import unnamed.DateSelected
import unnamed.Exit
import unnamed.FragmentAbonementBinding
import unnamed.GoBack
import unnamed.Start

/**
 * Фрагмент flow записи.
 */
class BookingFlowFragment : BaseAppFragment() {

    /**
     * Created lazily on first use and kept for the fragment's lifetime, not the view's.
     */
    override val viewModel by lazy { BookingFlowViewModel(
        bookingRepository = GarnetixServiceLocator.bookingRepository,
        recordingProvider = GarnetixServiceLocator.recordingProvider,
    ) }

    /**
     * Non-null only between onCreateView and onDestroyView, hence the safe calls in onViewCreated.
     */
    private var binding: FragmentAbonementBinding? = null

    /**
     * Every press is consumed. A selected date is cleared first, then a positive step index steps
     * back, and only at step 0 with no date does the flow exit. For example, at step 2 with a
     * date, the first press clears the date and the second goes to step 1.
     */
    override fun onBackPressed(): Boolean {
        return when {
            viewModel.stateFlow.value.selectedDate != null -> {
                viewModel.onEvent(ClearSelection)
                true
            }
            viewModel.stateFlow.value.stepIndex > 0 -> {
                viewModel.onEvent(GoBack)
                true
            }
            else -> {
                viewModel.onEvent(Exit)
                true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing "date" extra reads as 0L and is still passed on.
        if (resultCode == Activity.RESULT_OK && requestCode == 999 && data != null) {
            val date = data.getLongExtra("date", 0L)
            viewModel.onEvent(DateSelected(DateUtils.fromMillis(date)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasRestored = false
        // Without arguments or a parcelable under "booking_flow", no Start event is sent.
        arguments?.let { bundle ->
            val args = BundleUtils.getParcelableCompat(bundle, BookingFlowArgs::class.java, "booking_flow")
            args?.let {
                viewModel.onEvent(Start(it))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast throws unless the layout root is a ComposeView.
        val composeView = inflater.inflate(
            R.layout.fragment_abonement,
            container,
            false,
        ) as ComposeView

        binding = FragmentAbonementBinding(composeView, composeView, 8)

        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.composeView?.setContent {
            BookingFlowContent(viewModel, viewModel::onEvent)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view returns to STARTED and ends with the view
            // lifecycle.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sideEffects.collect(::handleState)
            }
        }
    }

}
