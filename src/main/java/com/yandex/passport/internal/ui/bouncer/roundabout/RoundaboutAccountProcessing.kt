/*
 * Turns a bouncer model into the flat list of rows the roundabout screen shows, then hands that
 * list to the navigator's differ. process runs transform on the default context, reports how many
 * items it built, and then suspends until the differ's callback says the list has been applied, so
 * the caller resumes only after the screen holds the new rows. transform walks the model entries
 * in order and makes one login, slab or member slab item per entry. It then appends a toggle item
 * and, when the toggle is visible, a header that carries the distinct account keys. The class
 * keeps only its injected collaborators, so each call builds its list from scratch.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout

import com.yandex.passport.api.PassportSocialConfiguration
import com.yandex.passport.common.coroutine.CoroutineContexts
import com.yandex.passport.internal.SocialConfigurations
import com.yandex.passport.internal.flags.FeatureFlag
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.report.ListSizeReport
import com.yandex.passport.internal.report.ReportEvents
import com.yandex.passport.internal.report.reporters.AuthByQrLinkReporter
import com.yandex.passport.internal.ui.bouncer.model.AccountItem
import com.yandex.passport.internal.ui.bouncer.model.AccountKey
import com.yandex.passport.internal.ui.bouncer.model.BouncerModel
import com.yandex.passport.internal.ui.bouncer.model.UidItem
import com.yandex.passport.internal.ui.bouncer.roundabout.items.AccountItemType
import com.yandex.passport.internal.ui.bouncer.roundabout.items.AccountSlabItem
import com.yandex.passport.internal.ui.bouncer.roundabout.items.AccountsHeaderItem
import com.yandex.passport.internal.ui.bouncer.roundabout.items.AliasPortalItemType
import com.yandex.passport.internal.ui.bouncer.roundabout.items.ChildItemType
import com.yandex.passport.internal.ui.bouncer.roundabout.items.DefaultItemType
import com.yandex.passport.internal.ui.bouncer.roundabout.items.LiteItemType
import com.yandex.passport.internal.ui.bouncer.roundabout.items.LoginAccountItem
import com.yandex.passport.internal.ui.bouncer.roundabout.items.MemberAccountSlabItem
import com.yandex.passport.internal.ui.bouncer.roundabout.items.OtherItemType
import com.yandex.passport.internal.ui.bouncer.roundabout.items.PddItemType
import com.yandex.passport.internal.ui.bouncer.roundabout.items.SocialItemType
import com.yandex.passport.internal.ui.bouncer.roundabout.items.SocialProvider
import com.yandex.passport.internal.ui.bouncer.roundabout.items.TeamItemType
import com.yandex.passport.internal.ui.bouncer.roundabout.items.ToggleItem
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

internal class RoundaboutAccountProcessing(
    private val contexts: CoroutineContexts,
    private val navigator: RoundaboutNavigator,
    private val reporter: AuthByQrLinkReporter,
    private val flags: FlagRepository
) {

    suspend fun process(model: BouncerModel) {
        coroutineScope {
            val itemList = transform(model)

            // The count covers every built item; for example, two slab entries with the toggle
            // hidden give 3 items: two slabs and the ToggleItem.
            reporter.report(ReportEvents.RoundaboutItems, ListSizeReport(itemList.size, 20))
            // Suspends until the submitted list has been applied
            suspendCancellableCoroutine<Unit> { continuation ->
                navigator.differ.submitList(ArrayList(itemList)) { continuation.resume(Unit) }
            }
        }
    }

    /**
     * The result is typed as Any because it mixes item classes. Its order is fixed: one item per
     * entry in entry order, then the ToggleItem, then the optional AccountsHeaderItem.
     */
    private suspend fun transform(model: BouncerModel): List<Any> = withContext(contexts.default) {
        // Keys are only for the header. An account entry adds a key only when both its display
        // login and its linked uid are non-null, while a uid entry always adds one. distinct then
        // merges equal keys, so two entries with the same uid and login give a single key.
        val keys = model.entries.mapNotNull { entry ->
            when (entry) {
                is AccountItem -> {
                    val account = entry.account.userInfo.displayLogin
                    val uid = entry.linkedUid
                    if (account != null && uid != null) AccountKey(uid, account) else null
                }
                is UidItem -> {
                    AccountKey(entry.linkedUid, entry.displayLogin)
                }
            }
        }.distinct()

        val resultList = mutableListOf<Any>()

        // Each slab receives its own index together with the whole entry list, and both go to
        // displayState.
        model.entries.forEachIndexed { index, entry ->
            val properties = model.properties.visualProperties
            val item = when (entry) {
                is AccountItem -> {
                    val account = entry.account
                    // Login accounts get a reduced item built from the account, its name and the
                    // theme; they skip type detection and displayState.
                    if (account.isLoginAccount()) {
                        LoginAccountItem(account, account.name, properties.theme)
                    } else {
                        val userInfo = account.userInfo
                        // The login is used as the email only when it contains "@". For example,
                        // "user@mail" is kept, but "user" gives a null email when there is no
                        // default email.
                        val email = userInfo.defaultEmail ?: userInfo.login?.takeIf { it.contains("@") }
                        // Staff accounts are recognised by their e-mail domain
                        val type: AccountItemType = if (userInfo.defaultEmail?.endsWith("@staff.example") == true) {
                            // This check reads only defaultEmail, not the login fallback, and a
                            // null default email never matches; when it matches, it overrides any
                            // ordinal-based type.
                            TeamItemType
                        } else {
                            // Ordinals of the account type enum
                            when (account.accountType().ordinal) {
                                // Ordinal 0 gives AliasPortalItemType unless primaryAliasType
                                // equals 1.
                                0 -> if (userInfo.primaryAliasType != 1) AliasPortalItemType else DefaultItemType
                                1 -> LiteItemType
                                2 -> {
                                    // A null provider code, or a code with no known configuration,
                                    // leaves configuration null, and the when below then yields
                                    // OtherItemType.
                                    val configuration = account.socialProviderCode()?.let {
                                        SocialConfigurations.fromProviderCode(it)
                                    }
                                    val provider = when (configuration) {
                                        PassportSocialConfiguration.SOCIAL_VKONTAKTE -> SocialProvider.VKONTAKTE
                                        PassportSocialConfiguration.SOCIAL_FACEBOOK -> SocialProvider.FACEBOOK
                                        PassportSocialConfiguration.SOCIAL_TWITTER -> SocialProvider.TWITTER
                                        PassportSocialConfiguration.SOCIAL_ODNOKLASSNIKI -> SocialProvider.ODNOKLASSNIKI
                                        PassportSocialConfiguration.SOCIAL_MAILRU -> SocialProvider.MAILRU
                                        PassportSocialConfiguration.SOCIAL_GOOGLE -> SocialProvider.GOOGLE
                                        PassportSocialConfiguration.SOCIAL_ESIA -> SocialProvider.ESIA
                                        PassportSocialConfiguration.SOCIAL_TV1001 -> SocialProvider.TV1001
                                        else -> null
                                    }
                                    if (provider != null) SocialItemType(provider) else OtherItemType
                                }
                                3 -> PddItemType
                                7 -> ChildItemType
                                else -> OtherItemType
                            }
                        }
                        // The manage flag needs both conditions: a manageable user still gets
                        // false when showManageAccounts is off in the visual properties.
                        AccountSlabItem(
                            account,
                            userInfo.displayName,
                            userInfo.avatarUrl,
                            userInfo.displayLogin,
                            email,
                            account.secondaryDisplayName(),
                            userInfo.isManageable && properties.accountListProperties.showManageAccounts,
                            type,
                            properties.theme,
                            entry.details,
                            displayState(entry, model.entries, index)
                        )
                    }
                }
                is UidItem -> {
                    // Ordinals of the account type enum
                    val type: AccountItemType = when (entry.accountType.ordinal) {
                        // Uid entries follow a shorter table: ordinal 0 always gives
                        // DefaultItemType, and no social or team detection runs, so ordinal 2 ends
                        // up as OtherItemType.
                        0 -> DefaultItemType
                        1 -> LiteItemType
                        3 -> PddItemType
                        7 -> ChildItemType
                        else -> OtherItemType
                    }
                    // Both uid and linkedUid are kept, unlike AccountSlabItem, which carries the
                    // whole account.
                    MemberAccountSlabItem(
                        entry.uid,
                        entry.linkedUid,
                        entry.displayName,
                        entry.avatarUrl,
                        entry.displayLogin,
                        entry.email,
                        entry.details,
                        type,
                        entry.hasPlus,
                        displayState(entry, model.entries, index)
                    )
                }
            }
            resultList += item
        }

        // The flags are read again on each call, and all three conditions must hold; with no keys
        // the toggle stays hidden whatever the flags say.
        val isToggleVisible =
            keys.isNotEmpty() && flags.get(FeatureFlag.TOGGLE_ENABLED) && flags.get(FeatureFlag.TOGGLE_IN_ROUNDABOUT)

        // The ToggleItem is added on every call, even when hidden, so the list always has at least
        // this one item, even for a model with no entries.
        resultList += ToggleItem(isToggleVisible)

        // The header comes right after the toggle only when it is visible; for example, when there
        // are no keys the list ends with ToggleItem(false).
        if (isToggleVisible) resultList += AccountsHeaderItem(keys)

        resultList
    }
}
