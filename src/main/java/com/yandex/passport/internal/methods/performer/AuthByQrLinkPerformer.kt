/*
 * Signs in with a track obtained from a QR link, but only when the accompanying state is Ready.
 * Any other state fails with PassportWebViewRequiredException carrying that state's text. The
 * state check, the use case and the conversion share one try block, which turns every failure
 * except a non-timeout cancellation into a failed Result. That failure is reported together with
 * the track before its exception is replaced by the ErrorHandler's conversion.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.PassportFailedResponseException
import com.yandex.passport.api.exception.PassportIOException
import com.yandex.passport.api.exception.PassportWebViewRequiredException
import com.yandex.passport.data.network.GetTrackFromMagicRequest
import com.yandex.passport.data.network.token.toPassportException
import com.yandex.passport.internal.account.PassportAccountImpl
import com.yandex.passport.internal.methods.AuthByQrLinkRequest
import com.yandex.passport.internal.report.ErrorInfo
import com.yandex.passport.internal.report.ReportEvent
import com.yandex.passport.internal.report.reporters.Reporter
import com.yandex.passport.internal.ui.DpConverter
import com.yandex.passport.internal.usecase.authorize.AuthByQrLinkParams
import com.yandex.passport.internal.usecase.authorize.AuthByQrLinkUseCase
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CancellationException

/**
 * Авторизация по QR-ссылке.
 *
 * Если состояние, полученное вместе с треком, не Ready, бросается
 * [PassportWebViewRequiredException]: авторизоваться нужно через WebView.
 */
internal class AuthByQrLinkPerformer(
    private val authByQrLinkUseCase: AuthByQrLinkUseCase,
    private val errorHandler: ErrorHandler,
    private val reporter: Reporter,
) {

    fun performMethod(request: AuthByQrLinkRequest): Result<PassportAccountImpl> = runBlocking {
        val environmentParam = request.environment
        val trackParam = request.track
        val stateParam = request.state

        val environment = DpConverter.toEnvironment(environmentParam.value)

        // Таймаут становится ошибкой результата, прочая отмена корутины пробрасывается дальше
        val initialResult: Result<PassportAccountImpl> = try {
            // The Ready branch is empty, so execution simply falls through to the use case.
            when (stateParam.value) {
                GetTrackFromMagicRequest.State.Ready -> {
                }

                else -> {
                    // This is thrown inside the try, so the Throwable branch catches it and it
                    // reaches the reporting step like any other failure.
                    throw PassportWebViewRequiredException(stateParam.value.toString())
                }
            }

            val track = trackParam.value

            // mapCatching turns a conversion exception into a failure, and getOrThrow then sends
            // it to the catch branches below.
            val passportAccount = authByQrLinkUseCase.execute(
                AuthByQrLinkParams(environment, track)
            ).mapCatching { modernAccount ->
                DpConverter.toPassportAccount(modernAccount)
            }.getOrThrow()

            Result.success(passportAccount)
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            // Any other cancellation is rethrown so the coroutine cancels rather than being
            // reported as an authorization failure.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        initialResult.recoverCatching { throwable ->
            val track = trackParam.value

            // Reporting runs before conversion, so the event records the original throwable and
            // not the mapped exception.
            reporter.report(
                ReportEvent.AUTH_BY_QR_LINK_FAILED,
                ErrorInfo(throwable),
                ErrorInfo(track, 18),
            )

            throw errorHandler.toPassportException(
                throwable,
                backendExceptionMapper = PassportFailedResponseException(throwable.message ?: "", 0),
                invalidTokenNetworkExceptionMapper = PassportIOException(throwable),
            )
        }
    }
}
