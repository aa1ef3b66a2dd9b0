/*
 * Shows a dialog telling the user that no city is available, with a cancel button and a write
 * button that opens an email link. onCreateDialog inflates the layout and wires both buttons to
 * onClick. It then lets setupMessage choose the text, and whether write stays visible, from the
 * parent fragment.
 */
package ru.garnetix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ru.garnetix.common.Garnetix;
import ru.garnetix.R;
import ru.garnetix.module.auth.city.ChooseCityFragment;

public class NoCityDialog extends DialogFragment implements View.OnClickListener {

	private TextView message;
	private View write;


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_no_city, null);
		view.findViewById(R.id.no_city).setVisibility(View.VISIBLE);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
		message = view.findViewById(com.bumptech.glide.R.id.message);
		view.findViewById(R.id.write).setOnClickListener(this);
		view.findViewById(R.id.cancel_button).setOnClickListener(this);
		write = view.findViewById(R.id.write);
		write.setVisibility(View.VISIBLE);
		// Called only after message and write are assigned, because setupMessage sets the text and
		// may hide write.
		setupMessage();
		Dialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	private void setupMessage() {
		// Under ChooseCityFragment, the city_error text is formatted with the not-in-your-country
		// text and write stays visible. Under any other parent, or none, a generic message is
		// shown and only cancel remains.
		if (getParentFragment() instanceof ChooseCityFragment) {
			message.setText(Garnetix.getStr(R.string.city_error, Garnetix.getStr(R.string.garnetix_not_in_your_country_yet)));
		} else {
			message.setText(getString(R.string.not_found_city_message));
			write.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.write) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Garnetix.generateEmailUri());
			// If no installed app can open the email URI, startActivity throws
			// ActivityNotFoundException and a toast is shown instead. The dialog stays open in
			// both cases.
			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Garnetix.showToast(Garnetix.getStr(R.string.no_email_apps_found));
			}
		}
		if (v.getId() == R.id.cancel_button) {
			dismiss();
		}
	}
}
