/*
 * Walks the More tab of the main screen for a signed-in user, with MainSteps starting the screen,
 * waiting and reading texts. From More it opens balance and then its operations, and goes back
 * twice. It then checks the activity's loader after overlapping show calls and does the same walk
 * for bonuses. Finally it opens discounts and checks a shown value.
 */
package ru.garnetix.jobs

import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.R
import ru.garnetix.migration.module.navigation.more.balance.BalanceFragment
import ru.garnetix.migration.module.navigation.more.bonuses.BonusesFragment
import ru.garnetix.module.navigation.more.MoreFragment
import ru.garnetix.module.navigation.more.discounts.DiscountsFragment
import ru.garnetix.module.navigation.more.operations.OperationsFragment

/** More shows the totals; balance, bonuses, their operations and personal discounts open from it. */
@RunWith(RobolectricTestRunner::class)
class BalanceBonusesTest {
    /**
     * Each test starts signed in and signs out afterwards, so no session carries over into other
     * tests.
     */
    @Before
    fun signIn() = MainSteps.signIn()

    @After
    fun signOut() = MainSteps.signOut()

    @Test
    fun balanceBonusesOperationsAndDiscountsShowTheUsersData() {
        val activity = MainSteps.startMain()
        activity.openTab(R.id.nav_more)
        val more = MainSteps.await { MainSteps.shown<MoreFragment>(activity) }
        // firstOrNull gives null until some shown text starts with "55", so this waits for such a
        // text to appear.
        MainSteps.await { MainSteps.texts(activity).firstOrNull { it.startsWith("55") } }

        more.requireView().findViewById<android.view.View>(R.id.btnBalance).tap()
        clickFirstRow(MainSteps.await { MainSteps.shown<BalanceFragment>(activity) })
        MainSteps.await { MainSteps.shown<OperationsFragment>(activity) }
        MainSteps.await { MainSteps.texts(activity).takeIf { "Top-up" in it && "Payment for a visit" in it } }
        // Two backs undo the two screens opened from More.
        back(activity); back(activity)
        // two loads under way at once (Back within half a second of opening the operations): one loader loop, ended by the hide
        activity.showProgressBar(); activity.showProgressBar(); activity.hideProgressBar()
        // Half a second lets anything posted by the show and hide calls run.
        MainSteps.idle(500)
        // No animation on icon1 means no loop is left running once a single hide has followed two
        // shows.
        assertNull(activity.findViewById<ru.garnetix.common.base.Loader>(R.id.progress_bar).binding!!.icon1.animation)

        MainSteps.await { MainSteps.shown<MoreFragment>(activity) }.requireView().findViewById<android.view.View>(R.id.btnBonuses).tap()
        MainSteps.await { MainSteps.texts(activity).takeIf { "Cashback 10%" in it } }
        clickFirstRow(MainSteps.await { MainSteps.shown<BonusesFragment>(activity) })
        MainSteps.await { MainSteps.shown<OperationsFragment>(activity) }
        // Either operation text is enough.
        MainSteps.await { MainSteps.texts(activity).takeIf { it.any { t -> "Cashback for a visit" in t || "Welcome bonus" in t } } }
        back(activity); back(activity)

        MainSteps.await { MainSteps.shown<MoreFragment>(activity) }.requireView().findViewById<android.view.View>(R.id.btnDiscounts).tap()
        MainSteps.await { MainSteps.shown<DiscountsFragment>(activity) }
        val texts = MainSteps.await { MainSteps.texts(activity).takeIf { "Garnet Hair Studio" in it } }
        // The failure message is the list of texts that were shown, which helps when no "10" is
        // found.
        assertTrue(texts.toString(), texts.any { "10" in it })
    }
}
