/*
 * EditText that takes over the context-menu paste action and reports the clipboard text to a
 * PasteListener instead of letting the view insert it; every other menu action goes to the normal
 * handling.
 */
package ru.garnetix.common.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MonitoringEditText extends AppCompatEditText {
    private PasteListener pasteListener;

    public MonitoringEditText(Context context) {
        super(context);
    }

    public MonitoringEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitoringEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPasteListener(PasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager cb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = cb.getPrimaryClip();
            // The empty string covers a missing clip, no items, or a first item without text, so
            // the listener always receives a non-null value.
            String pastedText = "";
            if (cd != null && cd.getItemCount() > 0 && cd.getItemAt(0).getText() != null)
                pastedText = cd.getItemAt(0).getText().toString();

            // Returning true without calling super means the text is not inserted here; with no
            // listener set, the paste has no effect.
            if (pasteListener != null) pasteListener.onPaste(pastedText);
        } else {
            return super.onTextContextMenuItem(id);
        }
        return true;
    }

    public interface PasteListener {
        void onPaste(String text);
    }
}
