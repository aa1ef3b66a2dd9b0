/*
 * Reads the delete-account properties from the launching intent, converts them into internal
 * DeleteAccountProperties, builds a dependency component for this activity, and then shows the
 * Compose screen. The order matters: the component builder needs the converted properties, and the
 * screen needs the built component. If the properties cannot be read, the activity finishes with
 * the error before any of these steps run.
 */
package com.yandex.passport.internal.ui.challenge.delete

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.yandex.passport.api.mapper.toProgressLoadingProperties
import com.yandex.passport.common.ui.AppTheme
import com.yandex.passport.common.ui.compose.readBundleExtra
import com.yandex.passport.common.ui.compose.systemBarStyle
import com.yandex.passport.internal.di.passportGlobalComponent
import com.yandex.passport.internal.properties.PassportDeleteAccountPropertiesImpl
import com.yandex.passport.internal.ui.finishWithError
import com.yandex.passport.internal.ui.toAppTheme
import com.yandex.passport.internal.ui.toCoreUid
import com.yandex.passport.internal.util.BundleUtil

public class DeleteAccountActivity : ComponentActivity() {
    /**
     * Assigned in onCreate before setContent, so the screen always receives an initialized
     * component; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var deleteAccountComponent: DeleteAccountComponent

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the extra cannot be read, the getOrElse branch finishes the activity with that
        // error and returns, so nothing below runs without properties.
        val propertiesImpl = readBundleExtra(this, "PassportDeleteAccountProperties") { bundle: Bundle ->
            // The parcelable has to be read with the library's class loader.
            bundle.classLoader = BundleUtil::class.java.classLoader
            bundle.getParcelable<PassportDeleteAccountPropertiesImpl>("passport-delete-account-properties")
                ?: error("Bundle has no PassportDeleteAccountPropertiesImpl")
        }.getOrElse { throwable: Throwable ->
            finishWithError(this, throwable)
            return
        }

        val uid = toCoreUid(propertiesImpl.uid)
        val progressProperties = toProgressLoadingProperties(propertiesImpl.progressProperties)
        val theme: AppTheme = toAppTheme(propertiesImpl.theme)
        // Each field is converted to its internal form first, so the component and the screen
        // never see the public property types.
        val properties = DeleteAccountProperties(uid, progressProperties, theme, propertiesImpl.options)

        // Both system bars take their style from the same theme as the screen content.
        enableEdgeToEdge(
            navigationBarStyle = systemBarStyle(theme),
            statusBarStyle = systemBarStyle(theme)
        )

        // The component receives both the activity and the properties.
        deleteAccountComponent = passportGlobalComponent().createDeleteAccountComponentBuilder()
            .setActivity(this)
            .setDeleteAccountProperties(properties)
            .build()

        setContent {
            DeleteAccountScreen(theme, deleteAccountComponent)
        }
    }
}
