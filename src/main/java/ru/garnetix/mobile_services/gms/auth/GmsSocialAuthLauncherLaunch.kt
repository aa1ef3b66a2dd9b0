/*
 * Runs one Credential Manager sign-in with a single Google ID option and hands the outcome to the
 * launcher's callback. Success is converted by launcher.toResult. Known exceptions become
 * Cancelled or a Failure with a matching reason, and coroutine cancellation is rethrown instead of
 * reported.
 */
package ru.garnetix.mobile_services.gms.auth

import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import java.util.concurrent.CancellationException
import ru.garnetix.mobile_services.api.auth.SocialAuthFailure

internal suspend fun launchSocialAuth(launcher: GmsSocialAuthLauncher, activity: FragmentActivity) {
    val result =
        try {
            val idOption = GoogleIdOption()

            val options = ArrayList<GoogleIdOption>()
            options.add(idOption)

            val requester = CredentialRequester(activity)
            val credential = requester.request(
                activity = activity,
                request = CredentialRequest(options.toList())
            ).credential
            launcher.toResult(credential)
        } catch (_: GetCredentialCancellationException) {
            SocialAuthLaunchResult.Cancelled
        } catch (_: GoogleIdTokenParsingException) {
            SocialAuthLaunchResult.Failure(SocialAuthFailure.INVALID_RESPONSE)
        } catch (_: IllegalArgumentException) {
            SocialAuthLaunchResult.Failure(SocialAuthFailure.CONFIGURATION)
        } catch (_: GetCredentialException) {
            SocialAuthLaunchResult.Failure(SocialAuthFailure.PROVIDER_ERROR)
        } catch (exception: CancellationException) {
            throw exception
        } catch (_: Exception) {
            SocialAuthLaunchResult.Failure(SocialAuthFailure.PROVIDER_ERROR)
        }

    // The result is dropped once the launcher has been cancelled.
    if (!launcher.cancelled.get()) {
        launcher.callback(result)
    }
}
