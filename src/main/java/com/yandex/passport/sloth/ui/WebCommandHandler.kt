package com.yandex.passport.sloth.ui

import android.webkit.WebView
import com.yandex.passport.internal.ui.sloth.SlothWebViewSettingsImpl
import kotlin.text.Charsets

internal class WebCommandHandler(
    private val view: WebView,
    private val onEvent: SlothWebHost,
) : suspend (WebCommand) -> Unit {

    override suspend fun invoke(command: WebCommand) {
        when (command) {
            is WebCommand.LoadUrl -> {
                val url = command.url

                // A non-blank local path is served from the bundled "webam/" assets.
                val filePath = if (url.startsWith("https://localhost/")) {
                    url.replace("https://localhost/", "").substringBefore('?', "")
                } else {
                    ""
                }

                val content = if (filePath.isBlank()) {
                    val webViewSettings = onEvent.dependencies.slothWebViewSettings as SlothWebViewSettingsImpl
                    view.loadUrl(url, webViewSettings.extraHeaders)
                    // Returning here means loadDataWithBaseURL below only runs for content read
                    // from assets.
                    return
                } else {
                    view.context.assets.open("webam/" + filePath).reader(Charsets.UTF_8).buffered().use {
                        it.readText()
                    }
                }

                view.loadDataWithBaseURL(
                    url,
                    content,
                    "text/html",
                    "UTF-8",
                    ""
                )
            }
            WebCommand.Reload -> view.reload()
            is WebCommand.Evaluate -> view.evaluateJavascript(command.script, null)
        }
    }
}
