/*
 * Builds the TracerHttpClient for uploads from the holder's Context and a User-Agent that joins
 * the SDK version, the library id, the app package name and the system http.agent property.
 */
package ru.ok.tracer.lite.upload

import android.content.Context
import unnamed.TracerHttpClient

internal class TracerLiteHttpClientFactory(
    private val holder: TracerLiteHttpClientHolder
) : () -> TracerHttpClient {
    override fun invoke(): TracerHttpClient {
        val context: Context = holder.context
        val packageName = context.packageName
        // When the http.agent property is unset, a fixed placeholder string keeps the User-Agent
        // in the same shape.
        val javaVersion = System.getProperty("http.agent")
            ?: "Dalvik/Unknown (Linux; U; Android Unknown; Device Unknown Build/Unknown)"
        val userAgent =
            "TracerSDK/1.2.2 Lib/com.vk.id.tracking.tracer App/$packageName $javaVersion"
        return TracerHttpClient(context, userAgent)
    }
}
