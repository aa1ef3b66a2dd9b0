/*
 * Robolectric tests of the More tab of the main activity, run signed in against the StandIn
 * server. openMore runs before each test and cleanUp after it. openMore points the app at the
 * server, signs in, turns following the system theme off, launches the app, opens More and waits
 * until MoreFragment has a view. The tests tap views with tap, which fails unless the view is
 * shown, has a size, lies inside the window and shows a word or image. They then let the looper
 * run and assert on stored settings, started intents or shown texts.
 */
package ru.garnetix.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.dialog.TwoButtonsDialog
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.jobs.LaunchSteps.fragment
import ru.garnetix.legacy.fragment.HelpFragment
import ru.garnetix.module.navigation.more.profile.versions.HistoryVersionFragment
import ru.garnetix.module.navigation.more.profile.versions.list.HistoryVersionListFragment
import ru.garnetix.migration.module.auth.lang.ChangeLangFragment
import ru.garnetix.module.navigation.more.MoreFragment

/** Language, theme, the versions list, help and sharing from the More tab; the rate-app prompt. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * openMore sets this before each test, and every fragment lookup goes through it.
     */
    private lateinit var main: FragmentActivity

    @After
    fun cleanUp() = LaunchSteps.cleanUp()

    @Before
    fun openMore() {
        LaunchSteps.pointAtStandIn()
        LaunchSteps.signIn()
        // Starting from false gives themeShareAndHelp a known state: its one tap on the switch
        // must turn the flag to true.
        RepositoryImpl.getInstance().isFollowSystemTheme = false
        // Fragment lookups need a FragmentActivity, and the next line needs a GarnetixActivity;
        // either cast fails the setup if launch gives another kind of activity.
        main = LaunchSteps.launch() as FragmentActivity
        (main as GarnetixActivity).openTab(R.id.nav_more)
        // The buttons the tests look up exist only once MoreFragment's view does, so the setup
        // waits for it after switching tabs.
        LaunchSteps.waitFor("the More tab") { main.fragment(MoreFragment::class.java)?.view != null }
    }

    private fun more(id: Int) {
        // Looks the id up only inside MoreFragment's view; the !! fails the test when MoreFragment
        // is not among the activity's fragments.
        main.fragment(MoreFragment::class.java)!!.requireView().findViewById<View>(id).tap()
        LaunchSteps.idle(300)
    }

    @Test
    fun themeShareAndHelp() {
        assertEquals("Version 5.5.0", main.fragment(MoreFragment::class.java)!!.requireView().findViewById<android.widget.TextView>(R.id.tvNameVersion).text.toString())
        main.fragment(MoreFragment::class.java)!!.requireView().findViewById<SwitchCompat>(R.id.theme_switch).tap()
        // One tap flips the flag openMore set to false, and the default night mode must then
        // follow the system as well.
        assertTrue(RepositoryImpl.getInstance().isFollowSystemTheme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())

        more(R.id.btnShare)
        // The action asserted next is ACTION_SEND, so share is the intent being shared, not a
        // chooser wrapped around it.
        val share = LaunchSteps.nextChooser()
        assertEquals(Intent.ACTION_SEND, share.action)
        // The !! fails the test when the shared intent carries no text extra.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://app.example/app"))

        more(R.id.btnHelp)
        LaunchSteps.waitFor("help") { main.fragment(HelpFragment::class.java)?.view != null }
        main.fragment(HelpFragment::class.java)!!.requireView().findViewById<View>(R.id.send_email_button).tap()
        // Each nextStartedActivity call takes one started intent off the queue, so the poll drops
        // any earlier intents until one has the mailto scheme.
        LaunchSteps.waitFor("the letter to support") { shadowOf(LaunchSteps.app).nextStartedActivity?.data?.scheme == "mailto" }
    }

    @Test
    fun theVersionsListShowsTheServersVersionsAndBackReturnsToMore() {
        more(R.id.btnVersions)
        LaunchSteps.waitFor("the versions screen") { main.fragment(HistoryVersionFragment::class.java)?.view != null }
        // The versions screen comes first; the list sits one tap deeper, behind the
        // cvHistoryVersions card.
        main.fragment(HistoryVersionFragment::class.java)!!.requireView().findViewById<View>(R.id.cvHistoryVersions).tap()
        LaunchSteps.waitFor("the versions list") { main.fragment(HistoryVersionListFragment::class.java)?.view != null }
        val rows = main.fragment(HistoryVersionListFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.rv_versions)
        // Both version names come from the server's history list and must show as rows of
        // rv_versions.
        LaunchSteps.row(rows, "1.7.4")
        LaunchSteps.row(rows, "1.7.3")

        // The first Back leaves the list and the second leaves the versions screen; the idle lets
        // the first pop finish before the second.
        main.onBackPressed()
        LaunchSteps.idle(300)
        main.onBackPressed()
        // The wait holds only when More has a view again and no HistoryVersionFragment is found.
        LaunchSteps.waitFor("the More screen") { main.fragment(MoreFragment::class.java)?.view != null && main.fragment(HistoryVersionFragment::class.java) == null }
    }

    @Test
    fun theRatePromptAfterAMovedVisitLeadsToTheStore() {
        // Ten calls to setLaunchTimes raise the stored launch count before the activity result
        // below.
        repeat(10) { RepositoryImpl.getInstance().setLaunchTimes() }
        (main as GarnetixActivity).onActivityResult(1220, Activity.RESULT_OK, Intent())
        LaunchSteps.waitFor("the rate prompt") { LaunchSteps.showsText(main, main.getString(R.string.ask_head)) }
        // the system can recreate the shown prompt after a rotation or a restore
        main.supportFragmentManager.fragmentFactory.instantiate(main.classLoader, TwoButtonsDialog::class.java.name)
        // The dialog is looked up again before each tap; on the ask prompt the action button leads
        // to the like prompt.
        main.fragment(TwoButtonsDialog::class.java)!!.dialog!!.findViewById<View>(R.id.action_button).tap()
        LaunchSteps.waitFor("the like prompt") { LaunchSteps.showsText(main, main.getString(R.string.like_head)) }
        main.fragment(TwoButtonsDialog::class.java)!!.dialog!!.findViewById<View>(R.id.action_button).tap()
        LaunchSteps.waitFor("the store page") { shadowOf(LaunchSteps.app).nextStartedActivity?.data?.toString() == "market://details?id=" + main.packageName }
    }

    @Test
    fun answeringNoIsNotAskedAgainAtTheNextMovedVisit() {
        repeat(10) { RepositoryImpl.getInstance().setLaunchTimes() }
        (main as GarnetixActivity).onActivityResult(1220, Activity.RESULT_OK, Intent())
        LaunchSteps.waitFor("the rate prompt") { LaunchSteps.showsText(main, main.getString(R.string.ask_head)) }
        // On the ask prompt, cancel_button leads to the letter prompt instead of the like prompt.
        main.fragment(TwoButtonsDialog::class.java)!!.dialog!!.findViewById<View>(R.id.cancel_button).tap()
        LaunchSteps.waitFor("the letter prompt") { LaunchSteps.showsText(main, main.getString(R.string.head_send_letter)) }
        // With the letter prompt declined too, the second activity result right after must show no
        // rate prompt.
        main.fragment(TwoButtonsDialog::class.java)!!.dialog!!.findViewById<View>(R.id.cancel_button).tap()
        (main as GarnetixActivity).onActivityResult(1220, Activity.RESULT_OK, Intent())
        LaunchSteps.idle(500)
        // This passes only if the ask_head text has not appeared within the 500 ms idle above.
        assertFalse(LaunchSteps.showsText(main, main.getString(R.string.ask_head)))
    }

    @Test
    fun choosingALanguageRestartsTheScreenInIt() {
        more(R.id.btnLanguage)
        // There is no wait here: the 300 ms idle in more must be enough for the language screen,
        // or the !! fails.
        val lang = main.fragment(ChangeLangFragment::class.java)!!
        LaunchSteps.clickRow(lang.requireView().findViewById<RecyclerView>(R.id.rv_langs), "Español")
        (main as GarnetixActivity).toolbar!!.menu.performIdentifierAction(R.id.menu_change_lang, 0)
        // The toolbar's menu_change_lang action applies the row chosen above.
        LaunchSteps.idle(300)

        // The choice must reach both the stored app language and the locale of the resources
        // Garnetix holds.
        assertEquals("es", RepositoryImpl.getInstance().appLang)
        assertEquals("es", Garnetix.appResources!!.configuration.locales[0].language)
        assertTrue(main.isFinishing)
        // Builds the next started intent into a new activity, as the system would after the
        // restart.
        val restarted = LaunchSteps.start(LaunchSteps.nextStarted())
        assertTrue(restarted is GarnetixActivity)
        // Más is the Spanish label of the More tab, so the new activity's resources use the chosen
        // language.
        assertEquals("Más", restarted.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.findItem(R.id.nav_more).title)
    }
}
