/*
 * Shows a promocode bottom dialog whose content is drawn with Compose and whose user actions
 * become PromocodeIntent values for a view model. newInstance packs the promocode and appointment
 * ids into the arguments, and onCreate reads them back and seeds the view model once.
 * onViewCreated redraws the Promocode composable on every state change. Text edits, close and
 * apply each go through sendIntent, which launches a coroutine on the dialog's lifecycle scope.
 */
package ru.garnetix.module.multientry.summary.promocode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.garnetix.R
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.base.setTint
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.databinding.DialogComposeBinding
import ru.garnetix.common.entity.Promocode
import ru.garnetix.module.multientry.summary.promocode.composables.Promocode
import ru.garnetix.module.multientry.summary.promocode.mvi.PromocodeIntent

class PromocodeDialog : BaseBottomDialog() {

    /**
     * Set in onCreateView and cleared in onDestroy, so every read uses a safe call.
     */
    private var binding: DialogComposeBinding? = null

    override var isToolbar: Boolean = false
    override val viewModel: PromocodeViewModel by lazy {
        ViewModelProvider(this)[PromocodeViewModel::class.java]
    }
    override val title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableScrollView = true
        // A missing "entry_id" array gives an empty id list rather than null.
        val appointmentsIds = arguments?.getLongArray("entry_id") ?: longArrayOf()
        val promocode = arguments?.getParcelableExtra("PROMOCODE", Promocode::class.java)
        // The view model from ViewModelProvider(this) outlives recreation, so it receives
        // these parameters only while it still holds its initial state.
        if (viewModel.state.value == viewModel.getInitialState()) {
            sendIntent(PromocodeIntent.InitParameters(promocode, appointmentsIds.toList()))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogComposeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding?.compose?.setTint(R.color.white_or_black)
        // setContent runs again for each emitted state, so the Promocode content is rebuilt from
        // the latest value.
        viewModel.state.observe(viewLifecycleOwner, { state ->
            binding?.compose?.apply {
                setContent {
                    Promocode(
                        state = state,
                        onValueChange = {
                            sendIntent(PromocodeIntent.EditText(it))
                        },
                        onClose = {
                            sendIntent(PromocodeIntent.Close)
                        },
                        onApply = { id ->
                            sendIntent(PromocodeIntent.ApplyPromocode(id))
                        },
                    )
                }
            }
        })
    }

    fun sendIntent(intent: PromocodeIntent) {
        // The coroutine is tied to the dialog's lifecycle, so a send still pending is cancelled
        // when the dialog is destroyed.
        lifecycleScope.launch {
            viewModel.sendIntent(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * The close code is ignored; every code dismisses the dialog the same way.
     */
    override fun closeDialog(code: Int) {
        dismiss()
    }

    companion object {

        /**
         * The keys "PROMOCODE" and "entry_id" must match the ones onCreate reads; a null promocode
         * is stored as null.
         */
        fun newInstance(promocode: Promocode?, appointmentsIds: List<Long>): PromocodeDialog {
            val args = Bundle().apply {
                putParcelable("PROMOCODE", promocode)
                putLongArray("entry_id", appointmentsIds.toLongArray())
            }
            return PromocodeDialog().apply {
                arguments = args
            }
        }
    }
}
