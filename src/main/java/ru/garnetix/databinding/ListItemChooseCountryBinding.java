/*
 * Binds the country choice list item. The inflate overloads create the view from its layout
 * resource, and bind looks up the country name text view, so callers reach it through a field
 * instead of repeated lookups.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemChooseCountryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countryName;

  private ListItemChooseCountryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView countryName) {
    this.rootView = rootView;
    this.countryName = countryName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChooseCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's own layout_ attributes get no container to build
    // params from, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChooseCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_choose_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChooseCountryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets a failed lookup skip the return. break jumps straight to the
    // exception code below, with id holding the resource id of the absent view.
    missingId: {
      TextView countryName = ViewBindings.findChildViewById(rootView, R.id.country_name);
      if (countryName == null) {
        id = R.id.country_name;
        break missingId;
      }
      return new ListItemChooseCountryBinding((RelativeLayout) rootView, countryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields a string of the form package:id/entry, so the message names the
    // layout id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
