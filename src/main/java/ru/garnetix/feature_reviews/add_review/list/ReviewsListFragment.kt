/*
 * Shows either the user's reviews list or the details of one review in a Compose screen hosted
 * inside a view binding, depending on the entry id the fragment is created with. That id goes from
 * newInstance's arguments to the view model as an InitParams intent in onCreate. Each state
 * emission then sets the title, toggles the info menu item and redraws TabScreen. Most TabScreen
 * callbacks become ReviewListIntent values passed through sendIntent, while sharing, photo
 * preview, comments and the rules page are handled here directly. Fragment results link it to
 * other screens: it listens for "SAVE_REVIEW_SIGNAL" and publishes "DELETE_RESULT" after a
 * confirmed delete.
 */
package ru.garnetix.feature_reviews.add_review.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.dialog.TwoButtonsDialog
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.GoogleTabsUtils
import ru.garnetix.feature_photo_preview.PhotoPreviewFragment
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.comments.CommentsFragment
import ru.garnetix.feature_reviews.add_review.list.composables.TabScreen
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewListIntent
import ru.garnetix.databinding.FragmentComposeBinding

class ReviewsListFragment : BaseAppFragment() {

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so the
     * state survives view recreation.
     */
    override val viewModel: ReviewsListViewModel by lazy {
        ViewModelProvider(this)[ReviewsListViewModel::class.java]
    }

    private var binding: FragmentComposeBinding? = null

    companion object {
        /**
         * The default 0 selects list mode and any other id selects details mode; newInstance(42)
         * leads to InitParams(42), the review_details title and a hidden info item.
         */
        fun newInstance(appointmentId: Long = 0): ReviewsListFragment {
            return ReviewsListFragment().apply {
                arguments = Bundle().apply { putLong("entry_id", appointmentId) }
            }
        }
    }

    /**
     * Kept so the state observer can change the item's visibility after onCreateMenu has assigned
     * it.
     */
    var menuItem: MenuItem? = null

    override fun onResume() {
        super.onResume()
        context?.apply {
            // Before the first emission state.value is null, so the null-versus-0L comparison is
            // false and the review_details title is shown even in list mode.
            setCurrentTitle(if (viewModel.state.value?.appointmentId == 0L) R.string.reviews else R.string.review_details)
        }
        AnalyticsHelper.sendView("Мои отзывы", this@ReviewsListFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong returns 0 for a missing key, and the elvis covers absent arguments, so both
        // cases fall back to list mode.
        sendIntent(ReviewListIntent.InitParams(arguments?.getLong("entry_id") ?: 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here because the fragment manager attaches the returned view
        // itself.
        binding = FragmentComposeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both registrations run for each new view, and the menu provider is tied to
        // viewLifecycleOwner, so it has to come after the view exists.
        initMenu()
        setResultListeners()
        viewModel.state.observe(viewLifecycleOwner) { state ->
            context?.setCurrentTitle(if (state.appointmentId == 0L) R.string.reviews else R.string.review_details)
            // menuItem stays null until the menu provider creates the menu at RESUMED. An emission
            // delivered earlier, at STARTED, skips this, and onCreateMenu applies the current
            // state instead.
            menuItem?.isVisible = state.appointmentId == 0L

            // Replaces the composition content on every emission, so each callback below captures
            // the state from the emission that built it.
            binding?.compose?.setContent {
                TabScreen(
                    state = state,
                    onPageChange = { sendIntent(ReviewListIntent.PageChange(it)) },
                    onRangeChange = { sendIntent(ReviewListIntent.ChangeRating(it)) },
                    onItemClicked = { sendIntent(ReviewListIntent.ItemClick(it)) },
                    onClose = { appointmentId, companyId -> sendIntent(ReviewListIntent.SkipRate(appointmentId, companyId)) },
                    onTipsClick = { value -> context?.let { GoogleTabsUtils.openGoogleTabs(it, value) } },
                    onShareClick = { id, name ->
                        val sendIntent: Intent = Intent().apply {
                            action = Intent.ACTION_SEND
                            // The shared text is the name followed by a link that ends in the id.
                            putExtra(Intent.EXTRA_TEXT, "$name dkd.su/$id")
                            type = "text/plain"
                        }

                        startActivity(
                            Intent.createChooser(
                                sendIntent,
                                resources.getText(R.string.share)
                            )
                        )
                    },
                    onBookAgainClick = { companyId, newAppointment, companyName, extra ->
                        sendIntent(
                            ReviewListIntent.RepeatAppointment(
                                companyId,
                                newAppointment,
                                companyName,
                                extra
                            )
                        )
                    },
                    onCompanyProfileClick = { companyId, companyName ->
                        sendIntent(
                            ReviewListIntent.GoToProfile(companyId, companyName)
                        )
                    },
                    onDeleteReviewClick = { review ->
                        TwoButtonsDialog.Builder()
                            .title(Garnetix.getStr(R.string.attention))
                            .description(Garnetix.getStr(R.string.hint_delete_review))
                            .positiveAction {
                                // The view model is asked to remove the review before other
                                // screens are told about it.
                                sendIntent(
                                    ReviewListIntent.RemoverReview(
                                        review
                                    )
                                )
                                // Listeners identify the deleted entry by its appointmentId under
                                // "entry_id", the same key that newInstance uses.
                                context?.supportFragmentManager?.setFragmentResult(
                                    "DELETE_RESULT",
                                    Bundle().apply { putLong("entry_id", review.appointmentId) }
                                )
                                // In details mode the only review shown is gone, so the screen is
                                // left; in list mode it stays open.
                                if (state.appointmentId != 0L) mviBack()
                            }
                            .positiveText(Garnetix.getStr(R.string.yes))
                            .negativeText(Garnetix.getStr(R.string.no))
                            .build()
                            .show(
                                childFragmentManager,
                                TwoButtonsDialog::class.java.simpleName
                            )
                    },
                    onImageClick = { photos, position ->
                        parent?.replaceFragment(
                            PhotoPreviewFragment.newInstance(
                                photoList = photos?.map { PhotoUi(id = it.iconId, link = it.url.orEmpty()) },
                                startIndex = position
                            )
                        )
                    },
                    onCommentsClick = { answer, company ->
                        parent?.replaceFragment(
                            CommentsFragment.newInstance(answer, company)
                        )
                    }
                )
            }
        }
    }

    /**
     * Registered on the activity with viewLifecycleOwner and RESUMED, so the item is added only
     * while the fragment is resumed and is removed when the view is destroyed.
     */
    private fun initMenu() {
        requireActivity().addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(
                    R.menu.info,
                    menu
                )

                menuItem = menu.findItem(R.id.menuInfo)
                // Applies the current state now because emissions that arrived before the menu
                // existed could not reach menuItem.
                viewModel.state.value?.let { menuItem?.isVisible = it.appointmentId == 0L }

                menuItem?.setOnMenuItemClickListener {

                    // Returning true consumes the click here; any other id returns false and
                    // leaves it to other handlers.
                    return@setOnMenuItemClickListener when (menuItem?.itemId) {
                        R.id.menuInfo -> {
                            context?.let {
                                GoogleTabsUtils.openGoogleTabs(
                                    it,
                                    Api.main + "/" + RepositoryImpl.getInstance().appLang + "/link/reviewsrules"
                                )
                            }
                            true
                        }
                        else -> false
                    }
                }
            }

            // Returns false for every item, so selection is left to the host and other providers,
            // and this item is handled by its own click listener.
            override fun onMenuItemSelected(menuItem: MenuItem) = false
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun setResultListeners() {
        requireActivity().apply {
            // Registered on the activity's fragment manager but owned by this fragment, so a
            // result reaches it only while the fragment is at least STARTED, and the listener is
            // removed when the fragment is destroyed.
            supportFragmentManager.setFragmentResultListener(
                "SAVE_REVIEW_SIGNAL",
                this@ReviewsListFragment
            ) { _, bundle ->
                sendIntent(ReviewListIntent.SkipAfterRate(bundle.getLong("entry_id")))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the observer's binding?.compose call does nothing until the next
        // onCreateView.
        binding = null
    }

    /**
     * The binding is released at view teardown and recreated in the next onCreateView. It is
     * also cleared here.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    fun sendIntent(intent: ReviewListIntent) {
        // Runs on the fragment's lifecycleScope, so an unfinished send is cancelled together with
        // the fragment's lifecycle.
        lifecycleScope.launch {
            viewModel.sendIntent(intent)
        }
    }
}
