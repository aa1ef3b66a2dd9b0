/*
 * Hosts the VPN challenge Compose screen for the URL passed in the intent extra. The activity
 * closes at once if the URL is missing or blank. A shared flag is true between onCreate and
 * onDestroy. Each resume runs the VPN status check again.
 */
package com.yandex.passport.internal.ui.challenge.vpn

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.common.logger.LogLevel
import com.yandex.passport.common.logger.Logger
import com.yandex.passport.internal.di.PassportComponentHolder
import kotlinx.coroutines.launch

internal class VpnChallengeActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_URL = "vpn.challenge.url"

        /**
         * Set before the URL check and cleared in onDestroy. Being volatile, a write on one thread
         * is seen by reads on other threads.
         */
        @JvmField
        @Volatile
        var isActive : Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the status bar and navigation bar to a light style with white colors, before the
        // super.onCreate call.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.light(Color.WHITE, Color.WHITE),
            navigationBarStyle = SystemBarStyle.light(Color.WHITE, Color.WHITE))
        super.onCreate(savedInstanceState)
        isActive = true

        val url = intent.getStringExtra(EXTRA_URL)

        if (Logger.delegate.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "open with initialUrl $url")
        }

        // Finishing here still leads to onDestroy, which resets isActive.
        if (url.isNullOrBlank()) {
            finish()
            return
        }

        setContent {
            VpnChallengeScreen(url, this)
        }
    }

    override fun onDestroy() {
        isActive = false
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The check runs in lifecycleScope, so destroying the activity cancels it. It runs again
        // on every resume, including returns from other activities.
        lifecycleScope.launch {
            PassportComponentHolder.get().checkVpnStatusUseCase.execute()
        }
    }
}
