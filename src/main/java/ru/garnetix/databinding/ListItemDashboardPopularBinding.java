/*
 * Binds the card list-item layout that shows a place with address, distance, icon, award and VIP
 * images, name and rating, and gives typed references to those views. The inflate overloads build
 * the layout and hand its root to bind. bind resolves nine children by id in a fixed order, takes
 * the card reference from the root itself, and throws on the first child it cannot find. The
 * object keeps nothing but these final view references.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.view.QuadImageView;

public final class ListItemDashboardPopularBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView address;

  /**
   * This is the same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView distance;

  /**
   * Typed as the app's own QuadImageView, so the view with this id in the layout must be that
   * class.
   */
  @NonNull
  public final QuadImageView icon;

  @NonNull
  public final ImageView ivAwards;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView rating;

  @NonNull
  public final RelativeLayout ratingArea;

  @NonNull
  public final RatingBar ratingBar;

  private ListItemDashboardPopularBinding(@NonNull CardView rootView, @NonNull TextView address,
      @NonNull CardView card, @NonNull TextView distance, @NonNull QuadImageView icon,
      @NonNull ImageView ivAwards, @NonNull ImageView ivVip, @NonNull TextView name,
      @NonNull TextView rating, @NonNull RelativeLayout ratingArea, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.address = address;
    this.card = card;
    this.distance = distance;
    this.icon = icon;
    this.ivAwards = ivAwards;
    this.ivVip = ivVip;
    this.name = name;
    this.rating = rating;
    this.ratingArea = ratingArea;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDashboardPopularBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDashboardPopularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only with attachToRoot false, and attaching is done
    // separately. The result of inflate is therefore the card root, never the parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_dashboard_popular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDashboardPopularBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break out of this block leaves id holding the missing view,
    // and the exception below names that view. Lookups run in this order, and later ones are
    // skipped once one fails.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      // No lookup is done for card; the root cast doubles as this field, so a missing card id can
      // never be reported.
      CardView card = (CardView) rootView;

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.icon;
      QuadImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivAwards;
      ImageView ivAwards = ViewBindings.findChildViewById(rootView, id);
      if (ivAwards == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_area;
      RelativeLayout ratingArea = ViewBindings.findChildViewById(rootView, id);
      if (ratingArea == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      return new ListItemDashboardPopularBinding((CardView) rootView, address, card, distance, icon,
          ivAwards, ivVip, name, rating, ratingArea, ratingBar);
    }
    // Turns the numeric id into its resource name for the message, e.g. a missing rating bar is
    // reported by the rating_bar resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
