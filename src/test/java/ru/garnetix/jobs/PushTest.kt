package ru.garnetix.jobs

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.job.JobScheduler
import ru.garnetix.StandIn
import ru.garnetix.common.base.BadgesService
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.module.navigation.deal.DealsFragment
import ru.garnetix.migration.module.navigation.more.container.MoreContainer
import ru.garnetix.module.navigation.entry.EntriesContainer
import ru.garnetix.module.navigation.entry.FutureEntries
import ru.garnetix.R

/** A push through the messaging service reaches GarnetixActivity and the screen its type names; service pushes
 *  switch the host or replace the config files; a message push refreshes the badges on the bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before
    fun signIn() = MainSteps.signIn()

    @After
    fun signOut() = MainSteps.signOut()

    /** Starts the service the manifest declares for pushes with [intent], as the platform delivers a push or a new token. */
    private fun deliver(intent: Intent) {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        val declared = app.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)!!.serviceInfo.name
        Robolectric.buildService(Class.forName(declared).asSubclass(android.app.Service::class.java), intent).create().startCommand(0, 1)
    }

    private fun push(vararg data: Pair<String, String>) = deliver(Intent("com.google.firebase.MESSAGING_EVENT").putExtras(bundleOf(*data)))

    private fun snackAction(activity: GarnetixActivity, text: String) = MainSteps.await {
        ArrayList<android.view.View>().also { activity.window.decorView.findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }
            .firstOrNull()?.let { (it.parent as android.view.View).findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action) } }

    @Test
    fun aPushReachesTheActivityOpensItsScreenAndSwitchesTheHost() {
        // opened from a bonus notification: the More tab
        val opened = MainSteps.startMain(Intent(ApplicationProvider.getApplicationContext(), GarnetixActivity::class.java)
            .putExtra("extra", """{"t":"bn"}"""))
        assertNotNull(MainSteps.await { MainSteps.shown<MoreContainer>(opened) })

        val activity = MainSteps.startMain()

        // an appointment push: its snackbar's action opens the entries tab
        push("params" to """{"t":"ir","r":5}""", "message" to "Your visit is booked")
        MainSteps.idle(500)
        assertTrue("Your visit is booked" in MainSteps.texts(activity))
        assertEquals("Open", activity.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_action).text.toString())
        activity.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action).tap()
        assertNotNull(MainSteps.await { MainSteps.shown<EntriesContainer>(activity) })
        // a booking the salon made while My entries is open goes to the entries screen, which asks for it and lists it
        val upcoming = MainSteps.await { MainSteps.shown<FutureEntries>(activity)?.view?.findViewById<android.view.View>(R.id.no_entries)?.takeIf { it.isShown } }
        val booked = SignedInSteps.book(java.time.LocalDate.now().plusDays(3).toString(), "12:00")
        push("params" to """{"t":"ir","r":$booked}""", "message" to "The salon booked you")
        MainSteps.await { MainSteps.texts(upcoming.rootView).takeIf { "Men's haircut" in it } }
        assertFalse("the no-entries message is hidden once the booking is listed", upcoming.isShown)
        // the app is open: the snackbar shows, no notification is posted
        assertTrue(notified().toString(), "The salon booked you" !in notified())

        // a deals push: its snackbar's action opens the deals list
        push("params" to """{"t":"shares"}""", "message" to "A new deal")
        MainSteps.idle(500)
        snackAction(activity, "A new deal").tap()
        assertNotNull(MainSteps.await { MainSteps.shown<DealsFragment>(activity) })

        // a new token is stored
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "device-1"))
        assertEquals("device-1", RepositoryImpl.getInstance().deviceToken)

        // the dns command switches the host the clients use, and it is saved
        val newHost = "localhost:${StandIn.server.port()}"
        push("params" to """{"t":"dns","dns":"$newHost"}""")
        MainSteps.idle(500)
        assertEquals(newHost, Api.default)
        assertEquals(newHost, PreferencesImpl.getInstance().getDns())

        // a chat message push: the badges job asks the server, and the More tab shows the unread count
        MainSteps.get("chat/dialog/create?company=3&text=Hi")
        push("params" to """{"t":"msg"}""", "message" to "New message")
        MainSteps.idle(500)
        val jobs = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(JobScheduler::class.java).allPendingJobs
        assertTrue(jobs.toString(), jobs.any { it.service.className == BadgesService::class.java.name })
        val badges = Robolectric.buildService(BadgesService::class.java).create().get()
        BadgesService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(badges, Intent())
        val nav = activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(ru.garnetix.R.id.bottomNavigation)
        assertEquals(1, MainSteps.await { nav.getBadge(ru.garnetix.R.id.nav_more)?.takeIf { it.isVisible } }.number)

        // the dnsf command replaces the config files, and they are saved
        val configs = "${StandIn.server.baseUrl()}config/dns.json"
        push("params" to """{"t":"dnsf","dnsf":[{"url":"$configs","priority":1}]}""")
        MainSteps.idle(500)
        assertEquals(listOf(configs), PreferencesImpl.getInstance().getFile().globalConfigs.map { it.url })

        // the app in the background: a push with a message is posted as a notification
        MainSteps.toBackground()
        push("params" to """{"t":"shares"}""", "message" to "Another deal")
        assertTrue(notified().toString(), "Another deal" in notified())
    }

    /** The texts of the notifications posted (the HTTP inspector posts its own as well). */
    private fun notified() = shadowOf(ApplicationProvider.getApplicationContext<android.content.Context>()
        .getSystemService(android.app.NotificationManager::class.java)).allNotifications.map { it.extras.getString(android.app.Notification.EXTRA_TEXT) }
}
