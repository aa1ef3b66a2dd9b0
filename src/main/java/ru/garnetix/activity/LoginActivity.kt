/*
 * Auth host that, on creation, shows WelcomeFragment when the repository reports isStarted and
 * ChooseCityFragment otherwise, without adding either to the back stack.
 */
package ru.garnetix.activity

import android.os.Bundle
import ru.garnetix.R
import ru.garnetix.common.base.LoginInterface
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.module.auth.city.ChooseCityFragment
import ru.garnetix.module.auth.welcome.WelcomeFragment

class LoginActivity : BaseActivity(), LoginInterface {

    override fun getLayoutId(): Int = R.layout.activity_auth

    override val applicationId: String
        get() = "ru.garnetix"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation, so the first fragment is chosen again each
        // time.
        replaceFragmentWithoutStack(
            if (RepositoryImpl.getInstance().isStarted) WelcomeFragment.newInstance() else ChooseCityFragment()
        )
    }

    companion object {
        const val VK_AUTH = "VK_AUTH"
        const val VK_AUTH_RESULT_URL = "VK_AUTH_RESULT_URL"
    }
}
