/*
 * Callbacks a host screen provides to view models: signal delivery, progress indicators, the error
 * view and its click listener, snacks, and logout. BaseViewModel hides the error view through it
 * on start, hides progress on stop, and calls logout for unauthorized errors.
 */
package ru.garnetix.common.core

import android.os.Bundle
import android.view.View
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import ru.garnetix.common.base.ErrorView

interface Root {
    /**
     * Signals BUS
     */
    fun onSignalReceived(code: String, bundle: Bundle)

    /**
     * ProgressBar
     */

    fun showProgressBar()

    fun showProgressDialog()

    fun hideProgressDialog()

    fun hideProgressBar()

    /**
     * ErrorView
     */
    fun hideErrorView()

    fun showErrorView()

    fun setOnErrorClick(listener: ErrorView.ErrorListener?)

    /**
     * Snack
     */
    fun showSnack(@Nullable message: String)

    fun showSnack(@StringRes stringResId: Int)

    fun showSnack(@Nullable message: String?, @NonNull button: String, @NonNull callback: View.OnClickListener)

    fun logout()
}
