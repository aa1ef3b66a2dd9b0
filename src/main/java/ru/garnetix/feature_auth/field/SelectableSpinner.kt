/*
 * Spinner that stores its item-selected listener instead of registering it with the platform. That
 * listener is called only from setSelection, and only when the requested position ends up
 * selected. A reselection of the current item also reaches the listener.
 */
package ru.garnetix.feature_auth.field

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatSpinner

class SelectableSpinner : AppCompatSpinner {

    private var itemSelectedListener: AdapterView.OnItemSelectedListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context) : super(context)

    override fun setOnItemSelectedListener(selectedListener: AdapterView.OnItemSelectedListener?) {
        this.itemSelectedListener = selectedListener
    }

    override fun setSelection(position: Int) {
        super.setSelection(position)

        // if selected position equals with given position, then trigger custom item selected listener
        if (position == selectedItemPosition) {
            // Passes null as the parent and 0 as the id, so listeners must not rely on either.
            this.itemSelectedListener?.onItemSelected(null, this, position, 0)
        }
    }
}
