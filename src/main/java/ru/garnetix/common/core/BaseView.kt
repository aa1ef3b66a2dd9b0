/*
 * Lists everything a screen must offer so a BaseViewModel can drive it without knowing its type:
 * progress bar and progress dialog, the error view, toast-style messages, snacks with an optional
 * action button, child fragment navigation, and results passed back to other screens.
 * BaseViewModel calls these through its nullable view field, so none of them run while no view is
 * attached.
 */
package ru.garnetix.common.core

import android.os.Bundle
import android.view.View
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import ru.garnetix.common.core.error.RestError

interface BaseView {
    fun showProgressBar()

    fun showProgressDialog()

    fun hideProgressDialog()

    fun hideProgressBar()

    @Suppress("unused")
    fun hideErrorView()

    @Suppress("unused")
    fun showErrorView()

    fun showError(@NonNull error: RestError)

    fun showGlobalError(@NonNull restError: RestError)

    fun showDialog(@NonNull fragment: DialogFragment)

    fun replaceFragment(@NonNull fragment: Fragment)

    fun replaceFragment(@NonNull fragment: Fragment, animate: Boolean)

    @Suppress("unused")
    fun replaceFragmentWithTransition(@NonNull fragment: Fragment, @NonNull transitionView: View)

    @Suppress("unused")
    fun replaceFragmentWithTransition(@NonNull fragment: Fragment, @NonNull transitionListView: List<View>)

    /**
     * Defaults apply to calls made through this interface, so mviBack("code", bundle) sends a
     * result without closing the screen.
     */
    fun mviBack(resultCode: String? = null, bundle: Bundle? = null, dismiss: Boolean = false)

    /**
     * dismiss defaults to true here, so a signal sent without that argument also closes the
     * sender.
     */
    fun sendSignal(@NonNull signal: String, @NonNull args: Bundle, @NonNull dismiss: Boolean = true)

    fun showMessage(message: String)

    fun showMessage(@StringRes message: Int)

    fun showSnack(message: String)

    fun showSnack(@StringRes message: Int)

    fun showSnack(@Nullable message: String?, @NonNull button: String, @NonNull callback: View.OnClickListener)
}
