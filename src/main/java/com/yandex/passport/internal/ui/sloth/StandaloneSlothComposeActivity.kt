/*
 * Hosts a standalone sloth screen in Compose: onCreate reads StandaloneSlothProperties from the
 * launch extras, applies its theme to the system bars, builds a StandaloneSlothComposeComponent
 * for its params, then starts the view model and shows StandaloneSlothScreen. Two flows from the
 * view model are collected on lifecycleScope. Sloth events finish the activity on a silent close
 * and are otherwise reported. Screen events set the activity result, show a fatal-error dialog or
 * are reported. Both kinds of report go to the component's WebAmReporter, tagged STANDALONE.
 */
package com.yandex.passport.internal.ui.sloth

import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.R
import com.yandex.passport.api.ExceptionResult
import com.yandex.passport.api.exception.PassportHostProcessedException
import com.yandex.passport.common.ui.compose.parseExtras
import com.yandex.passport.common.ui.compose.theme.PassportTheme
import com.yandex.passport.common.ui.compose.toSystemBarStyle
import com.yandex.passport.common.ui.progress.ProgressAnimation
import com.yandex.passport.common.ui.progress.ProgressBackground
import com.yandex.passport.common.ui.progress.ProgressProperties
import com.yandex.passport.common.ui.progress.ProgressSize
import com.yandex.passport.internal.credentials.CredentialsUrls
import com.yandex.passport.internal.di.PassportComponentHolder
import com.yandex.passport.internal.report.reporters.WebAmReporter
import com.yandex.passport.internal.ui.DpConverter
import com.yandex.passport.sloth.ClosedSilently
import com.yandex.passport.sloth.SlothScreenEvent
import com.yandex.passport.sloth.describe
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import unnamed.DialogBuilder
import unnamed.SystemBars

@Suppress("Unused")
class StandaloneSlothComposeActivity : ComponentActivity() {

    /**
     * Created lazily on first access, and its factory comes from component, so it must not be
     * touched before component is assigned in onCreate.
     */
    private val viewModel: StandaloneSlothComposeViewModel by viewModels { component.viewModelFactory }
    private lateinit var component: StandaloneSlothComposeComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val propertiesResult = parseExtras("SlothProperties", StandaloneSlothProperties::from)

        // A parse failure goes to DpConverter.finishWithError, and the non-local return leaves
        // onCreate, so nothing below runs without valid properties.
        propertiesResult.onFailure {
            DpConverter.finishWithError(this, it)
            return
        }

        // Cannot throw here, because the failure case has already returned.
        val slothProperties = propertiesResult.getOrThrow()

        val theme = slothProperties.theme
        SystemBars.enable(this, theme.toSystemBarStyle(), theme.toSystemBarStyle())

        val passport = PassportComponentHolder.getComponent()
        component = passport.createStandaloneSlothComposeComponentBuilder()
            .progressProperties(
                ProgressProperties(ProgressSize(), ProgressAnimation, ProgressBackground, true)
            )
            .activity(this)
            .params(slothProperties.slothParams)
            .build()

        // This is the first access to viewModel, and it comes after component is built so that the
        // factory exists.
        viewModel.start()
        setContent {
            PassportTheme(theme) {
                StandaloneSlothScreen(viewModel)
            }
        }

        val webAmReporter = component.webAmReporter

        // ClosedSilently sets RESULT_CLOSED_SILENTLY and finishes, while every other sloth event
        // is reported by its toString text. launchIn ties the collection to lifecycleScope, so it
        // stops when the activity is destroyed.
        viewModel.slothEvents.onEach { event ->
            if (event == ClosedSilently) {
                setResult(RESULT_CLOSED_SILENTLY)
                finish()
            } else {
                webAmReporter.reportEvent(
                    slothEvent = event.toString(),
                    eventPlace = WebAmReporter.Companion.EventPlace.STANDALONE,
                )
            }
        }.launchIn(lifecycleScope)

        // Filled account info finishes with no result set. An external action or an unprocessable
        // host response becomes an activity result through DpConverter. An unhandled exception
        // shows the fatal-error dialog, and any other event is reported through describe.
        viewModel.screenEvents.onEach { event ->
            when (event) {
                is SlothScreenEvent.RequiredAccountInfoHasBeenFilled -> {
                    finish()
                }
                is SlothScreenEvent.ExternalAction -> {
                    DpConverter.finishWithResult(
                        this, DpConverter.toActivityResult(CredentialsUrls.fromExternalAction(event))
                    )
                }
                SlothScreenEvent.UnhandledException -> {
                    showDialog()
                }

                is SlothScreenEvent.UnprocessableHostResponse -> {
                    // The host's errors are wrapped in a PassportHostProcessedException inside an
                    // ExceptionResult.
                    DpConverter.finishWithResult(
                        this, DpConverter.toActivityResult(
                            ExceptionResult(PassportHostProcessedException.from(event.errors))
                        )
                    )
                }

                else -> {
                    webAmReporter.reportEvent(
                        slothEvent = describe(event),
                        eventPlace = WebAmReporter.Companion.EventPlace.STANDALONE,
                    )
                }
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Shows a fatal-error dialog marked not cancelable, so it is closed through its positive
     * button, which finishes the activity.
     */
    private fun showDialog() {
        val dialog = DialogBuilder(this)
        dialog.setMessage(R.string.passport_fatal_error_dialog_text)
        dialog.setTitle(R.string.passport_error_unknown)
        dialog.setCancelable(false)
        dialog.setPositiveButton(R.string.passport_fatal_error_dialog_button) { _: DialogInterface?,
                                                                                _: Int ->
            finish()
        }
        dialog.create().show()
    }

    companion object {
        /**
         * Result code set when the sloth closes silently.
         */
        private const val RESULT_CLOSED_SILENTLY: Int = 666
    }
}
