/*
 * Sends screen-view events to Firebase Analytics for fragments, through a single object whose
 * entry points Java code can call statically.
 */
package ru.garnetix.common.utils

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.firebase.analytics.FirebaseAnalytics

import ru.garnetix.common.Garnetix

object AnalyticsHelper {

    @JvmStatic
    fun sendEvent(category: String?, action: String?, label: String?) {
    }

    @JvmStatic
    fun sendView(viewName: String?, clazz: Fragment) {
        // Without an application context no event is logged and the call returns silently.
        val context = Garnetix.appContext ?: return
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, viewName)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, clazz.javaClass.simpleName)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

}
