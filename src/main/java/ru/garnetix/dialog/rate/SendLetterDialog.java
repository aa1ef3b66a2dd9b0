/*
 * Offers to send a letter by email. Send opens an app chooser for a plain-text message whose
 * recipient and subject come from string resources, and cancel just closes the dialog. Cancelling
 * the dialog itself records in Preferences that the user chose not to review.
 */
package ru.garnetix.dialog.rate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.migration.common.core.BaseActivity;
import ru.garnetix.preferences.Preferences;

public class SendLetterDialog extends DialogFragment implements View.OnClickListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_send_letter, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
		view.findViewById(R.id.send).setOnClickListener(this);
		view.findViewById(R.id.cancel_button).setOnClickListener(this);
		return builder.create();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.send) {
			startEmailClient();
			dismissAllowingStateLoss();
		}
		if (view.getId() == R.id.cancel_button) {
			dismissAllowingStateLoss();
		}
	}

	/**
	 * Narrows the return type to BaseActivity by casting the host activity, which throws
	 * ClassCastException if the host is of another type.
	 */
	@Override
	public BaseActivity getContext() {
		return ((BaseActivity) getActivity());
	}

	private void startEmailClient() {
		// Opening mail client
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Garnetix.getStr(R.string.sendTo)});
		intent.putExtra(Intent.EXTRA_SUBJECT, Garnetix.getStr(R.string.subject));
		// A null chooser title leaves the system default, and the chooser shows the app picker
		// rather than opening a remembered default app.
		startActivity(Intent.createChooser(intent, null));

	}

	/**
	 * Runs when the dialog is cancelled, not when a button calls dismissAllowingStateLoss, so only
	 * that path sets the no-review flag.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		Preferences.getInstance().setUserChooseNoReview(true);
	}
}
