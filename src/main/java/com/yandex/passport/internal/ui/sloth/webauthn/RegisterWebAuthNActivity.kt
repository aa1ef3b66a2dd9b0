/*
 * Hosts WebAuthn registration in a Compose screen. onCreate reads RegisterWebAuthNProperties
 * through extractProperties and ends with finishWithError if that fails. Otherwise it builds a DI
 * component from the properties, binds the component's webAuthN to this activity, and passes the
 * component to RegisterWebAuthNScreen. The screen sets results through setResult and closes the
 * activity through onFinish. A back press ends the flow with a CANCEL result that carries the uid.
 */
package com.yandex.passport.internal.ui.sloth.webauthn

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.yandex.passport.common.ui.compose.extractProperties
import com.yandex.passport.common.ui.compose.systemBarStyle
import com.yandex.passport.common.ui.progress.ProgressDefaults
import com.yandex.passport.internal.di.PassportComponentHolder
import com.yandex.passport.internal.ui.finishWithError

internal class RegisterWebAuthNActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val properties = extractProperties(
            "PassportRegisterWebAuthNProperties",
            RegisterWebAuthNProperties::from,
        ).getOrElse {
            // The return leaves onCreate before any component, content or back callback is set up.
            finishWithError(it)
            return
        }

        val theme = properties.theme
        // The status and navigation bars both get the style derived from the same theme.
        enableEdgeToEdge(systemBarStyle(theme), systemBarStyle(theme))

        val component = PassportComponentHolder.getComponent()
            .createRegisterWebAuthNComponentBuilder()
            .setProperties(properties)
            .setProgressProperties(ProgressDefaults.properties)
            .setActivity(this)
            .build()
        // The webAuthN is bound to this activity before the screen is composed.
        component.webAuthN.attach(this)

        setContent {
            PassportTheme(theme) {
                // onResult is Activity.setResult, so a result from the screen does not finish the
                // activity; that happens only through onFinish.
                RegisterWebAuthNScreen(
                    component,
                    onFinish = { finish() },
                    onResult = ::setResult
                )
            }
        }

        // This replaces the default back behaviour. Instead of a plain finish, which gives
        // RESULT_CANCELED, the caller receives a WebAuthNResult of type CANCEL for the register
        // action.
        onBackPressedDispatcher.addCallback(this) {
            finishWithResult(
                WebAuthNResult(
                    type = WebAuthNResult.Type.CANCEL,
                    action = WebAuthNResult.Action.WEBAUTHN_REGISTER,
                    uid = properties.uid,
                )
            )
        }
    }

    /**
     * The result code is always RESULT_OK, so the caller tells outcomes apart by
     * WebAuthNResult.type.
     */
    private fun finishWithResult(result: WebAuthNResult) {
        val intent = Intent()
            .putExtra(WebAuthNResult.EXTRA, result)
        setResult(RESULT_OK, intent)
        finish()
    }
}
