/*
 * Reads the image behind a content URI, resizes it and uploads it as the account's avatar, mapping
 * success to the new avatar Url. Null means no stream was opened; upload failures stay inside the
 * Result.
 */
package com.yandex.passport.internal.usecase

import android.net.Uri
import com.yandex.passport.common.domain.invoke
import com.yandex.passport.common.url.Url
import com.yandex.passport.data.network.UploadAvatarParams
import com.yandex.passport.internal.ModernAccount

private class UploadAvatarFromUri(
    private val owner: UpdateAvatarUseCase,
    private val url: String,
    private val useCase: UpdateAvatarUseCase,
    private val account: ModernAccount,
) {
    suspend operator fun invoke(): Result<Url>? {
        val stream = owner.context.contentResolver.openInputStream(Uri.parse(url)) ?: return null

        // The stream stays open until the upload request returns, and use closes it even if that
        // throws.
        return stream.use { stream ->
            val bytes = stream.readBytes()
            useCase.uploadAvatarRequest(
                UploadAvatarParams(
                    useCase.environmentMapper.mapToLegacyEnvironment(account.accountData.environment),
                    account.uidValue,
                    account.masterToken,
                    useCase.resizeImage(bytes)
                )
            ).map { Url(it.avatarUrl) }
        }
    }

}
