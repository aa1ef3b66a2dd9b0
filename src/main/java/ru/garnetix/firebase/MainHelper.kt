/*
 * Runs the main activity's startup prompts: an app-version check that may raise an update dialog,
 * a throttled fetch of visits awaiting review, first-launch theme setup and a chain of rating
 * prompts. All flags, timestamps and counters live in the RepositoryImpl and PreferencesImpl
 * singletons, so every decision rests on state that survives across launches. Network work goes
 * through the activity's safeApiCall, and each success callback checks that the activity is still
 * alive before it shows a fragment. Every dialog goes to the activity's support fragment manager,
 * so with a null activity the UI steps do nothing.
 */
package ru.garnetix.firebase

import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat

import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.isDarkThemeOn
import ru.garnetix.common.base.dialog.OneButtonDialog
import ru.garnetix.common.base.dialog.TwoButtonsDialog
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.entity.HistoryVersion
import ru.garnetix.common.entity.retrofit.request.HistoryVersionsRequest
import ru.garnetix.feature_reviews.add_review.main.MainReviewDialog
import ru.garnetix.feature_reviews.add_review.review.AddReviewDialog
import ru.garnetix.migration.module.navigation.more.profile.versions.update.UpdateVersionDialog

/**
 * The activity is nullable: dialog paths reach it through safe calls, while repository updates can
 * still run when it is null.
 */
class MainHelper(private val context: GarnetixActivity?) {

    fun checkVersion() {
        // Branded builds skip the version check entirely, including the reset of the
        // configuration-changed flag at the end.
        if (Garnetix.isBrand()) return

        // A configuration change recreates the activity, so the request is skipped on that pass;
        // the flag is cleared at the end either way, so the next creation checks again.
        if (!PreferencesImpl.getInstance().isConfigurationChanged()) {
            val request = HistoryVersionsRequest(20, 0, "174")

            try {
                context?.safeApiCall({ RepositoryImpl.instance.getHistoryVersions(request) }, { response ->
                    if (context.isDestroyed) return@safeApiCall

                    val data = response.data
                    // An empty or missing list yields version 0, which can never exceed 174, so
                    // the stored need-update flag becomes false.
                    val version = data.list?.firstOrNull()?.version ?: 0
                    // Example: a first entry with version 180 stores true, while version 174
                    // stores false because the comparison is strict.
                    RepositoryImpl.instance.setNeedUpdateVersion(
                        (data.list?.isNotEmpty() == true && 174 < version)
                    )
                    if (data.list?.isNotEmpty() == true) {
                        // Only the first entry is inspected, so the order of the server's list
                        // decides which version is judged.
                        data.list?.firstOrNull()?.let { detectNeedUpdateDialog(it) }
                    }
                }) {}
            } catch (ignored: Exception) {
            }
        }

        PreferencesImpl.getInstance().setConfigurationChanged(false)
    }

    private fun detectNeedUpdateDialog(historyVersion: HistoryVersion) {
        // Entries without info never produce a dialog, critical or not.
        if (historyVersion.hasInfo) {
            if (context?.isDestroyed == true) return

            // A critical entry is shown on every check, whatever the version comparison or earlier
            // dismissals.
            if (historyVersion.critical) {
                showUpdateDialog(true, historyVersion)
            } else if (
                !RepositoryImpl.instance.isUpdateDialogShown ||
                RepositoryImpl.instance.lastVersionOfClosedBanner < historyVersion.version
            ) {
                // Example: with the dialog already shown and the last closed banner at 180, entry
                // 181 passes the check above and entry 180 does not; the entry must also exceed
                // 174.
                if (174 < historyVersion.version) {
                    showUpdateDialog(false, historyVersion)
                }
            }
        }
    }

    fun loadReviews() {
        val currentTime = System.currentTimeMillis()
        // 2 * 60 * 60 * 1000 is 7,200,000 ms, two hours: with the last request at T, a call at
        // T+1h returns here and one at T+2h proceeds. The time is stored only inside the success
        // callback, so a failed request does not start the cooldown.
        if (currentTime < RepositoryImpl.instance.reviewsRequestTime + 2 * 60 * 60 * 1000) return
        if (!PreferencesImpl.getInstance().isUserAuthenticated()) return

        (context?.safeApiCall(
            call = { RepositoryImpl.instance.apiCheckReviews() },
            onSuccess = { response ->
                if (context.supportFragmentManager.isDestroyed) return@safeApiCall

                RepositoryImpl.instance.reviewsRequestTime = System.currentTimeMillis()

                val data = response.data
                if ((data.list?.size ?: 0) > 0) {
                    // Exactly one visit opens the single-review dialog for it, and more than one
                    // opens the list dialog; the tag lookup stops a second copy from stacking when
                    // the dialog is already present.
                    if ((data.list?.size ?: 0) == 1) {
                        data.list?.get(0)?.let { visit ->
                            if (context.findFragmentByTag(AddReviewDialog::class.java.simpleName) == null) {
                                context.let { AddReviewDialog.newInstance(visit).show(context.supportFragmentManager) }
                            }
                        }
                    } else {
                        data.list?.let { visits ->
                            if (context.findFragmentByTag(MainReviewDialog::class.java.simpleName) == null) {
                                context.let { MainReviewDialog.newInstance(visits).show(context.supportFragmentManager) }
                            }
                        }
                    }
                }
            }
        ) {})
    }

    private fun showUpdateDialog(critical: Boolean, historyVersion: HistoryVersion) {
        // Critical updates use a one-button dialog that a tap outside cannot dismiss, and its
        // button opens the store page through a market URI; other updates get UpdateVersionDialog
        // with the entry.
        if (critical) {
            context?.supportFragmentManager?.let {
                OneButtonDialog.Builder()
                    .title(Garnetix.getStr(R.string.critical_update_available))
                    .description(Garnetix.getStr(R.string.description_update_available))
                    .btnText(Garnetix.getStr(R.string.update_now))
                    .btnAction {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.garnetix")))
                    }
                    .isCanceledOnTouchOutside(false)
                    .build()
                    .show(it, OneButtonDialog::class.java.simpleName)
            }
        } else {
            context?.supportFragmentManager?.let {
                UpdateVersionDialog.newInstance(historyVersion).show(it)
            }
        }
    }

    fun setupFirstLaunch() {
        // The system dark mode at first launch becomes the stored theme; with a null activity the
        // check is false, so the light theme is stored.
        if (RepositoryImpl.instance.isFirstLunch) {
            if (context?.isDarkThemeOn == true) {
                RepositoryImpl.instance.setDarkTheme()
            } else {
                RepositoryImpl.instance.setLightTheme()
            }

            // let is called on the nullable value without a safe call, so the first-launch flag is
            // cleared even when the activity is null.
            context.let {
                RepositoryImpl.instance.setNotFirstLaunch()
            }
        }
    }

    fun detectNeedShowRateDialog() {
        val daysFromLastShow = RepositoryImpl.instance.daysFromLastShow
        // Example: a prompt never shown before, 3 or more days since the last show and at least 10
        // launches show it once and set the shown flag, so this branch cannot fire again.
        if (!RepositoryImpl.instance.isShowRatingDialog && daysFromLastShow >= 3 && RepositoryImpl.instance.launchTimes >= 10) {
            RepositoryImpl.instance.setRatingDialogWasShown(true)
            showAppRateDialog()
        }

        // This re-ask ignores the shown flag: after a refusal, 62 days from the stored date bring
        // the prompt back for as long as the no-review flag stays set.
        if (daysFromLastShow >= 62 && RepositoryImpl.instance.isUserNoReview) {
            showAppRateDialog()
        }
    }

    private fun showAppRateDialog() {
        context?.supportFragmentManager?.let {
            TwoButtonsDialog.Builder()
                .title(Garnetix.getStr(R.string.ask_head))
                .negativeText(Garnetix.getStr(R.string.no))
                .negativeAction {
                    // "No" records the refusal and its date (the 62 days count from it), then
                    // offers to send a letter instead.
                    RepositoryImpl.instance.setUserChooseNoReview(true)
                    RepositoryImpl.instance.setLastShowRateDate(System.currentTimeMillis())
                    showLetterDialog()
                }
                .positiveText(Garnetix.getStr(R.string.yes))
                .positiveAction {
                    // "Yes" leads to the store-rating prompt rather than straight to the store.
                    showLikeDialog()
                }
                .build().show(it, TwoButtonsDialog::class.java.simpleName)
        }
    }

    private fun showLetterDialog() {
        context?.supportFragmentManager?.let {
            TwoButtonsDialog.Builder()
                .title(Garnetix.getStr(R.string.head_send_letter))
                .negativeText(Garnetix.getStr(R.string.no))
                .positiveText(Garnetix.getStr(R.string.yes))
                .positiveAction {
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.type = "text/plain"
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(Garnetix.getStr(R.string.sendTo)))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, Garnetix.getStr(R.string.subject))
                    // Builds a plain-text send intent with the recipient and subject taken from
                    // resources, routed through a chooser so the user picks the mail app.
                    ContextCompat.startActivity(context, Intent.createChooser(emailIntent, null), null)
                }
                .build()
                .show(it, TwoButtonsDialog::class.java.simpleName)
        }
    }

    private fun showLikeDialog() {
        context?.supportFragmentManager?.let {
            TwoButtonsDialog.Builder()
                .title(Garnetix.getStr(R.string.like_head))
                .negativeText(Garnetix.getStr(R.string.text_cancel_like))
                .negativeAction {
                    // Cancel records a refusal and its date exactly as the "No" path does, so the
                    // 62-day re-ask applies here too.
                    RepositoryImpl.instance.setUserChooseNoReview(true)
                    RepositoryImpl.instance.setLastShowRateDate(System.currentTimeMillis())
                }
                .positiveText(Garnetix.getStr(R.string.ok))
                .positiveAction {
                    // Clearing the refusal flag turns off the 62-day re-ask branch; the store page
                    // opened is for this app's own package name.
                    RepositoryImpl.instance.setUserChooseNoReview(false)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("market://details?id=" + context.packageName)
                    ContextCompat.startActivity(context, intent, null)
                }
                .build()
                .show(it, TwoButtonsDialog::class.java.simpleName)
        }
    }
}
