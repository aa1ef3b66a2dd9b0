/*
 * A JobIntentService that fetches badges only when Api.getFetched() is true, and holds the worker
 * thread until that request ends. The result is discarded, and an error disposes the subscription
 * container.
 */
package ru.garnetix.common.base

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CountDownLatch

import ru.garnetix.common.data.Api
import ru.garnetix.common.data.RepositoryImpl

class BadgesService: JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        if (Api.getFetched()){
            val disposable = CompositeDisposable()
            val latch = CountDownLatch(1)
            // The request runs on the io scheduler, and onHandleWork waits until it finishes.
            disposable.add(RepositoryImpl.getInstance().apiGetBadges()
                .subscribeOn(Schedulers.io())
                .doFinally { latch.countDown() }
                .subscribe({}) { disposable.dispose() })
            // doFinally counts down on both success and error, so the wait ends either way.
            latch.await()
        }
    }

    companion object {
        /**
         * This fixed id is passed on every enqueue, so all badge work shares one job identity.
         */
        private const val JOB_ID = 2
        @JvmStatic
        fun enqueueWork(context: Context, intent: Intent) {
            enqueueWork(context, BadgesService::class.java, JOB_ID, intent)
        }
    }
}
