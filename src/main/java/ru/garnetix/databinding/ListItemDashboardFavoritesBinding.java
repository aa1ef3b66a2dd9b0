/*
 * Binds the dashboard favorites list item, whose root is a RelativeLayout. Either inflate overload
 * builds the views from the layout resource and calls bind. bind looks up five children in a fixed
 * order: a CardView, two image views, a text view and a RelativeLayout. It then returns a holder
 * whose public final fields hold them.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemDashboardFavoritesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Must be a CardView or subclass in the layout; other classes make the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final CardView cvIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView name;

  /**
   * Typed as RelativeLayout, so the rlIcon id must sit on a RelativeLayout in the layout.
   */
  @NonNull
  public final RelativeLayout rlIcon;

  /**
   * Private, so a holder cannot exist with an unchecked child; bind is the sole caller.
   */
  private ListItemDashboardFavoritesBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvIcon, @NonNull ImageView icon, @NonNull ImageView ivVip,
      @NonNull TextView name, @NonNull RelativeLayout rlIcon) {
    this.rootView = rootView;
    this.cvIcon = cvIcon;
    this.icon = icon;
    this.ivVip = ivVip;
    this.name = name;
    this.rlIcon = rlIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same RelativeLayout passed to bind, with no extra lookup.
    return rootView;
  }

  @NonNull
  public static ListItemDashboardFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so layout_ attributes on the root get no container to
    // build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDashboardFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches it, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_dashboard_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDashboardFavoritesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Checks run from cvIcon to rlIcon. With icon and rlIcon both absent, only icon is named,
    // since its check ends the search first.
    missingId: {
      CardView cvIcon = ViewBindings.findChildViewById(rootView, R.id.cvIcon);
      if (cvIcon == null) {
        id = R.id.cvIcon;
        break missingId;
      }
      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }
      ImageView ivVip = ViewBindings.findChildViewById(rootView, R.id.ivVip);
      if (ivVip == null) {
        id = R.id.ivVip;
        break missingId;
      }
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }
      RelativeLayout rlIcon = ViewBindings.findChildViewById(rootView, R.id.rlIcon);
      if (rlIcon == null) {
        id = R.id.rlIcon;
        break missingId;
      }
      // Runs only when all five views were found; the root must be a RelativeLayout or this cast
      // throws.
      return new ListItemDashboardFavoritesBinding((RelativeLayout) rootView, cvIcon, icon, ivVip,
          name, rlIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the missing id as package:id/entry, the form that getResourceName returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
