package ru.garnetix.jobs

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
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
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.jobs.Issue9.fragment
import ru.garnetix.legacy.fragment.HelpFragment
import ru.garnetix.module.navigation.more.profile.versions.HistoryVersionFragment
import ru.garnetix.migration.module.auth.lang.ChangeLangFragment
import ru.garnetix.module.navigation.more.MoreFragment

/** J18: language, theme, the versions screen, help and sharing from the More tab. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var main: FragmentActivity

    @After
    fun cleanUp() = Issue9.cleanUp()

    @Before
    fun openMore() {
        Issue9.pointAtStandIn()
        Issue9.signIn()
        RepositoryImpl.getInstance().isFollowSystemTheme = false
        main = Issue9.launch() as FragmentActivity
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_more
        Issue9.waitFor("the More tab") { main.fragment(MoreFragment::class.java)?.view != null }
    }

    private fun more(id: Int) {
        main.fragment(MoreFragment::class.java)!!.requireView().findViewById<View>(id).performClick()
        Issue9.idle(300)
    }

    @Test
    fun themeShareAndHelp() {
        main.fragment(MoreFragment::class.java)!!.requireView().findViewById<SwitchCompat>(R.id.theme_switch).performClick()
        assertTrue(RepositoryImpl.getInstance().isFollowSystemTheme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())

        more(R.id.btnShare)
        val share = Issue9.nextChooser()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://app.example/app"))

        more(R.id.btnHelp)
        Issue9.waitFor("help") { main.fragment(HelpFragment::class.java)?.view != null }
    }

    @Test
    fun theVersionsScreenOpens() {
        more(R.id.btnVersions)
        Issue9.waitFor("the versions screen") { main.fragment(HistoryVersionFragment::class.java)?.view != null }
    }

    @Test
    fun choosingALanguageRestartsTheScreenInIt() {
        more(R.id.btnLanguage)
        val lang = main.fragment(ChangeLangFragment::class.java)!!
        Issue9.clickRow(lang.requireView().findViewById<RecyclerView>(R.id.rv_langs), "Español")
        (main as GarnetixActivity).toolbar!!.menu.performIdentifierAction(R.id.menu_change_lang, 0)
        Issue9.idle(300)

        assertEquals("es", RepositoryImpl.getInstance().appLang)
        assertEquals("es", Garnetix.appResources!!.configuration.locales[0].language)
        assertTrue(main.isFinishing)
        assertEquals(GarnetixActivity::class.java.name, Issue9.nextStarted().component!!.className)
    }
}
