/*
 * Exercises the chat screens under Robolectric in one long test. It opens a company's chat by a
 * signal, sends a text and a picture, reads the chats list and its unread count, scrolls a long
 * chat, deletes a message through a popup and a confirmation, changes the chat's settings, leaves
 * the chat, and opens a chat from a booked visit. After each action, the app's screens and the
 * server's state are checked side by side, with MainSteps.get polled until the server reflects it.
 * The helpers toTabs and confirm serve the steps that leave a chat and answer a confirmation
 * dialog.
 */
package ru.garnetix.jobs

import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.DialogFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ru.garnetix.R
import ru.garnetix.module.company.CompanyFragmentV2
import ru.garnetix.module.navigation.more.MoreFragment
import ru.garnetix.module.navigation.more.chat.ChatFragment
import ru.garnetix.module.navigation.more.chat.DialogSettingsFragment
import ru.garnetix.module.navigation.more.chat.DialogsFragment

/** A chat opened from a company's page; a text and a picture sent there reach the company and the chats list;
 *  reopened from the list it marks the reply read, deletes my message, keeps favourite and notifications, and is left;
 *  a booked visit's entry opens a chat with its company. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @Before
    fun signIn() {
        MainSteps.signIn()
        // the chat's sounds, as a device plays them
        for (sound in listOf(R.raw.facebook_pop, R.raw.hangouts_message))
            // Robolectric's ShadowMediaPlayer needs media info registered for each data source it
            // is asked to play; each sound is given a duration of 100 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://ru.garnetix/$sound"), ShadowMediaPlayer.MediaInfo(100, 0))
    }

    @After
    fun signOut() = MainSteps.signOut()

    @Test
    fun aTextSentFromTheCompanysChatReachesTheServerAndTheChatsList() {
        val activity = MainSteps.startMain()
        // Opens the company page by signal with id 2 and its name, without going through the
        // catalog.
        activity.onSignalReceived("OPEN_COMPANY_SIGNAL", bundleOf("bsID" to 2, "company_name" to "Velvet Nails"))
        MainSteps.await { MainSteps.shown<CompanyFragmentV2>(activity) }
        MainSteps.await { MainSteps.texts(activity).takeIf { "Velvet Nails" in it } }
        // The button is searched in the whole window and waited for, since it appears only once
        // the company page has loaded.
        MainSteps.await { activity.window.decorView.findViewById<View>(R.id.btnChat) }.tap()

        val chat = MainSteps.await { MainSteps.shown<ChatFragment>(activity) }
        chat.requireView().findViewById<EditText>(R.id.message_text).setText("Is Friday free?")
        chat.requireView().findViewById<View>(R.id.sendButton).tap()
        // Either the company's name or its id 2 in the dialog list counts as the chat having
        // reached the server.
        MainSteps.await { MainSteps.get("chat/dialog/list").takeIf { "Velvet" in it || "\"company\":2" in it } }
        MainSteps.await { MainSteps.get("chat/dialog/messages?company=2").takeIf { "Is Friday free?" in it } }
        MainSteps.await { MainSteps.texts(activity).takeIf { "Is Friday free?" in it } }

        // a picture: the picker, the crop screen, the upload, then send
        chat.requireView().findViewById<View>(R.id.attach_button).tap()
        val picture = File(activity.cacheDir, "photo.png")
        // An 8 by 8 PNG is written to the cache folder to stand as the picked photo.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Answers the intent the app started for a result with the file's address, as the picker
        // would.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        LaunchSteps.crop(activity)
        // The pause gives the crop and the upload time before send is tapped.
        MainSteps.idle(1500)
        chat.requireView().findViewById<View>(R.id.sendButton).tap()
        MainSteps.await { MainSteps.get("chat/dialog/messages?company=2").takeIf { "[\"image\"" in it } }
        // the sent picture's row keeps a 16:9 frame, wider than tall
        val rows = chat.requireView().findViewById<android.view.ViewGroup>(R.id.rvMessageList)
        val sent = MainSteps.await { (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<View>(R.id.image) }.firstOrNull { it.isShown && it.width > 0 } }
        // Integer arithmetic, so a width of 320 must give a height of exactly 180.
        assertEquals(sent.width * 9 / 16, sent.height)

        toTabs(activity)
        activity.openTab(R.id.nav_more)
        MainSteps.await { MainSteps.shown<MoreFragment>(activity) }!!.requireView().findViewById<View>(R.id.btnChats).tap()
        MainSteps.await { MainSteps.shown<DialogsFragment>(activity) }
        val texts = MainSteps.await { MainSteps.texts(activity).takeIf { t -> t.any { "Velvet Nails" in it } } }
        // A "1" among the list's texts is taken as the unread count of the company's reply.
        assertTrue(texts.toString(), "1" in texts) // the company's reply, unread

        // reopened from the list with more messages than the screen holds: it opens at the newest one, a scroll up shows the first, and the company's reply is read
        repeat(15) { MainSteps.get("chat/dialog/message?company=2&text=Line+$it") }
        clickFirstRow(MainSteps.await { MainSteps.shown<DialogsFragment>(activity) })
        val again = MainSteps.await { MainSteps.shown<ChatFragment>(activity) }
        val list = again.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMessageList)
        // Finds a laid-out row with the text that lies fully within the list's top and bottom.
        fun inList(text: String) = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in MainSteps.texts(it) && it.top >= 0 && it.bottom <= list.height }
        MainSteps.await { inList("Line 14") }
        assertTrue(MainSteps.texts(list).toString(), "Is Friday free?" !in MainSteps.texts(list))
        // While the first message is not fully visible, the list is dragged by half its height and
        // null is returned, so the wait keeps polling.
        MainSteps.await { inList("Is Friday free?") ?: null.also { list.drag(list.height / 2) } }
        // The server's badge count of 0 shows the company's reply was marked read by opening the
        // chat.
        MainSteps.await { MainSteps.get("chat/dialog/badge").takeIf { "\"count\":0" in it } }

        // a message of mine deleted
        again.requireView().findViewById<EditText>(R.id.message_text).setText("Oops, wrong chat")
        again.requireView().findViewById<View>(R.id.sendButton).tap()
        MainSteps.await { MainSteps.get("chat/dialog/messages?company=2").takeIf { "Oops" in it } }
        MainSteps.await { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Oops, wrong chat" in MainSteps.texts(it) } }
            .findViewById<View>(R.id.message_layout).tap()
        fun items(v: View): android.widget.ListView? = v as? android.widget.ListView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { items(g.getChildAt(it)) } }
        // The popup's items are found by searching the latest popup window's content for a
        // ListView.
        val menu = items(shadowOf(activity.application).latestPopupWindow.contentView)!!
        // The delete entry is the item whose id is R.id.ivCheckbox; first throws if the menu has
        // no such item.
        val delete = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as android.view.MenuItem).itemId == R.id.ivCheckbox }
        // Clicks the item by its position and id alone, with no row view passed.
        menu.performItemClick(null, delete, menu.adapter.getItemId(delete))
        confirm(again)
        MainSteps.await { MainSteps.get("chat/dialog/messages?company=2").takeIf { "Oops" !in it } }

        // the chat's settings: favourite, notifications, leaving
        activity.findViewById<View>(R.id.chat_toolbar).tap()
        val settings = MainSteps.await { MainSteps.shown<DialogSettingsFragment>(activity) }
        MainSteps.await { activity.toolbar?.title?.toString()?.takeIf { it == "Chat details" } }
        settings.requireView().findViewById<View>(R.id.favorites_switch).tap()
        MainSteps.await { MainSteps.get("chat/dialog/list").takeIf { "\"is_favorite\":true" in it } }
        settings.requireView().findViewById<View>(R.id.notification_switch).tap()
        MainSteps.await { MainSteps.get("chat/dialog/list").takeIf { "\"notify\":false" in it } }
        settings.requireView().findViewById<View>(R.id.exit).tap()
        confirm(settings)
        // An empty list from the server shows the chat was left.
        MainSteps.await { MainSteps.get("chat/dialog/list").takeIf { "\"list\":[]" in it } }

        // a chat with the company of a booked visit, from the entries tab
        SignedInSteps.book(java.time.LocalDate.now().plusDays(3).toString(), "12:00")
        toTabs(activity)
        activity.openTab(R.id.nav_entries)
        val entries = MainSteps.await { MainSteps.shown<ru.garnetix.module.navigation.entry.FutureEntries>(activity) }
        MainSteps.await { entries.view?.findViewById<View>(R.id.tvContact) }.tap()
        val contact = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's click listener is called directly with the chat item.
        shadowOf(contact).onMenuItemClickListener.onMenuItemClick(contact.menu.findItem(R.id.chat))
        val visitChat = MainSteps.await { MainSteps.shown<ChatFragment>(activity) }
        visitChat.requireView().findViewById<EditText>(R.id.message_text).setText("About my visit")
        visitChat.requireView().findViewById<View>(R.id.sendButton).tap()
        // The visit's chat goes to company 1, not the company 2 used above.
        MainSteps.await { MainSteps.get("chat/dialog/messages?company=1").takeIf { "About my visit" in it } }
    }

    /** Goes back (from a chat, its settings or the company page) until the tabs show. */
    private fun toTabs(activity: android.app.Activity) =
        repeat(2) { if (!activity.findViewById<View>(R.id.bottomNavigation).isShown) back(activity) }

    /**
     * Waits for the first DialogFragment among the host's child fragments whose dialog exists,
     * taps its positive button, then pauses so the result can be handled.
     */
    private fun confirm(host: androidx.fragment.app.Fragment) {
        val dialog = MainSteps.await { host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog }
        dialog.findViewById<View>(R.id.positive_button).tap()
        MainSteps.idle(500)
    }
}
