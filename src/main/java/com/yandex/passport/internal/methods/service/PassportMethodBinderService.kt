/*
 * Bound service that answers method calls through a Messenger whose handler runs on its own
 * background thread, using two performers from the dependency component; onBind returns its
 * binder, or null before onCreate.
 */
package com.yandex.passport.internal.methods.service

import android.app.Service
import android.content.Intent
import android.os.HandlerThread
import android.os.IBinder
import android.os.Messenger

import com.yandex.passport.internal.di.PassportComponentHolder

class PassportMethodBinderService : Service() {

    var messenger: Messenger? = null

    val handlerThread = HandlerThread("PassportMethodBinderService")

    override fun onBind(intent: Intent): IBinder? {
        return messenger?.binder
    }

    override fun onCreate() {
        super.onCreate()

        val component = PassportComponentHolder.component()
        val getAccountByUidPerformer = component.getAccountByUidPerformer
        val getTokenPerformer = component.getTokenPerformer

        // Must come before reading looper, which returns null for a thread that was never started.
        handlerThread.start()
        messenger = Messenger(MethodHandler(this, getAccountByUidPerformer, getTokenPerformer, handlerThread.looper))
    }

    override fun onDestroy() {
        handlerThread.quit()

        super.onDestroy()
    }
}
