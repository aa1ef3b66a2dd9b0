/*
 * Wraps the list_item_country_without_code layout: a LinearLayout root with one TextView,
 * countryName. inflate builds the layout and hands its root to bind. bind finds the TextView by
 * the country_name id. If the view is missing, bind throws a NullPointerException naming that id
 * rather than returning a binding.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.R;

public final class ListItemCountryWithoutCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryName;

  private ListItemCountryWithoutCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countryName) {
    this.rootView = rootView;
    this.countryName = countryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCountryWithoutCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCountryWithoutCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps the returned view the LinearLayout root that bind casts; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_country_without_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCountryWithoutCodeBinding bind(@NonNull View rootView) {
    TextView countryName = ViewBindings.findChildViewById(rootView, R.id.country_name);
    if (countryName == null) {
      // The id's resource name goes into the message so the missing view can be identified without
      // looking up the number.
      String missingId = rootView.getResources().getResourceName(R.id.country_name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ListItemCountryWithoutCodeBinding((LinearLayout) rootView, countryName);
  }
}
