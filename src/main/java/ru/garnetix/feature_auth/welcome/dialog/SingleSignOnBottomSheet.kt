/*
 * Bottom sheet that shows one User passed in its arguments, with name, icon and phone, and lets
 * the user pick that account or dismiss. onCreateView inflates the layout, checks each required
 * child in turn and builds the binding only if all of them are present. onViewCreated reads the
 * User, logs an open event, fills the views and wires two clicks. Picking the account card posts
 * the User to the parent fragment manager as a fragment result under the same key it arrived with,
 * then dismisses. The binding is valid only between onCreateView and onDestroyView.
 */
package ru.garnetix.feature_auth.welcome.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.User
import unnamed.Analytics
import unnamed.CommonUtils
import unnamed.Errors
import unnamed.FilterViewBinding
import unnamed.SingleSignOnPresenter
import unnamed.ViewBindingUtils
import unnamed.og5
import unnamed.z41

class SingleSignOnBottomSheet : BaseBottomDialog() {
    /**
     * The presenter is built on first access and is given this sheet.
     */
    override val component by lazy {
        SingleSignOnPresenter(this)
    }
    /**
     * Null outside the view's lifetime, so the `binding?.run` block below does nothing if the view
     * is absent.
     */
    var binding: FilterViewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the framework attaches a fragment's view after
        // onCreateView returns.
        val view = inflater.inflate(2131558486, container, false)
        // Id of the first required child that could not be found
        var missingId = 2131362057
        // Each lookup runs only if the previous one succeeded, and missingId is moved forward just
        // before each lookup. For example, if the fourth lookup fails, missingId still holds the
        // id that was checked there. Some children are only checked for presence and are not kept
        // in the binding.
        if ((ViewBindingUtils.findChildViewById(view, 2131362057) as CardView?) != null) {
            missingId = 2131362058
            val layAnotherNum = ViewBindingUtils.findChildViewById(view, 2131362058) as ConstraintLayout?
            if (layAnotherNum != null) {
                missingId = 2131362131
                if ((ViewBindingUtils.findChildViewById(view, 2131362131) as LinearLayout?) != null) {
                    missingId = 2131362209
                    if ((ViewBindingUtils.findChildViewById(view, 2131362209) as TextView?) != null) {
                        missingId = 2131362223
                        if ((ViewBindingUtils.findChildViewById(view, 2131362223) as ImageView?) != null) {
                            missingId = 2131363250
                            if ((ViewBindingUtils.findChildViewById(view, 2131363250) as CardView?) != null) {
                                missingId = 2131363251
                                val clInfoBs = ViewBindingUtils.findChildViewById(view, 2131363251) as ConstraintLayout?
                                if (clInfoBs != null) {
                                    missingId = 2131363252
                                    val icon = ViewBindingUtils.findChildViewById(view, 2131363252) as ImageView?
                                    if (icon != null) {
                                        missingId = 2131363255
                                        val name = ViewBindingUtils.findChildViewById(view, 2131363255) as TextView?
                                        if (name != null) {
                                            missingId = 2131363256
                                            val phone = ViewBindingUtils.findChildViewById(view, 2131363256) as TextView?
                                            if (phone != null) {
                                                // The root itself must be a ConstraintLayout,
                                                // otherwise this cast throws ClassCastException.
                                                val root = view as ConstraintLayout
                                                // Six views are stored: the root, layAnotherNum,
                                                // clInfoBs, icon, name and phone. The trailing 1 is
                                                // passed as is.
                                                binding = FilterViewBinding(
                                                    root, layAnotherNum, clInfoBs, icon,
                                                    name, phone, 1
                                                )
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a check failed. getResourceName turns missingId into a readable
        // resource name, and null is returned only if fail returns normally.
        Errors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, clickedUser is null and the fields below are filled from null values.
        val clickedUser: User? = arguments?.let {
            CommonUtils.getParcelable(it, User::class.java, "BUNDLE_KEY_USER")
        }

        // profile_id falls back to 0 when there is no user.
        Analytics.logEvent(
            "auth.sheet.account_db.open",
            "profile_id" to (clickedUser?.id ?: 0)
        )

        binding?.run {
            name.text = clickedUser?.name
            val activity: BaseActivity = requireBaseActivity()
            com.bumptech.glide.a.b(activity).d(activity)
                .n(clickedUser?.icon?.link)
                .l(2131231134)
                .a(og5.A())
                .E(icon as ImageView)

            (phone as TextView).text = clickedUser?.number?.let { CommonUtils.parsePhone(it).fullPhone }
            // When the number is null or empty, the phone text is left null and the z41 steps run
            // on clInfoBs, in order, using the name view's id and a dimension-resource size.
            if (clickedUser?.number.isNullOrEmpty()) {
                // Despite the name, this value is in pixels, because getDimensionPixelSize
                // converts the dimension to whole pixels.
                val marginInDp = resources.getDimensionPixelSize(2131166100)
                z41().apply {
                    e(clInfoBs as ConstraintLayout)
                    f(2131363255, 4, 0, 4, marginInDp)
                    b(clInfoBs as ConstraintLayout)
                }
            }
            (layAnotherNum as ConstraintLayout).setOnClickListener { dismiss() }
            (clInfoBs as ConstraintLayout).setOnClickListener {
                // The key matches the incoming argument key, so a listener for it on the parent
                // fragment manager receives the chosen User. The result is set before dismiss()
                // runs.
                parentFragmentManager.setFragmentResult(
                    "BUNDLE_KEY_USER",
                    Bundle().apply { putParcelable("BUNDLE_KEY_USER", clickedUser) }
                )
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment, which can outlive its view, holds no references to destroyed
        // views.
        binding = null
    }
}
