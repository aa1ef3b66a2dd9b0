/*
 * Binds the company list item used on the map screen. inflate builds the view tree from its layout
 * resource and hands it to bind. bind resolves thirteen children in declaration order: three text
 * views used as buttons, three image views, a LinearLayout, five more text views and a CardView.
 * It then wraps them with the RelativeLayout root in a holder whose fields are public and final.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemCompanyMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnBook;

  @NonNull
  public final TextView btnMessage;

  @NonNull
  public final TextView btnRoute;

  @NonNull
  public final ImageView ivAwards;

  @NonNull
  public final ImageView ivCompanyIcon;

  @NonNull
  public final ImageView ivVip;

  /**
   * Declared as LinearLayout, so the view with id rlStatutes must be a LinearLayout or subclass; a
   * different class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout rlStatutes;

  @NonNull
  public final TextView tvCompanyAddress;

  @NonNull
  public final TextView tvCompanyCategories;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvRating;

  /**
   * A CardView, so the layout must declare the vPremium id on a CardView or subclass.
   */
  @NonNull
  public final CardView vPremium;

  /**
   * Private; bind is the only caller and passes every child only after its null check.
   */
  private ListItemCompanyMapBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnBook, @NonNull TextView btnMessage, @NonNull TextView btnRoute,
      @NonNull ImageView ivAwards, @NonNull ImageView ivCompanyIcon, @NonNull ImageView ivVip,
      @NonNull LinearLayout rlStatutes, @NonNull TextView tvCompanyAddress,
      @NonNull TextView tvCompanyCategories, @NonNull TextView tvCompanyName,
      @NonNull TextView tvDistance, @NonNull TextView tvRating, @NonNull CardView vPremium) {
    this.rootView = rootView;
    this.btnBook = btnBook;
    this.btnMessage = btnMessage;
    this.btnRoute = btnRoute;
    this.ivAwards = ivAwards;
    this.ivCompanyIcon = ivCompanyIcon;
    this.ivVip = ivVip;
    this.rlStatutes = rlStatutes;
    this.tvCompanyAddress = tvCompanyAddress;
    this.tvCompanyCategories = tvCompanyCategories;
    this.tvCompanyName = tvCompanyName;
    this.tvDistance = tvDistance;
    this.tvRating = tvRating;
    this.vPremium = vPremium;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The RelativeLayout given to bind, returned as is.
    return rootView;
  }

  @NonNull
  public static ListItemCompanyMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCompanyMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attachment happens only through the explicit addView
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_company_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree inflated from this layout, for example one a RecyclerView holder
   * already holds, without inflating again.
   */
  @NonNull
  public static ListItemCompanyMapBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The search stops at the first absent child. With btnRoute and tvRating both missing, the
    // error names btnRoute, since its check comes third and ends the block.
    missingId: {
      TextView btnBook = ViewBindings.findChildViewById(rootView, R.id.btnBook);
      if (btnBook == null) {
        id = R.id.btnBook;
        break missingId;
      }
      TextView btnMessage = ViewBindings.findChildViewById(rootView, R.id.btnMessage);
      if (btnMessage == null) {
        id = R.id.btnMessage;
        break missingId;
      }
      TextView btnRoute = ViewBindings.findChildViewById(rootView, R.id.btnRoute);
      if (btnRoute == null) {
        id = R.id.btnRoute;
        break missingId;
      }
      ImageView ivAwards = ViewBindings.findChildViewById(rootView, R.id.ivAwards);
      if (ivAwards == null) {
        id = R.id.ivAwards;
        break missingId;
      }
      ImageView ivCompanyIcon = ViewBindings.findChildViewById(rootView, R.id.ivCompanyIcon);
      if (ivCompanyIcon == null) {
        id = R.id.ivCompanyIcon;
        break missingId;
      }
      ImageView ivVip = ViewBindings.findChildViewById(rootView, R.id.ivVip);
      if (ivVip == null) {
        id = R.id.ivVip;
        break missingId;
      }
      // findChildViewById is generic, so the returned view is cast to the type of the local; this
      // is where a class mismatch for rlStatutes would surface.
      LinearLayout rlStatutes = ViewBindings.findChildViewById(rootView, R.id.rlStatutes);
      if (rlStatutes == null) {
        id = R.id.rlStatutes;
        break missingId;
      }
      TextView tvCompanyAddress = ViewBindings.findChildViewById(rootView, R.id.tvCompanyAddress);
      if (tvCompanyAddress == null) {
        id = R.id.tvCompanyAddress;
        break missingId;
      }
      TextView tvCompanyCategories = ViewBindings.findChildViewById(rootView, R.id.tvCompanyCategories);
      if (tvCompanyCategories == null) {
        id = R.id.tvCompanyCategories;
        break missingId;
      }
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, R.id.tvCompanyName);
      if (tvCompanyName == null) {
        id = R.id.tvCompanyName;
        break missingId;
      }
      TextView tvDistance = ViewBindings.findChildViewById(rootView, R.id.tvDistance);
      if (tvDistance == null) {
        id = R.id.tvDistance;
        break missingId;
      }
      TextView tvRating = ViewBindings.findChildViewById(rootView, R.id.tvRating);
      if (tvRating == null) {
        id = R.id.tvRating;
        break missingId;
      }
      CardView vPremium = ViewBindings.findChildViewById(rootView, R.id.vPremium);
      if (vPremium == null) {
        id = R.id.vPremium;
        break missingId;
      }
      // Runs only when all thirteen checks passed; the root must be a RelativeLayout or the cast
      // throws.
      return new ListItemCompanyMapBinding((RelativeLayout) rootView, btnBook, btnMessage,
          btnRoute, ivAwards, ivCompanyIcon, ivVip, rlStatutes, tvCompanyAddress,
          tvCompanyCategories, tvCompanyName, tvDistance, tvRating, vPremium);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the id as package:id/entry, so the message points at the exact layout id to restore.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
