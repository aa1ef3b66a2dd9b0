/*
 * Backs the "more" navigation screen by exposing the user, language, bonus and balance values as
 * LiveData and forwarding most clicks straight to the view. init reads the Bundle stored earlier
 * by readArguments, so readArguments must run first for push routing to take effect. init then
 * sends the user to the bonuses or chats screen when the arguments call for it, and refreshes the
 * balances for an authenticated user. logout asks the server to end the session, then logs out
 * locally and re-posts the user whether or not that call succeeds.
 */
package ru.garnetix.module.navigation.more

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Badges
import ru.garnetix.common.entity.User
import ru.garnetix.common.utils.BadgesHolder
import ru.garnetix.firebase.PushFactory
import ru.garnetix.migration.module.navigation.more.MoreView
import ru.garnetix.migration.module.navigation.more.MoreViewModelInterface

class MoreViewModel : BaseViewModel<MoreView>(), MoreViewModelInterface {
    private var startArgs: Bundle? = null
    private var updateNeeded = false

    /**
     * Seeded with the repository's user at construction; init and logout post it again so
     * observers see whatever user the repository holds after those steps.
     */
    val providerUser: MutableLiveData<User> = MutableLiveData(RepositoryImpl.instance.user)
    /**
     * Null when the app locale is null; otherwise the locale's display name, capitalized using
     * that same locale.
     */
    val providerLanguage: MutableLiveData<String?> =
        MutableLiveData(RepositoryImpl.instance.appLocale?.displayName?.capitalize(RepositoryImpl.instance.appLocale))
    /**
     * Stays "0" until loadInfo posts a value, so it also stays "0" for an unauthenticated user.
     */
    val providerBonuses: MutableLiveData<String> = MutableLiveData("0")
    val providerBalance: MutableLiveData<String> = MutableLiveData("0")

    override fun init() {
        view?.setupBadges(BadgesHolder.badgesData)
        // Start arguments may come from a push notification
        startArgs?.let { args ->
            if (args.containsKey("type")) {
                // A bonus push opens bonuses and clears the shared Bundle, so the "message" check
                // below finds nothing and the same push never also opens chats.
                if (PushFactory.isBonus(args.getString("type"))) {
                    view?.openBonuses()
                    startArgs!!.clear()
                }
            }
            if (args.containsKey("message")) {
                // Chat routing needs both a "message" key and a chat type under "type"; the whole
                // Bundle is handed to the chats screen.
                if (PushFactory.isChat(args.getString("type")))
                    view?.openChats(startArgs)
            }

        }
        if (RepositoryImpl.instance.isUserAuthenticated) {
            loadInfo()
        }
        // Compared with true so that a null flag counts as no update needed.
        view?.renderHistoryVersionIcon(RepositoryImpl.instance.isNeedUpdateVersion == true)
        providerUser.postValue(RepositoryImpl.instance.user)
    }

    override fun onProfileClicked() {
        view?.openProfile()
    }

    override fun onCertificatesClicked() {
        view?.onCertificatesClicked()
    }

    override fun onDiscountsClicked() {
        view?.openDiscounts()
    }

    override fun onBonusesClicked() {
        view?.openBonuses()
    }

    override fun onBalanceClicked() {
        view?.openBalance()
    }

    override fun onChatsClicked() {
        view?.openChats()
    }

    override fun onUpdateBadge(badges: Badges) {
        view?.setupBadges(badges)
    }

    override fun readArguments(arguments: Bundle?) {
        startArgs = arguments
    }

    override fun onUpdateCodeReceived() {
        updateNeeded = true
    }

    override fun share() {
        view?.openShareView()
    }

    override fun help() {
        view?.openHelp()
    }

    override fun changeLanguage() {
        view?.openLanguages()
    }

    override fun onPromoClicked() {
        view?.openPromo()
    }

    override fun onAuthClicked() {
        view?.openAuth()
    }

    override fun onSocialClicked() {
        view?.openSocial()
    }

    override fun onVersionsClicked() {
        view?.openVersions()
    }

    override fun logout() {
        view?.showProgressDialog()
        // The logout request is sent only when a token is present.
        RepositoryImpl.instance.token?.let { token ->
            executeQuery(
                RepositoryImpl.instance.apiLogout(token),
                Consumer<Any> {
                    // The success and error paths do the same steps, so the local logout happens
                    // even when the server call fails.
                    hideProgressDialog()
                    root?.logout()
                    providerUser.postValue(RepositoryImpl.instance.user)
                },
                onError = { error ->
                    hideProgressDialog()
                    root?.logout()
                    providerUser.postValue(RepositoryImpl.instance.user)
                }
            )
        }
    }

    override fun loadInfo() {
        executeQuery(
            repository.loadUserInfo(),
            Consumer { response ->
                var balances = response.data?.balance.orEmpty()
                var bonuses = response.data?.bonus.orEmpty()

                // Only the first entry of each list is shown, as value then iso; for example value
                // 150 with iso "RUB" becomes "150 RUB".
                if (!balances.isEmpty())
                    providerBalance.postValue("${balances[0].value} ${balances[0].iso}")
                if (!bonuses.isEmpty())
                    providerBonuses.postValue("${bonuses[0].value} ${bonuses[0].iso}")
            },
            onError = { error ->
                onError(error)
            }
        )
    }

}
