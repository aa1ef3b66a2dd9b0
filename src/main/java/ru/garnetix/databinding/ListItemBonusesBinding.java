/*
 * Binds a list item layout whose root is a CardView holding three ImageViews and four TextViews.
 * Callers either inflate the layout, optionally adding it to a parent, or hand an existing root to
 * bind. bind resolves every child ID and fails on the first one absent, so a binding only exists
 * with all fields set. The root is also stored as cvRoot, so rootView and cvRoot hold the same
 * CardView.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemBonusesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind fills it by casting the root itself, not by searching for a
   * child with that ID.
   */
  @NonNull
  public final CardView cvRoot;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivDark;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvCashback;

  @NonNull
  public final TextView tvEntry;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  private ListItemBonusesBinding(@NonNull CardView rootView, @NonNull CardView cvRoot,
      @NonNull ImageView ivBackground, @NonNull ImageView ivDark, @NonNull ImageView ivImage,
      @NonNull TextView tvCashback, @NonNull TextView tvEntry, @NonNull TextView tvName,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.cvRoot = cvRoot;
    this.ivBackground = ivBackground;
    this.ivDark = ivDark;
    this.ivImage = ivImage;
    this.tvCashback = tvCashback;
    this.tvEntry = tvEntry;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBonusesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBonusesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the new root rather than the parent, and the addView below does
    // the attaching. The parent still supplies the root's layout parameters. attachToParent true
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_bonuses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBonusesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // break missingId skips the return and lands on the throw, with id still holding the ID that
    // failed. For example, if tv_entry is absent, the lookups for iv_background, iv_dark, iv_image
    // and tv_cashback succeed and the message ends in id/tv_entry.
    missingId: {
      // Taken from the root by cast before any lookup, so a root that is not a CardView throws
      // ClassCastException before any ID check runs.
      CardView cvRoot = (CardView) rootView;
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_dark;
      ImageView ivDark = ViewBindings.findChildViewById(rootView, id);
      if (ivDark == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_cashback;
      TextView tvCashback = ViewBindings.findChildViewById(rootView, id);
      if (tvCashback == null) {
        break missingId;
      }

      id = R.id.tv_entry;
      TextView tvEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvEntry == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new ListItemBonusesBinding((CardView) rootView, cvRoot, ivBackground, ivDark, ivImage,
          tvCashback, tvEntry, tvName, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
