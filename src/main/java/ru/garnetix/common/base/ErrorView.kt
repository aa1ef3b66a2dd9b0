/*
 * Shows an error message with a retry button inflated from a layout, and forwards retry taps to a
 * registered listener. setError stores the error and fills in the texts. A tap hides the whole
 * view and picks the callback from the stored error code. Callers must set a listener first, or
 * taps do nothing at all.
 */
package ru.garnetix.common.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import ru.garnetix.common.R
import ru.garnetix.common.core.error.RestError

class ErrorView(context: Context?, attrs: AttributeSet?): LinearLayout(context, attrs),View.OnClickListener {

    private lateinit var button: TextView
    private lateinit var error: TextView

    private var apiError: RestError? = null
    private var errorListener: ErrorListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Passing this as the root attaches the layout's children directly to this LinearLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_error, this)
        button = view.findViewById(R.id.btn_retry)
        error = view.findViewById(R.id.tv_message)
        button.setOnClickListener(this)
    }

    fun setError(error: RestError) {
        this.apiError = error
        button.setText(R.string.retry)
        this.error.text = error.message
    }

    fun setErrorListener(errorListener: ErrorListener?) {
        this.errorListener = errorListener
    }

    interface ErrorListener {
        fun onReloadView()
        fun onGetNewDns()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_retry && errorListener != null) {
            visibility = View.GONE
            // An error code of "BAD_DNS" asks the listener for a new DNS; any other code, or no
            // error set, reloads instead.
            if (apiError != null && apiError?.code == "BAD_DNS") {
                errorListener?.onGetNewDns()
            } else {
                errorListener?.onReloadView()
            }
        }
    }
}
