/*
 * Shows a confirmation dialog whose message is the need_confirm_hint string filled with the
 * "phone" argument. The caller must supply arguments holding "phone" and show the dialog as a
 * child of a parent fragment. The confirm button reports to that parent through onActivityResult,
 * and both buttons close the dialog.
 */
package ru.garnetix.legacy.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.garnetix.common.Garnetix;
import ru.garnetix.legacy.R;

public class SmsAcceptDialog extends DialogFragment implements View.OnClickListener {

    public static final int OK_RESULT = 777;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_accept_sms, null);
        Dialog dlg = new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String phone = getArguments().getString("phone");

        TextView titleView = v.findViewById(R.id.message);
        String title = Garnetix.getStr(R.string.need_confirm_hint, phone);
        titleView.setText(title);

        v.findViewById(R.id.install_button).setOnClickListener(this);
        v.findViewById(R.id.cancel_button).setOnClickListener(this);

        // setup dialog
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The resource replaces the transparent drawable set just above, so the rounded-corner
        // drawable is the background the window keeps.
        dlg.getWindow().setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog);
        return dlg;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.install_button) {
            // OK_RESULT goes in the requestCode slot with resultCode 0 and no data, so the parent
            // must test for requestCode 777 and not for the result code.
            getParentFragment().onActivityResult(OK_RESULT, 0, null);
        }
        // Runs for both buttons. Allowing state loss lets the dialog close even after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }
}
