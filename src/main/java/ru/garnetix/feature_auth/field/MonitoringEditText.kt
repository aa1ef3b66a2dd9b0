/*
 * Edit text that takes over the paste action from the context menu. It reads the first clipboard
 * item itself and hands the text to a PhoneField. Every other menu item goes through the default
 * handling.
 */
package ru.garnetix.feature_auth.field

import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import unnamed.PasteListener
import unnamed.PhoneFieldListener

class MonitoringEditText : AppCompatEditText {

    var pasteListener: PasteListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context) : super(context)

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val primaryClip = clipboard.primaryClip
            // A missing clip, an empty clip or an item without text all become an empty string.
            val pasteData =
                if (primaryClip != null && primaryClip.itemCount > 0) primaryClip.getItemAt(0).text?.toString() ?: "" else ""

            pasteListener?.let {
                // The casts require the listener to be a PhoneFieldListener whose target is a
                // PhoneField; any other listener throws ClassCastException.
                val phoneField = (it as PhoneFieldListener).target as PhoneField
                phoneField.setText(pasteData)
            }

            // super is not called for paste, so the default path inserts nothing; with no listener
            // set, a paste does nothing.
            return false
        }

        return super.onTextContextMenuItem(id)
    }

}
