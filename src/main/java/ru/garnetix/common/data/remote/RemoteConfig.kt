/*
 * Finds a working API host and saves it in preferences. It first tries each host of the stored DNS
 * config with a test request. If none works, it downloads more config files from the config's file
 * URLs to get new hosts. As a last step, it reads the host from Firebase Remote Config. Hosts and
 * file URLs are taken from the front of mutable lists, and each failure drops the front entry and
 * recurses, so progress is kept in the instance's fields until run()'s callback reports the
 * outcome.
 */
package ru.garnetix.common.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.data.remote.entity.DNSConfig
import ru.garnetix.common.data.remote.retrofit.RemoteConfigImpl

class RemoteConfig(val activity: BaseActivity?,
                   var alreadyCheckedFiles: ArrayList<String> = arrayListOf(),
                   var currentDNSConfig: DNSConfig = PreferencesImpl.getInstance().getFile(),
                   var currentDnsList: ArrayList<String> = currentDNSConfig.createDnsList(),
                   var currentFileUrls:ArrayList<String> = currentDNSConfig.createFilesList(alreadyCheckedFiles),
                   val compositeDisposable: CompositeDisposable = CompositeDisposable()
) {

    companion object {
        @Volatile
        private var instance: RemoteConfig? = null

        @JvmStatic
        fun getInstance(activity: BaseActivity): RemoteConfig {
            // Returns the stored instance if one is set; otherwise it builds a new object for this
            // activity.
            return instance ?: RemoteConfig(activity)
        }
    }

    private var remoteConfig: FirebaseRemoteConfig?

    init {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSetting = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(60)
            .build()

        with(remoteConfig) {
            this?.setConfigSettingsAsync(configSetting)
            // Seeding api_base with the saved host means getString yields that host when Firebase
            // holds no fetched value.
            this?.setDefaultsAsync(hashMapOf("api_base" to PreferencesImpl.getInstance().getDns()))
        }
    }

    var callback: DnsCallback? = null

    fun run(callback: DnsCallback? = null) {
        this.callback = callback
        testDnsList()
    }

//  проба получения и теста список из файла
    private fun testDnsList() {
        if (currentDnsList.isNotEmpty()) {
            executeQuery(RemoteConfigImpl.getInstance().testDns("%s://%s/api/".format(Api.scheme, currentDnsList[0]) + "country/list"),
                {
                    with(PreferencesImpl.getInstance()) {
                        setDns(currentDnsList[0])
                    }
                    callback?.onResult(true)
                    // Clearing the checked files lets a later run download the same config files
                    // again.
                    alreadyCheckedFiles.clear()
                }, {
                    // Any error drops the failed front host and tries the next; once the list is
                    // empty, control moves to testFile.
                    currentDnsList.removeAt(0)
                    testDnsList()
                })
        } else {
            testFile()
        }
    }

    fun <Response> executeQuery(
        single: Single<Response>,
        onSuccess: Consumer<Response>,
        onError: Consumer<in Throwable>
    ) {
        // The request runs on the io scheduler and its callbacks on the main thread; the
        // subscription is held in compositeDisposable.
        compositeDisposable.add(single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, onError)
        )
    }

    // проба получения файла с новыми ссылками
    private fun testFile() {
        if (currentFileUrls.isEmpty()) {
            // base dns list is empty all url in file was already checked
            activity?.let {
                // With no activity this branch does nothing, so the callback is never called;
                // fetches are bounded by the 60-second minimum interval set in init.
                remoteConfig?.fetchAndActivate()?.addOnCompleteListener(it) { task ->
                    val isSuccessful = task.isSuccessful
                    // A failed fetch still saves a host, the fixed fallback, but reports false to
                    // the callback.
                    val dns = if (isSuccessful) {
                        remoteConfig?.getString("api_base") ?: PreferencesImpl.getInstance().getDns()
                    } else {
                        "app.example"
                    }
                    PreferencesImpl.getInstance().setDns(dns)

                    callback?.onResult(isSuccessful)
                    alreadyCheckedFiles.clear()
                }
            }
        } else {
            executeQuery(RemoteConfigImpl.getInstance().getConfig(currentFileUrls[0]), {
                // Recording the URL first means the rebuilt file list is made with it among the
                // checked ones.
                alreadyCheckedFiles.add(currentFileUrls[0])
                with(PreferencesImpl.getInstance()) {
                    setFile(Gson().toJson(it))
                }
                currentDNSConfig = it
                currentDnsList = it.createDnsList()
                currentFileUrls = it.createFilesList(alreadyCheckedFiles)
                testDnsList()
            }, {
                // A failed download marks the URL checked, removes it and moves on to the next
                // URL, ending at Remote Config when none remain.
                alreadyCheckedFiles.add(currentFileUrls[0])
                currentFileUrls.removeAt(0)
                testFile()
            })
        }
    }

    interface DnsCallback {
        fun onResult(success: Boolean)
    }

    fun <T> safeApiCall(
        call: suspend () -> Result<T>,
        onSuccess: (T) -> Unit,
        onError: ((Throwable) -> Unit)?
    ) {
        // Runs the suspend call in the activity's scope and routes its Result to onSuccess or
        // onError; without an activity nothing runs.
        activity?.scope?.launch {
            call().fold(onSuccess) { error -> onError?.invoke(error) }
        }
    }
}
