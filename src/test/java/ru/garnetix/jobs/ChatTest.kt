package ru.garnetix.jobs

import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ru.garnetix.R
import ru.garnetix.module.company.CompanyFragmentV2
import ru.garnetix.module.navigation.more.MoreFragment
import ru.garnetix.module.navigation.more.chat.ChatFragment
import ru.garnetix.module.navigation.more.chat.DialogsFragment

/** J14: a chat opened from a company's page; a text sent there reaches the company and the chats list. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @Before
    fun signIn() {
        Issue12.signIn()
        // the chat's sounds, as a device plays them
        for (sound in listOf(R.raw.facebook_pop, R.raw.hangouts_message))
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://ru.garnetix/$sound"), ShadowMediaPlayer.MediaInfo(100, 0))
    }

    @After
    fun signOut() = Issue12.signOut()

    @Test
    fun aTextSentFromTheCompanysChatReachesTheServerAndTheChatsList() {
        val activity = Issue12.startMain()
        activity.onSignalReceived("OPEN_COMPANY_SIGNAL", bundleOf("bsID" to 2, "company_name" to "Velvet Nails"))
        Issue12.await { Issue12.shown<CompanyFragmentV2>(activity) }
        Issue12.await { Issue12.texts(activity).takeIf { "Velvet Nails" in it } }
        Issue12.await { activity.window.decorView.findViewById<View>(R.id.btnChat) }.performClick()

        val chat = Issue12.await { Issue12.shown<ChatFragment>(activity) }
        chat.requireView().findViewById<EditText>(R.id.message_text).setText("Is Friday free?")
        chat.requireView().findViewById<View>(R.id.sendButton).performClick()
        Issue12.await { Issue12.get("chat/dialog/list").takeIf { "Velvet" in it || "\"company\":2" in it } }
        Issue12.await { Issue12.get("chat/dialog/messages?company=2").takeIf { "Is Friday free?" in it } }
        Issue12.await { Issue12.texts(activity).takeIf { "Is Friday free?" in it } }

        activity.openTab(R.id.nav_more)
        Issue12.await { Issue12.shown<MoreFragment>(activity) }!!.requireView().findViewById<View>(R.id.btnChats).performClick()
        Issue12.await { Issue12.shown<DialogsFragment>(activity) }
        val texts = Issue12.await { Issue12.texts(activity).takeIf { t -> t.any { "Velvet Nails" in it } } }
        assertTrue(texts.toString(), texts.any { "Is Friday free?" in it || "Hello!" in it })
    }
}
