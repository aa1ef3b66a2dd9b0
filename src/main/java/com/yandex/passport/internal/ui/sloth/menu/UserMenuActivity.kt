/*
 * Hosts a user menu screen: it builds a per-activity component from the process-global one, shows
 * a zero page first, then binds the requests processor and the menu properties in a lifecycle
 * coroutine. Binding the properties resolves the current account, computes a wish value through
 * the view model and sends it to the sloth view, which then replaces the zero page. Three
 * view-model flows are collected at the same time: events are reported, each result is reported
 * and then finishes the activity, and commands go to the UI controller. onDestroy unbinds the
 * requests processor's service connection.
 */
package com.yandex.passport.internal.ui.sloth.menu

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.common.logger.LogLevel
import com.yandex.passport.common.logger.Logger
import com.yandex.passport.internal.di.PassportComponentHolder
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.properties.UserMenuProperties
import com.yandex.passport.sloth.ui.WishWithValue
import com.yandex.passport.sloth.ui.string.SlothString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import unnamed.SlothViewRoot
import unnamed.onClick
import unnamed.prepareActivity

internal class UserMenuActivity : AppCompatActivity() {
    private lateinit var globalComponent : PassportProcessGlobalComponent
    private val viewModel : WishKind by viewModels()

    lateinit var component : UserMenuActivityComponent

    override fun onCreate(savedInstanceState : Bundle?) {
        prepareActivity(this)
        if (Logger.delegate.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "onCreate(savedInstanceState=$savedInstanceState)")
        }

        // Assigned before the activity component is created and before bindOrError runs, because
        // both read it.
        globalComponent = PassportComponentHolder.globalComponent()

        super.onCreate(savedInstanceState)

        component = globalComponent
            .createUserMenuActivityComponent(UserMenuActivityModule(this))
            .also {
                // The component's UI root becomes the content view as soon as the component
                // exists, so the zero page set up below is already attached.
                setContentView(it.uiController.ui.root)
            }

        // Zero page stays visible until the menu content is bound
        val uiController = component.uiController
        val zeroPage = uiController.ui.zeroPage
        zeroPage.root.visibility = View.VISIBLE
        val backButton = zeroPage.backButton
        // The back button stays hidden, but it still gets its text and a handler that finishes the
        // activity.
        backButton.visibility = View.GONE
        backButton.text = uiController.stringResources.getString(SlothString.BACK_BUTTON)
        backButton.onClick { finish() }

        lifecycleScope.launch {
            component
                .userMenuRequestsProcessor
                .bind()

            // Runs only after bind() returns, because both calls run one after the other in the
            // same coroutine.
            component
                .userMenuProperties
                .bindOrError()
        }
    }

    override fun onDestroy() {
        val requestsProcessor = component.userMenuRequestsProcessor
        // Uses the processor's own context and connection to undo its binding.
        requestsProcessor.context.unbindService(requestsProcessor.connection)

        super.onDestroy()
    }

    private suspend fun UserMenuProperties.bindOrError() {
        // coroutineScope returns only when every child started here has completed.
        coroutineScope {
            val account = globalComponent.currentAccountManager.getCurrentAccount()

            launch {
                val wishValue = viewModel.getWishValue(this@bindOrError, account)
                val ui = component.uiController.ui
                val wish = WishWithValue(wishValue)
                val slothPage = ui.slothPage
                slothPage.slothView.sendWish(wish)
                SlothViewRoot(slothPage.slothView).root.visibility = View.VISIBLE
                // The zero page is hidden only after the wish has been sent and the sloth view is
                // visible.
                ui.zeroPage.root.visibility = View.GONE
            }

            val webAmReporter = globalComponent.webAmReporter
            // Because coroutineContext carries this scope's Job, each collector is a child of it
            // and is cancelled along with lifecycleScope.
            CoroutineScope(coroutineContext).launch {
                viewModel.firstFlow.collect {
                    webAmReporter.reportUserMenuEvent(it)
                }
            }
            CoroutineScope(coroutineContext).launch {
                viewModel.secondFlow.collect {
                    webAmReporter.reportUserMenuResult(it)
                    // Each emitted result is reported first, and only then is the activity
                    // finished.
                    finish()
                }
            }
            CoroutineScope(coroutineContext).launch {
                viewModel.thirdFlow.collect {
                    component.uiController.processCommand(it)
                }
            }
        }
    }
}
