/*
 * Builds the "More" screen: it shows a guest or signed-in user card, bonus and balance values, a
 * chat badge, menu entries and theme controls. MoreViewModel LiveData is observed in onViewCreated
 * and written into the view binding. Most clicks go to the view model, and the MoreView methods
 * this class implements either replace the screen through parent or open a browser tab. Theme
 * state is kept in RepositoryImpl, and the theme switch listener and the badge subscription are
 * attached in onResume and removed in onPause. The binding is nulled in onDestroyView, so every
 * view access goes through safe calls.
 */
package ru.garnetix.module.navigation.more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Badges
import ru.garnetix.common.entity.User
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.BadgesHolder
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.common.utils.GoogleTabsUtils
import ru.garnetix.databinding.FragmentMoreBinding
import ru.garnetix.feature_reviews.add_review.list.ReviewsListFragment
import ru.garnetix.legacy.fragment.HelpFragment
import ru.garnetix.legacy.fragment.certificates.certificates.CertificatesWrapper
import ru.garnetix.migration.module.auth.lang.ChangeLangFragment
import ru.garnetix.migration.module.navigation.more.MoreView
import ru.garnetix.module.navigation.more.balance.BalanceContainer
import ru.garnetix.module.navigation.more.bonuses.BonusesContainer
import ru.garnetix.module.navigation.more.chat.DialogsContainer
import ru.garnetix.module.navigation.more.discounts.DiscountsContainer
import ru.garnetix.module.navigation.more.profile.ProfileFragment
import ru.garnetix.module.navigation.more.profile.versions.HistoryVersionFragment

class MoreFragment : BaseAppFragment(), MoreView, ErrorView.ErrorListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; because every use is a safe call, a
     * callback that arrives after the view is gone silently does nothing.
     */
    private var binding: FragmentMoreBinding? = null
    /**
     * Built once when the fragment is constructed, so it keeps the appLang value from that moment
     * even if the language changes later.
     */
    private val privacy: String = Api.main + RepositoryImpl.getInstance().appLang + "/link/privacypolicy"

    /**
     * Scoped to this fragment; first created when onCreate touches it.
     */
    override val viewModel: MoreViewModel by lazy {
        ViewModelProvider(this).get(MoreViewModel::class.java)
    }

    /**
     * Forwards badge counts to the view model; it is only registered between onResume and onPause.
     */
    private val badgesCallback =object: BadgesHolder.BadgesCallback {
        override fun onCountChanged(badges: Badges) {
            viewModel.onUpdateBadge(badges)
        }
    }

    // Follows the system theme when checked and hides the manual theme choice
    private val switchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        changeVisibility(isChecked)
        // The flag is saved on every change, but unchecking does not change the night mode; the
        // current mode stays until the light or dark button is tapped.
        RepositoryImpl.getInstance().isFollowSystemTheme = isChecked
        if (isChecked) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    }

    companion object {

        /**
         * Whatever Bundle is passed here is read back by viewModel.readArguments in onCreate.
         */
        fun newInstance(args: Bundle?): Fragment {
            return MoreFragment().apply {
                arguments = args
            }

        }

        /**
         * Request code matched in onActivityResult to trigger onUpdateCodeReceived.
         */
        const val UPDATE = 12345
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBottomNavigationEnabled(true)
        // Saved state is restored first, and the arguments are read afterwards on every creation,
        // including recreation.
        if (savedInstanceState != null) {
            viewModel.restore(savedInstanceState)
        }
        viewModel.readArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMoreBinding.inflate(inflater, container, false)
        return binding?.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When isBrand() is true, the promo, version history, certificates, reviews and language
        // entries and their separators are hidden; otherwise they are shown.
        binding?.btnPromo?.visibility = if (!Garnetix.isBrand()) View.VISIBLE else View.GONE
        binding?.tvNameVersion?.text = Garnetix.getStr(R.string.app_version, "5.5.0")
        binding?.historyVersions?.visibility = if (!Garnetix.isBrand()) View.VISIBLE else View.GONE
        binding?.separator1?.visibility = if (!Garnetix.isBrand()) View.VISIBLE else View.GONE
        binding?.btnCertificates?.visibility = if (!Garnetix.isBrand()) View.VISIBLE else View.GONE
        binding?.separator2?.visibility = if (!Garnetix.isBrand()) View.VISIBLE else View.GONE
        binding?.btnReviews?.visibility = if (!Garnetix.isBrand()) View.VISIBLE else View.GONE
        binding?.btnLanguage?.visibility = if (!Garnetix.isBrand()) View.VISIBLE else View.GONE
        binding?.vLangSeparator?.visibility = if (!Garnetix.isBrand()) View.VISIBLE else View.GONE
        // Click listeners are attached before the observers start pushing data.
        initListeners()
        // A null user means guest mode: cvUser is shown, while the logged-in card and the settings
        // list are hidden.
        viewModel.providerUser.observe(viewLifecycleOwner) { user: User? ->
            binding?.cvUser?.visibility = if (user == null) View.VISIBLE else View.GONE
            binding?.cvLoggedUser?.visibility = if (user != null) View.VISIBLE else View.GONE
            // For a null user or null icon, user?.icon?.id is null, not 0, so the initials are
            // hidden and the image branch below runs with a null link.
            binding?.shortName?.visibility = if (user?.icon?.id == 0) View.VISIBLE else View.GONE
            binding?.ivAddIcon?.visibility = if (user?.icon?.id != 0) View.VISIBLE else View.GONE
            // Without an uploaded icon the user's initials are shown instead
            if (user?.icon?.id == 0) {
                // The id == 0 check above proves user is non-null here, which is why user.name
                // needs no safe call; for example, an icon id of 0 shows initials and an id of 7
                // loads the icon link.
                binding?.shortName?.text = FormatUtils.getShortName(user.name, 2)
                binding?.shortName?.background = ColorUtils.createFixedBackground(user.id)
            } else {
                binding?.ivAddIcon?.let {
                    Glide.with(it)
                        .load(user?.icon?.link)
                        .apply(RequestOptions.circleCropTransform())
                        .into(it)
                }
            }
            binding?.tvName?.text = user?.name
            // A guest gets an empty string here rather than null.
            binding?.phone?.text = (if (user == null) "" else FormatUtils.getUIPhone(user.number))
            binding?.email?.text = user?.email?.value
            binding?.userSettingsList?.visibility = if (user != null) View.VISIBLE else View.GONE

        }
        // The bonus, balance and language texts are shown exactly as the view model formats them.
        viewModel.providerBonuses.observe(viewLifecycleOwner) { s: String? -> binding?.tvBonuses?.text = s }
        viewModel.providerBalance.observe(viewLifecycleOwner) { balance: String? ->  binding?.tvBalance?.text = balance }
        viewModel.providerLanguage.observe(viewLifecycleOwner) { s: String? ->  binding?.tvCurrentLanguage?.text = s }
    }

    /**
     * Every entry except reviews delegates to the view model; reviews navigates directly through
     * parent.
     */
    private fun initListeners() {
        binding?.btnReviews?.setOnClickListener { parent?.replaceFragment(ReviewsListFragment.newInstance()) }
        binding?.btnAccounts?.setOnClickListener { viewModel.onSocialClicked() }
        binding?.btnLogout?.setOnClickListener { viewModel.logout() }
        binding?.clientInfoArea?.setOnClickListener { viewModel.onProfileClicked() }
        binding?.btnAuth?.setOnClickListener { viewModel.onAuthClicked() }
        binding?.btnHelp?.setOnClickListener { viewModel.help() }
        binding?.btnVersions?.setOnClickListener { viewModel.onVersionsClicked() }
        binding?.btnPromo?.setOnClickListener { viewModel.onPromoClicked() }
        binding?.btnChats?.setOnClickListener { viewModel.onChatsClicked() }
        binding?.btnDiscounts?.setOnClickListener { viewModel.onDiscountsClicked() }
        binding?.btnCertificates?.setOnClickListener { viewModel.onCertificatesClicked() }
        binding?.btnShare?.setOnClickListener { viewModel.share() }
        binding?.btnLanguage?.setOnClickListener {  viewModel.changeLanguage() }
        binding?.btnBonuses?.setOnClickListener { viewModel.onBonusesClicked() }
        binding?.btnBalance?.setOnClickListener { viewModel.onBalanceClicked() }
    }

    /**
     * The title, badge subscription and theme controls are set up again on each resume, because
     * onPause removes the subscription and the switch listener.
     */
    override fun onResume() {
        super.onResume()
        (context as? BaseActivity)?.let{ it.setCurrentTitle(R.string.more) }
        setNavigationIcon(null)
        AnalyticsHelper.sendView("Еще", this)
        BadgesHolder.subscribeProject(badgesCallback)
        // Setting isChecked here happens while no switch listener is attached, since onPause
        // cleared it and initThemeSwitcher attaches it only afterwards, so restoring the state
        // does not call switchListener.
        initThemeSwitch()
        initThemeSwitcher()
    }

    override fun onPause() {
        super.onPause()
        BadgesHolder.unsubscribeProject(badgesCallback)
        // Detached so that programmatic or restored check changes while paused do not write to the
        // repository.
        binding?.themeSwitch?.setOnCheckedChangeListener(null)
    }


    private fun initThemeSwitch() {
        binding?.themeSwitch?.isChecked = RepositoryImpl.getInstance().isFollowSystemTheme
    }

    private fun initThemeSwitcher() {

        // The manual buttons are hidden only when following the system theme; otherwise their
        // visibility is left as it is.
        if (RepositoryImpl.getInstance().isFollowSystemTheme) {
            binding?.themeSwitch?.isChecked = true
            changeVisibility(true)
        }

        // A check icon marks the button for the currently stored theme.
        if(RepositoryImpl.getInstance().isDarkTheme) {
            binding?.darkThemeButton?.setCompoundDrawablesWithIntrinsicBounds(null, null, Garnetix.getDrwbl(R.drawable.ic_action_check_blue), null)
        } else {
            binding?.lightThemeButton?.setCompoundDrawablesWithIntrinsicBounds(null, null, Garnetix.getDrwbl(R.drawable.ic_action_check_blue), null)
        }

        // Attached only after the checked state and visibility have been set above.
        binding?.themeSwitch?.setOnCheckedChangeListener(switchListener)

        binding?.lightThemeButton?.setOnClickListener {
            // Tapping light while already light does nothing; otherwise the choice is saved, the
            // night mode is applied and the activity is restarted.
            if(viewModel.repository.isDarkTheme) {
                viewModel.repository.setLightTheme()
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                restartActivity()
            }
        }

        // Opens the privacy URL built when the fragment was constructed.
        binding?.btnPrivacy?.setOnClickListener {
            (context as? BaseActivity)?.let { GoogleTabsUtils.openGoogleTabs(it, privacy) }
        }

        binding?.darkThemeButton?.setOnClickListener {
            // Mirrors the light button: it acts only when the current theme is not dark.
            if(!viewModel.repository.isDarkTheme) {
                viewModel.repository.setDarkTheme()
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                restartActivity()
            }
        }
    }

    /**
     * Shows the two manual theme buttons and their separators only when the system theme is not
     * followed.
     */
    private fun changeVisibility(isChecked: Boolean) {
        binding?.darkThemeButton?.visibility = if (!isChecked) View.VISIBLE else View.GONE
        binding?.lightThemeButton?.visibility = if (!isChecked) View.VISIBLE else View.GONE
        binding?.groupSeparator1?.visibility = if (!isChecked) View.VISIBLE else View.GONE
        binding?.groupSeparator2?.visibility = if (!isChecked) View.VISIBLE else View.GONE
    }

    // Recreates the host activity with its original intent so the new theme applies
    private fun restartActivity() {
        // The intent is captured before finish() so the same screen can be started again; if the
        // context is not a BaseActivity, nothing happens.
        val intent = (context as? BaseActivity)?.intent
        (context as? BaseActivity)?.finish()
        if(intent != null) startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only UPDATE is handled; any other request code is ignored here.
        when (requestCode) {
            UPDATE -> viewModel.onUpdateCodeReceived()
        }
    }

    override fun openBalance() {
        parent?.replaceFragment(BalanceContainer.newInstance())
    }

    override fun openBonuses() {
        parent?.replaceFragment(BonusesContainer.newInstance())
    }

    override fun openSocial() {
        (context as? BaseActivity)?.let {
            // The session token, the app language and mobile=1 are passed as query parameters of
            // the profile URL.
            GoogleTabsUtils.openGoogleTabs(it, Api.main + "/view/profile?token=" + RepositoryImpl.getInstance().token + "&lang=" + RepositoryImpl.getInstance().appLang + "&mobile=1")
        }
    }

    override fun openPromo() {
        (context as? BaseActivity)?.let { GoogleTabsUtils.openGoogleTabs(it, Api.main + RepositoryImpl.getInstance().appLang + "/db/promo") }
    }

    /**
     * The login activity is started from the host activity with
     * GarnetixActivity.AUTHORIZATION_CODE, so its result goes to that activity and not to this
     * fragment's onActivityResult.
     */
    override fun openAuth() {
        (context as? BaseActivity)?.let { it.startActivityForResult(Intent(context, LoginActivity::class.java), GarnetixActivity.AUTHORIZATION_CODE) }
    }

    override fun setupBadges(badges: Badges) {
        // The text is only updated for a positive count, and a count of 0 hides the badge; for
        // example, chat = 3 shows "3".
        if (badges.chat > 0) {
            binding?.badge?.text = badges.chat.toString()
        }

        binding?.badge?.visibility = if (badges.chat > 0) View.VISIBLE else View.GONE

    }

    override fun openShareView() {
        // The brand share text also includes the app name; both variants use the same link.
        if (Garnetix.isBrand()) {
            (context as? BaseActivity)?.let {
                Garnetix.shareUserAction(
                    Garnetix.getStr(R.string.hint_share_brand, Garnetix.getStr(R.string.app_name), "https://app.example/app"), it
                )
            }
        } else {
            (context as? BaseActivity)?.let { Garnetix.shareUserAction(Garnetix.getStr(R.string.hint_share, "https://app.example/app"), it) }
        }
    }

    override fun openLanguages() {
        parent?.replaceFragment(ChangeLangFragment.newInstance())
    }

    override fun openDiscounts() {
        parent?.replaceFragment(DiscountsContainer.newInstance())
    }

    override fun onCertificatesClicked() {
        parent?.replaceFragment(CertificatesWrapper.newInstance())
    }

    override fun openProfile() {
        parent?.replaceFragment(ProfileFragment.newInstance())
    }

    override fun openChats(startArgs: Bundle?) {
        parent?.replaceFragment(DialogsContainer.newInstance(startArgs))
    }

    override fun openHelp() {
        parent?.replaceFragment(HelpFragment.newInstance())
    }

    override fun openVersions() {
        parent?.replaceFragment(HistoryVersionFragment.newInstance())
    }

    /**
     * Shows the dot on the version history entry when isNeedUpdate is true.
     */
    override fun renderHistoryVersionIcon(isNeedUpdate: Boolean) {
        binding?.badgeVersions?.visibility = if (isNeedUpdate) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }

    override fun onReloadView() {
        // Retrying from the error view runs the view model initialisation again.
        viewModel.init()
    }
}
