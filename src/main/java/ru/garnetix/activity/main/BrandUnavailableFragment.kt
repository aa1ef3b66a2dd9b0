package ru.garnetix.activity.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import ru.garnetix.R
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import unnamed.BrandUnavailableViewModel
import unnamed.FragmentClickListener
import unnamed.InsetsListener
import unnamed.SimpleBinding
import unnamed.bu0
import unnamed.g37

class BrandUnavailableFragment : BaseAppFragment() {

    private val viewModelDelegate = lazy { BrandUnavailableViewModel() }

    override fun createViewModel(): BasePresenter {
        return viewModelDelegate.value
    }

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
        // Views are checked in layout order, and the first missing one stops inflation.
        val mcvBrand = bu0.s(view, R.id.mcv_brand) as MaterialCardView?
        if (mcvBrand != null) {
            missingId = R.id.tv_phone
            val tvPhone = bu0.s(view, R.id.tv_phone) as TextView?
            if (tvPhone != null) {
                missingId = R.id.ll_bottom
                val llBottom = bu0.s(view, R.id.ll_bottom) as LinearLayout?
                if (llBottom != null) {
                    // The layout root must be a ConstraintLayout, or this cast throws.
                    return (view as ConstraintLayout).also {
                        viewBinding = SimpleBinding(it, tvPhone, 0)
                    }
                }
            }
        }
        // Reached when any of the three views is absent, and names the first one that was missing.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    override fun onDestroyView() {
        // Cleared before super so no view is kept past destruction; onCreateView sets it again.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped when inflation did not produce a binding; otherwise the phone view gets the
        // listener.
        viewBinding?.run {
            (child as TextView).setOnClickListener(FragmentClickListener(2, this@BrandUnavailableFragment))
        }

        g37.b(view, InsetsListener(24))
        // Asks for a new insets pass so the newly attached listener gets the current insets.
        view.requestApplyInsets()
    }
}
