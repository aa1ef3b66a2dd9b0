/*
 * Receives Firebase Cloud Messaging traffic for the app. A push that AppMetrica claims goes to its
 * service, and handling stops there. For any other push, the data keys "params", "message" and
 * "badges" are read, and "params" is parsed as a JSON object. Its "t" member selects an optional
 * DNS command that updates stored settings, plus a notification id and delivery mode. A
 * notification is posted when its mode allows it, and the push is then re-broadcast inside the
 * app. New tokens go to AppMetrica and to the token store, each guarded by its own try block.
 */
package ru.garnetix.mobile_services.gms.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.yandex.passport.sloth.ui.dependencies.m
import io.appmetrica.analytics.push.provider.firebase.AppMetricaMessagingService
import java.net.URI
import ru.garnetix.R
import ru.garnetix.activity.main.MainActivity
import ru.garnetix.common.App
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.data.remote.entity.GlobalConfig
import ru.garnetix.push.NotificationDelivery
import unnamed.DnsFallbackTarget
import unnamed.DnsTarget
import unnamed.JsonTreeArray
import unnamed.JsonTreeNull
import unnamed.JsonTreeObject
import unnamed.JsonTreeParser
import unnamed.JsonTreePrimitive
import unnamed.PushFormatter
import unnamed.PushNotification
import unnamed.PushTokenStore
import unnamed.PushTracker
import unnamed.PushTypes
import unnamed.ServiceLocator
import unnamed.TypeCapture

/**
 * Hands AppMetrica pushes to its SDK and shows the app's own push notifications.
 */
class GmsMessagingService : FirebaseMessagingService() {
    private val formatter = PushFormatter(9)
    private val appMetricaService =
        AppMetricaMessagingService()

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // The early return keeps SDK pushes out of the app's own notification, the DNS handling
        // and the internal broadcast.
        if (AppMetricaMessagingService.isNotificationRelatedToSDK(message)) {
            appMetricaService.processPush(this, message)
            return
        }

        val container = ServiceLocator.pushTokenStore(this)
        val paramsRaw = data["params"]
        val text = data["message"].orEmpty()
        // Defaulting to "0" means the broadcast bundle always carries "badges".
        val badge = data["badges"] ?: "0"
        // True when "params" is absent or blank; such a push later becomes a plain notification
        // with id 0 that is shown even in the foreground.
        val supported = paramsRaw.isNullOrBlank()
        val hasMessage = data.containsKey("message")
        val environment = container.garnetix.pushEnvironment
        val context = environment.context

        // Both a parse failure and valid JSON that is not an object (for example "[1]") leave this
        // null.
        val paramsJson = if (!paramsRaw.isNullOrBlank()) {
            runCatching { JsonTreeParser.parse(paramsRaw) }.getOrNull()
                ?.takeIf { it is JsonTreeObject }
                ?.asObject()
        } else {
            null
        }
        // Params that are not a JSON object are not passed on
        val params = paramsRaw.takeIf { paramsJson != null }
        // Params go into the broadcast only when they were present and parsed as a JSON object.
        val includeParams = !supported && params != null
        // A missing or JSON-null "t" gives null, and so does an empty or literal "null" text. An
        // object or array gives a sentinel that matches no branch below, which drops both the DNS
        // command and the notification.
        val type = paramsJson?.member("t")
            ?.takeIf { it !is JsonTreeNull }
            ?.let { element ->
                if (element !is JsonTreePrimitive) {
                    "\u0000invalid"
                } else {
                    runCatching { element.asText() }.getOrNull()
                        ?.takeIf { it.isNotEmpty() && it != "null" }
                }
            }

        val command = if (paramsJson == null) {
            null
        } else if (type == "dns") {
            val element = paramsJson.member("dns")
            // Only a JSON string is accepted, so a number or boolean "dns" value yields no
            // command.
            val host = if (element == null || element is JsonTreeNull || element !is JsonTreePrimitive ||
                element.value !is String
            ) {
                null
            } else {
                runCatching { element.asText() }.getOrNull()
                    ?.takeIf { it.isNotEmpty() && it != "null" }
            }
            // A host that fails validation is dropped silently, and the stored host stays
            // unchanged.
            host?.takeIf { isValidDnsHost(it) }?.let { DnsTarget(it) }
        } else if (type == "dnsf") {
            val element = paramsJson.member("dnsf")
            // The fallback configs come either as a JSON array or as a string holding one
            val configs = when {
                element == null -> null
                // An array is re-serialised to text for the later deserialisation.
                element is JsonTreeArray -> element.toString()
                // A string must itself parse to a JSON array; "[...]" passes, while "{...}" or
                // malformed text gives null.
                element is JsonTreePrimitive && element.value is String ->
                    runCatching { JsonTreeParser.parse(element.asText()) }.getOrNull()
                        ?.takeIf { it is JsonTreeArray }
                        ?.toString()
                else -> null
            }
            configs?.let { DnsFallbackTarget(it) }
        } else {
            null
        }

        // The order of checks matters: without a "message" key there is no notification at all,
        // even when params are absent.
        val notification = when {
            !hasMessage -> null
            supported -> PushNotification(0, NotificationDelivery.ALWAYS, text, params, null)
            else -> {
                // The first number doubles as the notification id and the PendingIntent request
                // code. A new push of the same kind therefore replaces the shown one, and
                // "dialog_create" and "rvn" replace each other.
                val kind = when {
                    type == null -> 0 to NotificationDelivery.BACKGROUND_ONLY
                    type == "n" -> 2 to NotificationDelivery.ALWAYS
                    type in PushTypes.badgeTypes -> 1 to NotificationDelivery.BACKGROUND_ONLY
                    type == "msg" -> 3 to NotificationDelivery.BACKGROUND_ONLY
                    type == "dialog_create" -> 4 to NotificationDelivery.BACKGROUND_ONLY
                    type == "rvn" -> 4 to NotificationDelivery.BACKGROUND_ONLY
                    type == "shares" -> 5 to NotificationDelivery.BACKGROUND_ONLY
                    type == "bn" -> 6 to NotificationDelivery.BACKGROUND_ONLY
                    type == "nrw" -> 7 to NotificationDelivery.BACKGROUND_ONLY
                    else -> null
                }
                kind?.let { (id, delivery) ->
                    // Only the badge type carries a counter, and only above one
                    val badgeCount = if (id == 1) badge.toIntOrNull()?.takeIf { it > 1 } else null
                    PushNotification(id, delivery, text, params, badgeCount)
                }
            }
        }

        when (command) {
            is DnsTarget -> {
                // The host is persisted and also applied to the tracker at once.
                DataRepository.getInstance().settings.saveDnsHost(command.host)
                PushTracker.tracker.updateHost(command.host)
            }
            is DnsFallbackTarget -> {
                // Any exception in the deserialisation, or a null result, leaves update null and
                // the stored config untouched.
                val update = runCatching {
                    (m(2).c().d(
                        command.configsJson,
                        TypeCapture(Array<GlobalConfig>::class.java)
                    ) as Array<GlobalConfig>?)?.toList()
                }.getOrNull()
                if (update != null) {
                    // Only the globalConfigs list is replaced, and the remaining fields of the
                    // stored config are written back unchanged as JSON.
                    val current = DataRepository.getInstance().settings.getDnsConfig()
                    current.globalConfigs = update
                    val repository = DataRepository.getInstance()
                    repository.settings.saveDnsConfig(environment.json.toJson(current))
                }
            }
            null -> Unit
        }

        // ALWAYS notifications are shown regardless of app state; BACKGROUND_ONLY ones are shown
        // only while the app is in the background.
        val shouldShow = notification?.takeIf {
            val isInBackground = (context.applicationContext as App).appState.isInBackground
            it.delivery == NotificationDelivery.ALWAYS || isInBackground
        }
        if (shouldShow != null) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = environment.channel
            // The channel is registered before each post so that channel.id exists when the
            // builder refers to it.
            notificationManager.createNotificationChannel(channel)

            val launchIntent = Intent(context, MainActivity::class.java).apply {
                addFlags(16)
                // MainActivity receives the raw params under "PUSH_DATA" when the notification is
                // tapped.
                shouldShow.params?.let { putExtra("PUSH_DATA", it) }
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            // With FLAG_UPDATE_CURRENT, a later push of the same kind replaces the extras of the
            // earlier intent that has the same request code.
            val pendingIntent = PendingIntent.getActivity(
                context,
                shouldShow.notificationId,
                launchIntent,
                PendingIntent.FLAG_IMMUTABLE or
                    PendingIntent.FLAG_ONE_SHOT or
                    PendingIntent.FLAG_UPDATE_CURRENT
            )

            val style = NotificationCompat.BigTextStyle()
                .bigText(shouldShow.text)
                .setBigContentTitle(context.getString(R.string.title))
            val builder = NotificationCompat.Builder(context, channel.id)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.logo))
                .setContentIntent(pendingIntent)
                .setDefaults(
                    NotificationCompat.DEFAULT_SOUND or
                        NotificationCompat.DEFAULT_VIBRATE or
                        NotificationCompat.DEFAULT_LIGHTS
                )
                .setWhen(System.currentTimeMillis())
                .setContentText(shouldShow.text)
                .setContentTitle(context.getString(R.string.title))
                .apply {
                    // Only badge-type pushes with a count above one reach this block.
                    shouldShow.badgeCount?.let {
                        setNumber(it)
                        style.setSummaryText("")
                    }
                }
                .setStyle(style)

            // Posting with an id that is already shown updates that notification instead of adding
            // another one.
            notificationManager.notify(shouldShow.notificationId, builder.build())
        }

        val packageName = context.packageName
        require(packageName.isNotBlank()) { "Application id must not be blank" }
        // The action is built from the package name, and setPackage limits delivery to receivers
        // inside this app.
        val intent = Intent("$packageName.action.INTERNAL_PUSH")
            .setPackage(context.packageName)
        // The "message" key is added only when the push had one, and "params" only when
        // includeParams is set.
        intent.putExtra(
            "PUSH_DATA",
            buildBroadcastPayload(
                params = params,
                message = if (hasMessage) text else null,
                badge = badge,
                includeParams = includeParams
            )
        )
        // The broadcast is sent for every non-AppMetrica push, whether or not a notification was
        // shown.
        context.sendBroadcast(intent)
    }

    override fun onNewToken(token: String) {
        val service = appMetricaService
        // A blank token returns before either AppMetrica or the store is contacted.
        val validToken = token.takeUnless { it.isBlank() } ?: return
        try {
            service.processToken(this, validToken)
        } catch (e: Exception) {
            Log.w("GmsPushTransport", "Push token reconciliation failed", e)
        }
        // A separate try block lets the store update run even when the AppMetrica call has thrown.
        try {
            ServiceLocator.pushTokenStore(this)
            PushTokenStore.updateToken(validToken)
        } catch (e: Exception) {
            Log.w("GmsPushTransport", "Push token reconciliation failed", e)
        }
    }

    /**
     * Accepts only a bare host name that forms a plain "https://host" address.
     */
    private fun isValidDnsHost(host: String): Boolean {
        // 253 characters is the longest name DNS allows.
        if (host.isBlank() || host.length > 253 || host.any { it.isWhitespace() }) return false
        val uri = runCatching { URI("https://$host") }.getOrNull() ?: return false
        val hostName = uri.host
        // For example, "api.example.com" passes, while "host:8080" sets a port, "user@host" sets
        // user info and "a_b.com" leaves uri.host null.
        if (hostName == null || !hostName.equals(host, ignoreCase = true) || uri.port != -1 ||
            uri.rawUserInfo != null
        ) {
            return false
        }
        // "host/x", "host?q" or "host#f" fail here because of the path, query or fragment.
        return uri.rawPath.isNullOrEmpty() && uri.rawQuery == null && uri.rawFragment == null
    }

    private fun buildBroadcastPayload(
        params: String?,
        message: String?,
        badge: String,
        includeParams: Boolean
    ): Bundle = Bundle().apply {
        // Only non-null values are put in the map, so the bundle never holds a null string.
        buildMap {
            if (includeParams && params != null) put("params", params)
            message?.let { put("message", it) }
            put("badges", badge)
        }.forEach { (key, value) -> putString(key, value) }
    }
}
