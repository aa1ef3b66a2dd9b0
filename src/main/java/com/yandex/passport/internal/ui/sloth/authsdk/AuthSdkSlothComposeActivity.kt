/*
 * Starts the auth SDK screen: reads SlothParams under the "SlothParams" key, styles the system
 * bars for the system theme, builds a DI component from the params, and shows the compose content.
 */
package com.yandex.passport.internal.ui.sloth.authsdk

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.yandex.passport.common.ui.AppTheme
import com.yandex.passport.common.ui.compose.extractParams
import com.yandex.passport.common.ui.compose.systemBarStyle
import com.yandex.passport.common.ui.progress.ProgressProperties
import com.yandex.passport.internal.di.PassportComponentHolder
import com.yandex.passport.internal.ui.handleStartError
import com.yandex.passport.sloth.data.SlothParams
import unnamed.applySystemBarStyles
import unnamed.setComposeContent

internal class AuthSdkSlothComposeActivity :
    ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // extractParams yields a Result; on failure the error goes to handleStartError, and the
        // early return skips styling, component building and content.
        val params = extractParams(this, "SlothParams", SlothParams::from)
            .getOrElse {
                handleStartError(this, it)
                return
            }

        val theme = AppTheme.FOLLOW_SYSTEM
        val barStyle = systemBarStyle(theme)
        applySystemBarStyles(this, systemBarStyle(theme), barStyle)

        // The component gets the parsed params, default progress properties and this activity, so
        // it can only be built once the params are read.
        val component = PassportComponentHolder.getInstance()
            .createAuthSdkSlothComposeComponentBuilder()
            .setSlothParams(params)
            .setProgressProperties(ProgressProperties.DEFAULT)
            .setActivity(this)
            .build()

        setComposeContent(this) { AuthSdkSlothComposeContent(component) }
    }
}
