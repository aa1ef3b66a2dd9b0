/*
 * Android fragment that inflates the brand-unavailable layout and fails fast if any of three
 * required child views is missing. onCreateView keeps a binding holding the root and the phone
 * text view. onViewCreated uses that binding to attach a click listener to the phone text, then
 * applies navigation-bar insets. onDestroyView drops the binding, so it is non-null only between
 * view creation and view destruction.
 */
package ru.garnetix.activity.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import ru.garnetix.R
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.base.applyNavigationBarInset
import ru.garnetix.common.core.BaseViewModel
import unnamed.BrandUnavailableViewModel
import unnamed.FragmentClickListener
import unnamed.SimpleBinding

class BrandUnavailableFragment : BaseAppFragment() {

    /**
     * The view model is created on first access through viewModel, not when the fragment is
     * constructed.
     */
    private val viewModelDelegate = lazy { BrandUnavailableViewModel() }

    override val viewModel: BaseViewModel<*>
        get() = viewModelDelegate.value

    private var viewBinding: SimpleBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        useOnlyServiceInfoPref = false
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_brand_unavailable, container, false)

        // Id of the view that is checked next, reported if it is missing
        var missingId = R.id.mcv_brand
        val mcvBrand = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.mcv_brand)
        if (mcvBrand != null) {
            missingId = R.id.tv_phone
            val tvPhone = ViewBindings.findChildViewById<TextView>(view, R.id.tv_phone)
            if (tvPhone != null) {
                missingId = R.id.ll_bottom
                val llBottom = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_bottom)
                if (llBottom != null) {
                    return (view as ConstraintLayout).also {
                        // Only the root and tvPhone are stored; mcvBrand and llBottom are looked
                        // up only to confirm they exist.
                        viewBinding = SimpleBinding(it, tvPhone, 0)
                    }
                }
            }
        }
        // missingId names the first lookup that failed; for example, if the card is found but the
        // phone text is not, the message names R.id.tv_phone.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no reference to the destroyed views; the next onCreateView
        // builds a new binding.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.run {
            (child as TextView).setOnClickListener(FragmentClickListener(2, this@BrandUnavailableFragment))
        }

        view.applyNavigationBarInset()
        // Asks for a fresh inset pass so the inset handling applied just above runs against the
        // current insets.
        view.requestApplyInsets()
    }
}
