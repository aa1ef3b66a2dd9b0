/*
 * Binds a city row: a LinearLayout root holding the city name text and a separator view. The
 * one-argument inflate delegates to the three-argument one, which inflates list_item_city
 * unattached, adds it to the parent only when asked, and passes the root to bind. bind looks up
 * the name first and then the separator.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the list_item_city layout, one city of a list.
 */
public final class ListItemCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cityName;

  /**
   * Typed as plain View because only the separator's presence is required, not any particular
   * widget class.
   */
  @NonNull
  public final View citySeparator;

  private ListItemCityBinding(@NonNull LinearLayout rootView, @NonNull TextView cityName,
      @NonNull View citySeparator) {
    this.rootView = rootView;
    this.cityName = cityName;
    this.citySeparator = citySeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static ListItemCityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run name first, so if both views are missing the error names city_name.
      id = R.id.city_name;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      id = R.id.city_separator;
      View citySeparator = ViewBindings.findChildViewById(rootView, id);
      if (citySeparator == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ListItemCityBinding((LinearLayout) rootView, cityName, citySeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
