/*
 * Shows the app's version history. onCreateView checks that each required view in the layout
 * exists and builds a binding. onViewCreated wires clicks and subscribes to the view model, whose
 * observers push retry visibility, a description text and the Android and iOS version strings into
 * the views. The retry button asks the view model to load versions again, the description button
 * expands or collapses an ExpandableTextView, and two layouts open store pages through ACTION_VIEW
 * intents. The binding lives only between onCreateView and onDestroyView, and every later access
 * uses safe calls.
 */
package ru.garnetix.feature_more.profile.versions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import ru.garnetix.common.AppResources
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.feature_more.R
import ru.garnetix.feature_more.profile.versions.htmltextview.ExpandableTextView
import unnamed.Analytics
import unnamed.ErrorReporter
import unnamed.FragmentHistoryVersionBinding
import unnamed.ObserverWrapper
import unnamed.VersionClickCallback
import unnamed.ViewFinder
import unnamed.defaultSettings

class HistoryVersionFragment: BaseAppFragment(), VersionClickCallback {

    var binding: FragmentHistoryVersionBinding? = null
    /**
     * Created once, on first access. createPresenter returns this same instance each time, so
     * every createPresenter() call below reaches one view model.
     */
    val viewModel by lazy { HistoryVersionViewModel() }

    override fun createPresenter(): HistoryVersionViewModel {
        return viewModel
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131558534, container, false)
        // missingId always holds the ID being looked up, so a failed lookup reports that exact
        // view. If all four cards are found but the image lookup fails, the image's ID is
        // reported.
        var missingId = 2131362001
        val firstCard = ViewFinder.findChildViewById(view, 2131362001) as CardView?
        if (firstCard != null) {
            missingId = 2131362181
            val secondCard = ViewFinder.findChildViewById(view, 2131362181) as CardView?
            if (secondCard != null) {
                missingId = 2131362183
                val thirdCard = ViewFinder.findChildViewById(view, 2131362183) as CardView?
                if (thirdCard != null) {
                    missingId = 2131362184
                    // This card, and one text view checked further down, must exist but are not
                    // stored in the binding.
                    if (ViewFinder.findChildViewById(view, 2131362184) as CardView? != null) {
                        missingId = 2131362490
                        val imageView = ViewFinder.findChildViewById(view, 2131362490) as ImageView?
                        if (imageView != null) {
                            missingId = 2131362521
                            val retryLayout = ViewFinder.findChildViewById(view, 2131362521) as LinearLayout?
                            if (retryLayout != null) {
                                missingId = 2131362570
                                val constraintLayout = ViewFinder.findChildViewById(view, 2131362570) as ConstraintLayout?
                                if (constraintLayout != null) {
                                    // The root must be a NestedScrollView; the same object fills
                                    // two of the binding's parameters.
                                    val scrollView = view as NestedScrollView
                                    missingId = 2131363114
                                    val firstText = ViewFinder.findChildViewById(view, 2131363114) as TextView?
                                    if (firstText != null) {
                                        missingId = 2131363134
                                        val secondText = ViewFinder.findChildViewById(view, 2131363134) as TextView?
                                        if (secondText != null) {
                                            missingId = 2131363135
                                            val thirdText = ViewFinder.findChildViewById(view, 2131363135) as TextView?
                                            if (thirdText != null) {
                                                missingId = 2131363139
                                                val description = ViewFinder.findChildViewById(view, 2131363139) as ExpandableTextView?
                                                if (description != null) {
                                                    missingId = 2131363155
                                                    if (ViewFinder.findChildViewById(view, 2131363155) as TextView? != null) {
                                                        missingId = 2131363159
                                                        val fourthText = ViewFinder.findChildViewById(view, 2131363159) as TextView?
                                                        if (fourthText != null) {
                                                            missingId = 2131363187
                                                            val fifthText = ViewFinder.findChildViewById(view, 2131363187) as TextView?
                                                            if (fifthText != null) {
                                                                missingId = 2131363188
                                                                val sixthText = ViewFinder.findChildViewById(view, 2131363188) as TextView?
                                                                if (sixthText != null) {
                                                                    missingId = 2131363189
                                                                    val seventhText = ViewFinder.findChildViewById(view, 2131363189) as TextView?
                                                                    if (seventhText != null) {
                                                                        binding = FragmentHistoryVersionBinding(scrollView, firstCard,
                                                                            secondCard, thirdCard, imageView, retryLayout,
                                                                            constraintLayout, scrollView, firstText, secondText,
                                                                            thirdText, description, fourthText, fifthText,
                                                                            sixthText, seventhText)
                                                                        return scrollView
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails; the resource name of the last attempted ID is given to
        // ErrorReporter.
        ErrorReporter.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.content?.defaultSettings()
        // Retry asks the view model to load versions again. The button's visibility is driven by
        // retryVisible below.
        binding?.bntRetry?.setOnClickListener {
            createPresenter().loadVersions()
        }
        binding?.btnDesc?.setOnClickListener {
            // The label is chosen after toggle(), so it matches the new state: expanded shows the
            // hide text, collapsed shows the show-all text.
            binding?.description?.toggle()
            binding?.btnDesc?.text = if (binding?.description?.isExpanded == true) "Скрыть" else "Показать полностью"
        }
        binding?.layoutAndroid?.setOnClickListener {
            // Builds the store page address from this app's package name, so it follows whatever
            // package is installed.
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${view.context.packageName}")))
        }
        binding?.layoutIos?.setOnClickListener {
            // Opens a fixed store address for the iOS app.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.apple.com/ru/app/idAPP_STORE_ID")))
        }
        createPresenter().retryVisible.observe(viewLifecycleOwner, ObserverWrapper({ visible->
            binding?.bntRetry?.isVisible = visible == true
        }))
        createPresenter().description.observe(viewLifecycleOwner, ObserverWrapper({ description->
            updateDescription(description?: return@ObserverWrapper)
        }))
        createPresenter().androidVersion.observe(viewLifecycleOwner, ObserverWrapper({ version -> //android
            binding?.txtAndroidVersion?.text = version
        }))
        createPresenter().iosVersion.observe(viewLifecycleOwner, ObserverWrapper({ version -> //ios
            binding?.txtIosVersion?.text = version
        }))
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen on every resume, then sets the toolbar title.
        Analytics.logScreen(this, "Версия приложения")
        (activity as BaseActivity?)?.setToolbarTitle(AppResources.getString(R.string.title_history_updates))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases view references. Observers tied to viewLifecycleOwner stop with the view, and
        // any other access uses safe calls.
        binding = null
    }

    /**
     * An empty string hides the description. The button's visibility follows needMore, which is
     * read only after the new text has been set.
     */
    fun updateDescription(description: String) {
        binding?.description?.setOriginalText(description)
        binding?.description?.visibility = if (description.isNotEmpty()) View.VISIBLE else View.GONE
        binding?.let {
            it.btnDesc.visibility = if (it.description.needMore) View.VISIBLE else View.GONE
        }
    }
}
