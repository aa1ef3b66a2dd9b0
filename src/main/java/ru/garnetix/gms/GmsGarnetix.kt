/*
 * Configures the Google-services build of the Garnetix base by overriding its dependencies.
 * Request policy, preferences, options, push registrar, auth factory, clock and logger are set
 * eagerly. The data source, settings and network client are built lazily, on first access.
 */
package ru.garnetix.gms

import ru.garnetix.Garnetix
import ru.garnetix.mobile_services.gms.auth.GmsSocialAuthClientFactory
import ru.garnetix.mobile_services.gms.push.GmsPushRegistrar

class GmsGarnetix : Garnetix() {
    override val requestPolicy = RequestPolicy()

    override val preferences = Preferences()

    override val settings by lazy {
        Settings(dataSource, networkClient, dispatcherIO)
    }

    /**
     * Host and scheme come from build config, and the key and stack stores come from preferences.
     * The data source gets its own Settings() instance, not the lazy settings property.
     */
    override val dataSource by lazy {
        DataSource(
            context = application.applicationContext,
            settings = Settings(),
            host = BuildConfig.HOST,
            garnetixScheme = BuildConfig.GARNETIX_SCHEME,
            hostKeys = preferences.hostKeys,
            hostCalendarStack = preferences.calendarStack,
            directoryStack = preferences.directoryStack
        )
    }

    override val defaultOptions: DefaultOptions = Default
    override val pushRegistrar = GmsPushRegistrar

    override val projectKey: String = "YOUR_PROJECT_KEY"
    override val projectSecret: String = "YOUR_PROJECT_SECRET"

    override val authFactory = GmsSocialAuthClientFactory()

    override val clock: Clock = Clock()
    override val logger = AppSession()
    /**
     * The bookmark fetch and cancel calls are passed as lambdas, so they run only when the client
     * invokes them.
     */
    override val networkClient by lazy {
        NetworkClient(
            DEFAULT_FLAGS, requestPolicy,
            settings,
            dataSource,
            clock,
            bookmarkTickets = { fetchBookmarkTickets() },
            cancelBookmarkTickets = { cancelBookmarkTickets() },
            worker = localWorker
        )
    }
}
