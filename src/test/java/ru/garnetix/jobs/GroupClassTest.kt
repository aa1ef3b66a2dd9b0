package ru.garnetix.jobs

import android.content.Intent
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.entity.Company
import ru.garnetix.jobs.Issue11Support.app
import ru.garnetix.jobs.Issue11Support.shown
import ru.garnetix.jobs.Issue11Support.waitFor
import ru.garnetix.legacy.fragment.groupService.groupServices.GroupServicesFragment
import ru.garnetix.module.navigation.NavigationFragment

/** J9: the group choice of the booking dialog lists the company's classes from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class GroupClassTest {
    @Before
    fun signIn() = Issue11Support.signIn()

    @After
    fun cleanUp() = Issue11Support.cleanUp()

    @Test
    fun theGroupChoiceListsTheCompanyClasses() {
        val activity = Issue11Support.start<GarnetixActivity>(Intent(app, GarnetixActivity::class.java))
        val navigation = waitFor("tabs") { activity.shown(NavigationFragment::class.java) }
        navigation.replaceFragment(GroupServicesFragment.newInstance(Company(id = 3)))
        waitFor("group classes") { activity.shown(GroupServicesFragment::class.java) }
        waitFor("the class") { findText(activity.window.decorView, "Morning yoga") }
    }
}
