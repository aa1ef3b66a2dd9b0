/*
 * Turns a DeleteAccountInput into LoginProperties and passes them to resultCallback. The account's
 * uid and its phonish flag shape the account filter, and the component's progress settings are
 * mapped to the public progress types. Both feed VisualProperties on a LoginPropertiesBuilder, and
 * the builder's result is converted into the LoginProperties that are handed on. A second helper
 * only runs a navigation action against the given navigator.
 */
package com.yandex.passport.internal.ui.challenge.delete

import com.yandex.passport.api.AccountListBranding
import com.yandex.passport.api.AccountListShowMode
import com.yandex.passport.api.PassportAccountType
import com.yandex.passport.api.PassportIdentifierHintVariant
import com.yandex.passport.api.ProgressAnimation
import com.yandex.passport.api.ProgressBackground
import com.yandex.passport.api.ProgressSize
import com.yandex.passport.common.ui.progress.ProgressLoadingAnimation
import com.yandex.passport.common.ui.progress.ProgressLoadingBackground
import com.yandex.passport.common.ui.progress.ProgressLoadingSize
import com.yandex.passport.internal.credentials.buildLoginProperties
import com.yandex.passport.internal.credentials.toAccountListProperties
import com.yandex.passport.internal.credentials.toLoginProperties
import com.yandex.passport.internal.credentials.toProgressPropertiesImpl
import com.yandex.passport.internal.entities.FilterBuilder
import com.yandex.passport.internal.properties.AccountListProperties
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.properties.LoginPropertiesBuilder
import com.yandex.passport.internal.properties.ProgressPropertiesImpl
import com.yandex.passport.internal.properties.VisualProperties
import com.yandex.passport.internal.ui.toInternalEnvironment
import com.yandex.passport.internal.ui.toInternalUid
import unnamed.v04

private suspend fun deleteAccountInputCollector(
    input: DeleteAccountInput?,
    viewModel: DeleteAccountComponent,
    resultCallback: v04
) {
    // A null input throws instead of producing properties, so resultCallback is called only for
    // real input.
    if (input == null) {
        throw NoWhenBranchMatchedException()
    }
    val uid = input.uid
    // When the flag is true, the filter also admits PHONISH accounts; when it is false, only the
    // primary environment is set on the filter.
    val isFromCredentialProvider = input.isPhonish
    val progressProperties = viewModel.properties.progressProperties
    val loginPropertiesBuilder = LoginPropertiesBuilder()
    loginPropertiesBuilder.setSource(null)
    val filterBuilder = FilterBuilder()
    // The filter's primary environment is the input account's own environment.
    filterBuilder.setPrimaryEnvironment(toInternalEnvironment(uid.environment))
    if (isFromCredentialProvider) {
        filterBuilder.includeAccountType(PassportAccountType.PHONISH)
    }
    loginPropertiesBuilder.filter = filterBuilder.build()
    val identifierHintVariant = PassportIdentifierHintVariant.LOGIN_OR_PHONE
    // This value reaches the login properties only after toAccountListProperties converts it
    // inside VisualProperties.
    val accountListProperties = AccountListProperties(
        AccountListShowMode.FULLSCREEN,
        AccountListBranding.Yandex,
        true, false
    )
    // Built but not used further.
    val defaultProgressProperties = ProgressPropertiesImpl(
        ProgressAnimation.Default(),
        ProgressSize.Default,
        ProgressBackground.Default,
        true
    )

    // Map the screen's progress settings to the public progress properties.
    val roundProgressProperties = when (val loadingAnimation = progressProperties.animation) {
        is ProgressLoadingAnimation.Default -> ProgressAnimation.Default(loadingAnimation.value)
        is ProgressLoadingAnimation.Lottie -> ProgressAnimation.Lottie(loadingAnimation.value)
        else -> throw NoWhenBranchMatchedException()
    }

    // Each loading size maps one-to-one to a public size. For example, Custom(120, 40) becomes
    // ProgressSize.Custom(120, 40), and any other subtype throws.
    val sizeProperties = when (val progressSize = progressProperties.size) {
        is ProgressLoadingSize.Default -> ProgressSize.Default
        is ProgressLoadingSize.Custom -> ProgressSize.Custom(progressSize.width, progressSize.height)
        is ProgressLoadingSize.FullSize -> ProgressSize.FullSize
        is ProgressLoadingSize.WrapContent -> ProgressSize.WrapContent
        else -> throw NoWhenBranchMatchedException()
    }

    // The Custom background keeps its value, and any unknown subtype throws, as the animation and
    // size mappings do.
    val backgroundProperties = when (val progressBackground = progressProperties.background) {
        is ProgressLoadingBackground.Default -> ProgressBackground.Default
        is ProgressLoadingBackground.Custom -> ProgressBackground.Custom(progressBackground.value)
        else -> throw NoWhenBranchMatchedException()
    }

    // The enabled flag is copied unchanged from the component's progress properties.
    val credentialsProgressProperties = ProgressPropertiesImpl(
        roundProgressProperties,
        sizeProperties,
        backgroundProperties,
        progressProperties.enabled
    )

    // Of the sixteen positional arguments, only the identifier hint, the account list and the
    // progress properties are computed above. The rest are fixed literals.
    loginPropertiesBuilder.visualProperties = VisualProperties(
        false,
        false,
        false,
        identifierHintVariant,
        true,
        null,
        null,
        null,
        null,
        false,
        false,
        null,
        toAccountListProperties(accountListProperties),
        toProgressPropertiesImpl(credentialsProgressProperties),
        false,
        true
    )
    // The input's uid is converted to the internal type so the login flow starts with that account
    // selected.
    loginPropertiesBuilder.selectedUid = toInternalUid(uid)
    // The builder is turned into properties and then converted, so every setting made above must
    // come before this line.
    val loginProperties: LoginProperties = toLoginProperties(buildLoginProperties(loginPropertiesBuilder))
    resultCallback.a(loginProperties)
}

private suspend fun deleteAccountActionRunner(
    action: (DeleteAccountNavigator) -> Unit,
    navigator: DeleteAccountNavigator
) {
    // The action runs with the given navigator, and nothing in this body suspends.
    action(navigator)
}
