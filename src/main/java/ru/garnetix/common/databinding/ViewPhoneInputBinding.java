/*
 * Gives typed access to the views of the view_phone_input layout: two SelectableSpinners, a
 * MonitoringEditText, a TextView and an AppCompatTextView under a LinearLayout root. inflate
 * creates the tree and hands it to bind. bind looks up the five children in declaration order and
 * returns a binding only if all are present. Otherwise it throws a NullPointerException naming the
 * first id it failed to find.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.R;
import ru.garnetix.common.view.MonitoringEditText;
import ru.garnetix.feature_auth.field.SelectableSpinner;

public final class ViewPhoneInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectableSpinner countries;

  @NonNull
  public final SelectableSpinner countryNames;

  @NonNull
  public final MonitoringEditText login;

  @NonNull
  public final TextView phoneError;

  @NonNull
  public final AppCompatTextView phoneLabel;

  /**
   * Private, so the only way to obtain a binding is through bind, which checks every view first.
   */
  private ViewPhoneInputBinding(@NonNull LinearLayout rootView,
      @NonNull SelectableSpinner countries, @NonNull SelectableSpinner countryNames,
      @NonNull MonitoringEditText login, @NonNull TextView phoneError,
      @NonNull AppCompatTextView phoneLabel) {
    this.rootView = rootView;
    this.countries = countries;
    this.countryNames = countryNames;
    this.login = login;
    this.phoneError = phoneError;
    this.phoneLabel = phoneLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhoneInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only shapes the layout params. Actual attachment happens
    // through addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_phone_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhoneInputBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // The lookup order fixes which id is reported when several are missing. countries is checked
    // before country_names, then login, phone_error and phone_label.
    missingId: {
      id = R.id.countries;
      // findChildViewById is generic, so a view found with this id but of a different class fails
      // with ClassCastException at this assignment rather than returning null.
      SelectableSpinner countries = ViewBindings.findChildViewById(rootView, id);
      if (countries == null) {
        break missingId;
      }

      id = R.id.country_names;
      SelectableSpinner countryNames = ViewBindings.findChildViewById(rootView, id);
      if (countryNames == null) {
        break missingId;
      }

      id = R.id.login;
      MonitoringEditText login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.phone_error;
      TextView phoneError = ViewBindings.findChildViewById(rootView, id);
      if (phoneError == null) {
        break missingId;
      }

      id = R.id.phone_label;
      AppCompatTextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout; the cast throws for any other root type.
      return new ViewPhoneInputBinding((LinearLayout) rootView, countries, countryNames, login,
          phoneError, phoneLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
