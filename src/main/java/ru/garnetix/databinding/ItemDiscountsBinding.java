/*
 * Wraps the discount row layout, whose RelativeLayout root holds an image, discount and name text
 * views, and a separator view. Both inflate overloads converge on bind, which collects the four
 * children by id and throws as soon as one is absent. The root is cast rather than looked up, so a
 * root that is not a RelativeLayout fails with a ClassCastException only after all four lookups
 * succeed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ItemDiscountsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as a plain View, so any widget with the view_separator id satisfies the lookup.
   */
  @NonNull
  public final View viewSeparator;

  private ItemDiscountsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImage,
      @NonNull TextView tvDiscount, @NonNull TextView tvName, @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvDiscount = tvDiscount;
    this.tvName = tvName;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_discounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscountsBinding bind(@NonNull View rootView) {
    // The id variable outlives the labelled block: whichever lookup breaks out leaves its id here
    // for getResourceName to turn into the name shown in the error.
    int id;
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_separator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the cast of rootView happens here, after
      // them.
      return new ItemDiscountsBinding((RelativeLayout) rootView, ivImage, tvDiscount, tvName,
          viewSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
