/*
 * Shows a bottom sheet with one user's card: the name, a circle-cropped avatar loaded by Glide and
 * the phone number, all read from the User that newInstance stores in the arguments. When the user
 * has no phone, a ConstraintSet pins the name to the card's bottom. The cancel area dismisses the
 * sheet. Tapping the card posts a fragment result on the activity's fragment manager and leaves
 * the sheet open. The binding exists only between onCreateView and onDestroyView, so each view
 * access is null-safe.
 */
package ru.garnetix.module.auth.welcome.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.R
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.User
import ru.garnetix.common.utils.BundleArgumentConstants
import ru.garnetix.databinding.DialogSingleSignOnBinding

class SingleSignOnBottomSheet : BaseBottomDialog() {

    /**
     * Set in onCreateView and cleared in onDestroyView; outside that window every binding access
     * does nothing.
     */
    private var binding: DialogSingleSignOnBinding? = null

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }

    override var isToolbar: Boolean = false

    override val title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableScrollView = true
    }

    /**
     * The close code is ignored; every code just dismisses.
     */
    override fun closeDialog(code: Int) {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSingleSignOnBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // The key must match the one newInstance writes; if it is missing, user is null and the
        // name and phone are set to null.
        val user = arguments?.getParcelableExtra("BUNDLE_KEY_USER", User::class.java)

        binding?.userName?.text = user?.name
        binding?.userIcon?.let {
            // The cast throws if the host context is not a FragmentActivity.
            Glide.with(context as FragmentActivity)
                .load(user?.icon?.link)
                .placeholder(R.drawable.ic_empty_client_image)
                .apply(RequestOptions.circleCropTransform())
                .into(it)
        }
        binding?.userPhone?.text = user?.number

        // Without a phone number the name is pinned to the bottom of the card
        if (user?.number.isNullOrEmpty()) {
            val margin = resources.getDimensionPixelSize(R.dimen.margin_8dp)
            val constraintSet = ConstraintSet()
            // Cloning copies the container's current constraints, so only the name's bottom
            // connection changes when applied.
            constraintSet.clone(binding?.userCardContainer)
            constraintSet.connect(R.id.user_name, BOTTOM, PARENT_ID, BOTTOM, margin)
            constraintSet.applyTo(binding?.userCardContainer)
        }

        binding?.cancelButtonContainer?.setOnClickListener {
            dismiss()
        }

        binding?.userCardContainer?.setOnClickListener {
            // The result goes to the activity's manager, so a listener for this key must be
            // registered there to receive it.
            val fragmentResultManager = requireActivity().supportFragmentManager

            val requestKey = BundleArgumentConstants.FRAGMENT_RESULT_AUTH_GARNETIX_USER

            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_KEY_AUTH_GARNETIX_USER", true)

            fragmentResultManager.setFragmentResult(requestKey, bundle)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the view.
        binding = null
    }

    companion object {
        /**
         * Ties the User to the key that onViewCreated reads back.
         */
        fun newInstance(user: User): SingleSignOnBottomSheet {
            return SingleSignOnBottomSheet().apply {
                arguments = bundleOf("BUNDLE_KEY_USER" to user)
            }
        }
    }
}
