/*
 * Edits a description in a dialog: the text box starts with the "description" argument, and the
 * save button returns the edited text to the parent fragment through onActivityResult. An optional
 * title and message replace the layout's text, but onCreateDialog reads them only once, so
 * setCustomTitle and setCustomMessage must be called before the dialog is created. The keyboard is
 * forced visible while the dialog shows and is hidden again on pause.
 */
package ru.garnetix.legacy.dialog.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import ru.garnetix.common.Garnetix;
import ru.garnetix.legacy.R;

public class DescriptionDialog extends DialogFragment {

    public static final int DESCRIPTION_CODE = 21312;

    private EditText descriptionText;
    /**
     * Set in onCreateDialog. The setup helpers look up their views in it, so they work only after
     * inflation.
     */
    private View dialogView;
    private String customTitle;
    private String customMessage;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_description, null);
        Dialog dlg = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
        // Touching outside closes the dialog without a result; only the save button reports back.
        dlg.setCanceledOnTouchOutside(true);

        String description = getArguments().getString("description");

        descriptionText = dialogView.findViewById(R.id.description_text);
        descriptionText.setText(description);

        // Must come after dialogView is inflated and assigned, because both helpers call
        // findViewById on it.
        setupCustomTitles();
        setupButton();

        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // setup dialog
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog);
        return dlg;
    }

    private void setupCustomTitles() {
        // A null value leaves the text from the layout in place.
        if (customTitle != null) {
            TextView titleView = dialogView.findViewById(R.id.title);
            titleView.setText(customTitle);
        }

        if (customMessage != null) {
            TextView messageView = dialogView.findViewById(R.id.message);
            messageView.setText(customMessage);
        }
    }

    private void setupButton() {
        Button saveButton = dialogView.findViewById(R.id.dialog_button);
        saveButton.setOnClickListener(view -> {
            String text = descriptionText.getText().toString();
            Intent intent = new Intent();
            // The extra uses the same "description" key as the input argument, so the caller reads
            // and writes one key.
            intent.putExtra("description", text);

            // Sends DESCRIPTION_CODE as the request code with RESULT_OK. Even empty text is sent,
            // as "".
            getParentFragment().onActivityResult(DESCRIPTION_CODE, Activity.RESULT_OK, intent);
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the forced keyboard from onCreateDialog when the dialog leaves the foreground.
        Garnetix.hideKeyboard(getActivity());
    }

    /**
     * Only stores the value; it shows only if set before onCreateDialog runs.
     */
    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }
}
