/*
 * Drives a settings-and-links screen whose root is a scroll view: it inflates a layout, looks up a
 * fixed list of child views and keeps them in a MoreBinding, then attaches click listeners, a
 * switch listener and LiveData observers to them. The view model is created lazily, receives the
 * fragment arguments in onCreate, and is refreshed on request through refresh() or a fragment
 * result. onCreateView fills binding, onViewCreated reveals optional views and wires the fixed
 * listeners and observers, onResume syncs the notification switch and registers the badges
 * listener, and onStop removes that registration and the switch listener. binding is cleared in
 * onDestroyView, so every access uses ?. and does nothing while no view exists.
 */
package ru.garnetix.feature_more.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.google.android.material.materialswitch.MaterialSwitch
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.Badges
import ru.garnetix.common.utils.Listeners
import unnamed.AddressListener
import unnamed.Analytics
import unnamed.ApiConfig
import unnamed.BadgesListener
import unnamed.CheckedChangeListener
import unnamed.ErrorReporter
import unnamed.MoreBinding
import unnamed.MoreClickListener
import unnamed.MoreObserver
import unnamed.ObserverWrapper
import unnamed.Refreshable
import unnamed.UrlUtils
import unnamed.ViewLookup
import unnamed.ViewModelInitializer

class MoreFragment : BaseAppFragment(), Refreshable, AddressListener {

    /**
     * Holds the views found in onCreateView; it is non-null only between a successful onCreateView
     * and onDestroyView, and it stays null if any required view is missing.
     */
    var binding: MoreBinding? = null
    /**
     * Built once, when the fragment object is constructed, from the base URL and the current
     * user's country code; a later change of country is not reflected in this value until a new
     * fragment instance is made.
     */
    val privacyPolicyUrl = UrlUtils.join(
        ApiConfig.baseUrl,
        DataRepository.currentUser.settings.countryCode(),
        "/link/privacypolicy"
    )
    /**
     * Creates the view model on the first getViewModel() call and reuses it afterwards;
     * getViewModel casts the value to MoreViewModel, so a value of any other type would throw
     * ClassCastException there.
     */
    val viewModelLazy = lazy(ViewModelInitializer(26, this))

    /**
     * Added to Listeners.listeners in onResume and removed in onStop, so it is registered only
     * between those two callbacks.
     */
    val badgesListener = BadgesListener(this, 0)

    /**
     * Attached to optionSwitch at the end of onResume and detached again in onStop.
     */
    val checkedChangeListener = CheckedChangeListener(1, this)

    override fun onFragmentResult(result: Bundle, requestKey: String) {
        // Only the request key NAVIG_RELOAD_FRAGMENT triggers a view model refresh; results
        // delivered under any other key are ignored.
        if (requestKey == "NAVIG_RELOAD_FRAGMENT") getViewModel().refresh()
    }

    /**
     * Passing true sets all four views to GONE and false sets them to VISIBLE; when binding is
     * null, nothing happens.
     */
    fun setContentVisible(isShow: Boolean) {
        binding?.label12?.visibility = if (isShow) View.GONE else View.VISIBLE
        binding?.label14?.visibility = if (isShow) View.GONE else View.VISIBLE
        binding?.divider1?.visibility = if (isShow) View.GONE else View.VISIBLE
        binding?.divider2?.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    override fun getViewModel(): MoreViewModel = viewModelLazy.value as MoreViewModel

    /**
     * The count text is written only when it is positive; for zero or a negative count the badge
     * is hidden and keeps its previous text. For example, chat = 3 shows "3", then a later chat =
     * 0 hides the badge while "3" is still set.
     */
    fun showBadges(badges: Badges) {
        if (badges.chat > 0) {
            binding?.chatBadge?.text = "${badges.chat}"
        }
        binding?.chatBadge?.isVisible = badges.chat > 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            getViewModel()
        }
        // Hands the fragment arguments, which may be null, to the view model; this reads
        // viewModelLazy, so the view model exists by the end of every onCreate.
        getViewModel().executor = arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(2131558542, container, false)
        // Each required view is looked up in turn; `id` holds the one that was missing.
        var id = 2131361920
        // Every lookup ends with ?: return@run, so the first lookup that returns null leaves the
        // block and falls through to the error report below; the method returns the root from
        // inside the block only once every view was found. Lookups whose result is discarded still
        // make that view mandatory.
        run {
            val chatBadge = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131361921
            val label1 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131361948
            val label2 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131361950
            val row1 = ViewLookup.findChildView(rootView, id) as RelativeLayout? ?: return@run
            id = 2131361953
            val row2 = ViewLookup.findChildView(rootView, id) as RelativeLayout? ?: return@run
            id = 2131361954
            val row3 = ViewLookup.findChildView(rootView, id) as RelativeLayout? ?: return@run
            id = 2131361958
            val label3 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131361961
            val row4 = ViewLookup.findChildView(rootView, id) as RelativeLayout? ?: return@run
            id = 2131361969
            val label4 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131361973
            val label5 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131361974
            val row5 = ViewLookup.findChildView(rootView, id) as RelativeLayout? ?: return@run
            id = 2131361975
            val label6 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131361986
            val label7 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131361987
            val row6 = ViewLookup.findChildView(rootView, id) as RelativeLayout? ?: return@run
            id = 2131361991
            val label8 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131361993
            val label9 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131361995
            val label10 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131361997
            val label11 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131362003
            val row7 = ViewLookup.findChildView(rootView, id) as RelativeLayout? ?: return@run
            id = 2131362108
            ViewLookup.findChildView(rootView, id) as RelativeLayout? ?: return@run
            id = 2131362109
            val row8 = ViewLookup.findChildView(rootView, id) as RelativeLayout? ?: return@run
            id = 2131362191
            val card1 = ViewLookup.findChildView(rootView, id) as CardView? ?: return@run
            id = 2131362193
            val card2 = ViewLookup.findChildView(rootView, id) as CardView? ?: return@run
            id = 2131362198
            val label12 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131362268
            val label13 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131362361
            val divider1 = ViewLookup.findChildView(rootView, id) ?: return@run
            id = 2131362362
            val divider2 = ViewLookup.findChildView(rootView, id) ?: return@run
            id = 2131362381
            val card3 = ViewLookup.findChildView(rootView, id) as CardView? ?: return@run
            id = 2131362465
            val icon = ViewLookup.findChildView(rootView, id) as ImageView? ?: return@run
            id = 2131362472
            ViewLookup.findChildView(rootView, id) as ImageView? ?: return@run
            id = 2131362473
            ViewLookup.findChildView(rootView, id) as ImageView? ?: return@run
            id = 2131362474
            ViewLookup.findChildView(rootView, id) as ImageView? ?: return@run
            id = 2131362476
            ViewLookup.findChildView(rootView, id) as ImageView? ?: return@run
            id = 2131362482
            ViewLookup.findChildView(rootView, id) as ImageView? ?: return@run
            id = 2131362487
            ViewLookup.findChildView(rootView, id) as ImageView? ?: return@run
            id = 2131362489
            ViewLookup.findChildView(rootView, id) as ImageView? ?: return@run
            id = 2131362498
            ViewLookup.findChildView(rootView, id) as ImageView? ?: return@run
            id = 2131362542
            val label14 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131362694
            val label15 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131362698
            val divider3 = ViewLookup.findChildView(rootView, id) ?: return@run
            // This cast has no ?, so a root that is not a NestedScrollView throws
            // ClassCastException here instead of reaching the error report.
            val root = rootView as NestedScrollView
            id = 2131362790
            val label16 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131362951
            val divider4 = ViewLookup.findChildView(rootView, id) ?: return@run
            id = 2131362952
            val divider5 = ViewLookup.findChildView(rootView, id) ?: return@run
            id = 2131362953
            ViewLookup.findChildView(rootView, id) ?: return@run
            id = 2131362950
            ViewLookup.findChildView(rootView, id) ?: return@run
            id = 2131362960
            val label17 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131363082
            val optionSwitch = ViewLookup.findChildView(rootView, id) as MaterialSwitch? ?: return@run
            id = 2131363116
            ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131363118
            val label18 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131363120
            val label19 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131363121
            ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131363133
            val label20 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131363161
            val label21 = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131363162
            val versionText = ViewLookup.findChildView(rootView, id) as TextView? ?: return@run
            id = 2131363258
            val card4 = ViewLookup.findChildView(rootView, id) as CardView? ?: return@run
            id = 2131363261
            val divider6 = ViewLookup.findChildView(rootView, id) ?: return@run
            // binding is assigned only after all lookups have succeeded, so a partly filled
            // binding is never stored.
            binding = MoreBinding(
                root,
                chatBadge,
                label1,
                label2,
                row1,
                row2,
                row3,
                label3,
                row4,
                label4,
                label5,
                row5,
                label6,
                label7,
                row6,
                label8,
                label9,
                label10,
                label11,
                row7,
                row8,
                card1,
                card2,
                label12,
                label13,
                divider1,
                divider2,
                card3,
                icon,
                label14,
                label15,
                divider3,
                label16,
                divider4,
                divider5,
                label17,
                optionSwitch,
                label18,
                label19,
                label20,
                label21,
                versionText,
                card4,
                divider6
            )
            return root
        }
        // Reached only when a lookup returned null; id still holds that view's ID. For example, if
        // the lookup for 2131361948 fails, that ID's resource name is reported and the fragment
        // gets no view.
        ErrorReporter.report("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views go; from here on, every binding?. access
        // in this class does nothing until the next onCreateView.
        binding = null
    }

    override fun onStop() {
        super.onStop()
        // Undoes the add made in onResume, so the badges listener is not registered while the
        // fragment is stopped.
        Listeners.listeners.remove(badgesListener)
        // Clearing the switch listener here pairs with setting it in onResume, so no listener is
        // attached while the next resume rewrites the switch state.
        binding?.optionSwitch?.setOnCheckedChangeListener(null)
    }

    override fun onResume() {
        // The toolbar title is set through the activity; the nullable cast yields null when the
        // fragment has no activity, but throws when the activity is not a BaseActivity.
        super.onResume()
        (activity as BaseActivity?)?.setToolbarTitle(2131952175)
        setToolbar(null)
        // Reports the screen under a fixed screen name on every resume, not only the first.
        Analytics.trackScreen(this, "Еще")
        Listeners.listeners.add(badgesListener)
        // The switch is set before checkedChangeListener is attached at the end of this method, so
        // restoring the stored value does not fire that listener.
        binding?.optionSwitch?.isChecked = DataRepository.currentUser.settings.isNotificationsOn
        // When notifications are on, label12, label14 and both dividers are hidden. When they are
        // off, these views are shown again.
        if (DataRepository.currentUser.settings.isNotificationsOn) {
            binding?.optionSwitch?.isChecked = true
            setContentVisible(true)
        } else {
            setContentVisible(false)
        }
        // Login state picks which label gets the right-side drawable: label12 when logged in,
        // label14 otherwise. The other label keeps whatever drawable it already had.
        if (DataRepository.currentUser.settings.isLoggedIn) {
            binding?.label12?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                App.getDrawable(2131231068),
                null
            )
        } else {
            binding?.label14?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                App.getDrawable(2131231068),
                null
            )
        }
        binding?.optionSwitch?.setOnCheckedChangeListener(checkedChangeListener)
        // These three click listeners are set again on every resume, replacing any earlier
        // listener on the same views.
        binding?.label14?.setOnClickListener(MoreClickListener(this, 16))
        binding?.label7?.setOnClickListener(MoreClickListener(this, 17))
        binding?.label12?.setOnClickListener(MoreClickListener(this, 18))
    }

    /**
     * Lets an outside caller reload the screen through the Refreshable interface, with the same
     * effect as a NAVIG_RELOAD_FRAGMENT result.
     */
    override fun refresh() {
        getViewModel().refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each block below runs only when binding exists, calls App.applyTheme() first and then
        // makes its view visible.
        binding?.row6?.let {
            App.applyTheme()
            it.isVisible = true
        }
        binding?.versionText?.let {
            // The version name is passed into a format string; a null versionName becomes an empty
            // string.
            it.text = App.getString(2131951674, App.packageInfo.versionName ?: "")
        }
        binding?.card3?.let {
            App.applyTheme()
            it.isVisible = true
        }
        binding?.divider4?.let {
            App.applyTheme()
            it.isVisible = true
        }
        binding?.label3?.let {
            App.applyTheme()
            it.isVisible = true
        }
        binding?.divider5?.let {
            App.applyTheme()
            it.isVisible = true
        }
        binding?.label9?.let {
            App.applyTheme()
            it.isVisible = true
        }
        binding?.row5?.let {
            App.applyTheme()
            it.isVisible = true
        }
        binding?.divider6?.let {
            App.applyTheme()
            it.isVisible = true
        }
        // Each MoreClickListener receives this fragment and its own integer, which is the only
        // difference between these listener objects; label6 alone gets a MoreItemClickListener
        // instead.
        binding?.label9?.setOnClickListener(MoreClickListener(this, 19))
        binding?.label8?.setOnClickListener(MoreClickListener(this, 8))
        binding?.label2?.setOnClickListener(MoreClickListener(this, 9))
        binding?.label15?.setOnClickListener(MoreClickListener(this, 10))
        binding?.label6?.setOnClickListener(MoreItemClickListener(this))
        binding?.row8?.setOnClickListener(MoreClickListener(this, 11))
        binding?.row1?.setOnClickListener(MoreClickListener(this, 12))
        binding?.label5?.setOnClickListener(MoreClickListener(this, 13))
        binding?.row7?.setOnClickListener(MoreClickListener(this, 14))
        binding?.row6?.setOnClickListener(MoreClickListener(this, 15))
        binding?.row4?.setOnClickListener(MoreClickListener(this, 0))
        binding?.label4?.setOnClickListener(MoreClickListener(this, 1))
        binding?.label3?.setOnClickListener(MoreClickListener(this, 2))
        binding?.label10?.setOnClickListener(MoreClickListener(this, 3))
        binding?.label11?.setOnClickListener(MoreClickListener(this, 4))
        binding?.row5?.setOnClickListener(MoreClickListener(this, 5))
        binding?.row3?.setOnClickListener(MoreClickListener(this, 6))
        binding?.row2?.setOnClickListener(MoreClickListener(this, 7))
        // The observers are tied to viewLifecycleOwner, so they stop receiving updates when the
        // view is destroyed and are added again for each new view. All four use the same wrapper
        // argument 4, each with a different MoreObserver index.
        getViewModel().badges.observe(viewLifecycleOwner, ObserverWrapper(MoreObserver(this, 0), 4))
        getViewModel().info.observe(viewLifecycleOwner, ObserverWrapper(MoreObserver(this, 1), 4))
        getViewModel().error.observe(viewLifecycleOwner, ObserverWrapper(MoreObserver(this, 2), 4))
        getViewModel().loading.observe(viewLifecycleOwner, ObserverWrapper(MoreObserver(this, 3), 4))
    }
}
