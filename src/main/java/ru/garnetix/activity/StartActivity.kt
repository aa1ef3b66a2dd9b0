/*
 * Splash screen that waits for the remote config callback, then sets up the network clients from
 * the stored DNS value. Next it makes sure country codes and the user's city are loaded, and after
 * a short delay it opens either the main screen or login and closes itself. Control runs onCreate
 * → RemoteConfig callback → queryCountries or checkCityAndStart → getCityModel (only when needed)
 * → startGarnetix. After the callback, every path, including RxJava errors, ends in startGarnetix.
 * Rx subscriptions and the launch job are kept in fields so onDestroy can cancel them.
 */
package ru.garnetix.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BadgesService
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.data.network.appservices.AppForegroundService
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.data.remote.RemoteConfig
import ru.garnetix.common.entity.retrofit.request.SearchCityRequest
import ru.garnetix.common.utils.LocaleHelper

class StartActivity : BaseActivity() {
    companion object {
        /**
         * Returns an intent for GarnetixActivity, not for this screen.
         */
        fun getStartIntent(context: Context): Intent {
            return Intent(context, GarnetixActivity::class.java)
        }
    }

    /**
     * Holds the country-code and city-search subscriptions so that onDestroy can dispose of them
     * if the screen closes before they finish.
     */
    private val disposables = CompositeDisposable()
    /**
     * Only the latest startGarnetix launch is kept. Cancelling it in onDestroy stops a delayed
     * navigation from running against a destroyed activity.
     */
    private var startJob: Job? = null

    override fun getLayoutId(): Int = R.layout.activity_start

    override fun onDestroy() {
        disposables.dispose()
        startJob?.cancel()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context through LocaleHelper before it is attached, so this screen
        // resolves its resources with the context that LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }


    override fun onResume() {
        super.onResume()
        // BadgesService work is queued on every resume, not only the first, but only for an
        // authenticated user.
        if (RepositoryImpl.getInstance().isUserAuthenticated) {
            val badgesService = Intent(this@StartActivity, BadgesService::class.java)

            BadgesService.enqueueWork(this@StartActivity, badgesService)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.navigationBars())
        WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.statusBars())

        hideToolbar()
        findViewById<View>(R.id.ivSplash).startAnimation(
            AnimationUtils.loadAnimation(this@StartActivity.baseContext, R.anim.zoom_out)
        )

        RemoteConfig.getInstance(this@StartActivity)
            .run(object : RemoteConfig.DnsCallback {
                override fun onResult(success: Boolean) {
                    // The DNS is read whatever the value of success, so a failed config fetch
                    // still goes ahead with the value already stored.
                    val dns = PreferencesImpl.getInstance().getDns()
                    Api.updateDefault(dns)
                    RetrofitManager.initClients()
                    Api.updateDefault(dns)
                    AppForegroundService.start()
                    // With no cached mobile codes, queryCountries seeds them first and then
                    // continues to checkCityAndStart. Otherwise the seeding step is skipped.
                    if (RepositoryImpl.getInstance().mobileCodes.isEmpty()) {

                        queryCountries()
                    } else {
                        // On a run where isStarted is false, the checked country is set to the
                        // code whose iso matches the repository region. If nothing matches,
                        // nothing is set.
                        if (!RepositoryImpl.getInstance().isStarted) {

                            val countryCodeModel =
                                RepositoryImpl.getInstance().mobileCodes
                                    .firstOrNull { it.iso == RepositoryImpl.getInstance().region }

                            countryCodeModel?.let {
                                RepositoryImpl.getInstance().setCheckedCountry(it.iso ?: "RU")
                            }
                        }
                        checkCityAndStart()
                    }
                }
            })
    }

    /**
     * Searches for the stored city name within the checked country. If the response has at least
     * one entry, the first one replaces the stored city. Both success and error go on to
     * startGarnetix.
     */
    private fun getCityModel() {
        val countryCode = RepositoryImpl.getInstance().checkedCountryCode
        val cityName = RepositoryImpl.getInstance().city.name

        val single = RepositoryImpl.getInstance().apiSearchCity(
            SearchCityRequest(cityName, countryCode)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(single.subscribe({ cityResponse ->
            if (cityResponse.data.size > 0) {
                val cityUi = cityResponse.data[0]
                RepositoryImpl.getInstance().city = cityUi
            }
            startGarnetix()
        }) {
            startGarnetix()
        })
    }

    private fun queryCountries() {
        val observable = RepositoryImpl.getInstance().seedPreferencesCodes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(observable.subscribe({
            checkCityAndStart()
        }) {
            checkCityAndStart()
        })
    }

    private fun checkCityAndStart() {
        // Unauthenticated users skip the city lookup entirely and go straight to startGarnetix.
        if (RepositoryImpl.getInstance().isUserAuthenticated) {
            if (RepositoryImpl.getInstance().city.id == 0) { //если id города нет, идем в апи за нужным
                getCityModel()
            } else {
                startGarnetix()
            }
        } else {
            startGarnetix()
        }
    }

    /**
     * The one-second delay keeps the splash visible, and finish() removes it from the back stack.
     * Brand builds always open GarnetixActivity; otherwise isStarted chooses between GarnetixActivity
     * and login.
     */
    fun startGarnetix() {
        // Runs on the main dispatcher so that startActivity and finish are called on the UI
        // thread. The overridePendingTransition(0, 0) calls before and after the start suppress
        // the transition animations.
        startJob = GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            overridePendingTransition(0, 0)
            if (Garnetix.isBrand()) {
                startActivity(Intent(this@StartActivity, GarnetixActivity::class.java))
            } else {
                val intent = if (RepositoryImpl.getInstance().isStarted) {
                    Intent(this@StartActivity, GarnetixActivity::class.java)
                } else {
                    Intent(this@StartActivity, LoginActivity::class.java)
                }
                startActivity(intent)
            }
            overridePendingTransition(0, 0)
            this@StartActivity.finish()
        }
    }
}
