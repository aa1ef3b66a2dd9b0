/*
 * Binds the pager_item_company_discount layout, whose root is a RelativeLayout, to eight typed
 * child references. These include an inner CardView and an icon of the project's RoundedImageView
 * type. inflate builds the tree unattached and hands its root to bind. bind looks up each child in
 * declaration order and throws a NullPointerException naming the first id that is absent. A
 * binding is created only after every lookup returns a view, so none of its fields is null.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.view.RoundedImageView;

public final class PagerItemCompanyDiscountBinding implements ViewBinding {
  /**
   * Root RelativeLayout. It is separate from cardView, which is a child found by id, not the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout discountArea;

  @NonNull
  public final RoundedImageView discountIcon;

  @NonNull
  public final TextView discountName;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView viewedCount;

  @NonNull
  public final View whiteSeparator;

  private PagerItemCompanyDiscountBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull RelativeLayout discountArea,
      @NonNull RoundedImageView discountIcon, @NonNull TextView discountName,
      @NonNull TextView discountValue, @NonNull TextView endDate, @NonNull TextView viewedCount,
      @NonNull View whiteSeparator) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.discountArea = discountArea;
    this.discountIcon = discountIcon;
    this.discountName = discountName;
    this.discountValue = discountValue;
    this.endDate = endDate;
    this.viewedCount = viewedCount;
    this.whiteSeparator = whiteSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemCompanyDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemCompanyDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root. The caller's
    // attachToParent is honored afterwards through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.pager_item_company_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemCompanyDiscountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Lookups run from card_view to white_separator, each setting id first. The first null exits
    // the block with id still naming that view, and later views are not checked. For example, a
    // layout lacking only end_date reports end_date after the first five lookups succeed.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.discount_area;
      RelativeLayout discountArea = ViewBindings.findChildViewById(rootView, id);
      if (discountArea == null) {
        break missingId;
      }

      id = R.id.discount_icon;
      // The view with this id must be a RoundedImageView. The generic lookup's implicit cast
      // throws ClassCastException for any other type.
      RoundedImageView discountIcon = ViewBindings.findChildViewById(rootView, id);
      if (discountIcon == null) {
        break missingId;
      }

      id = R.id.discount_name;
      TextView discountName = ViewBindings.findChildViewById(rootView, id);
      if (discountName == null) {
        break missingId;
      }

      id = R.id.discount_value;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.viewed_count;
      TextView viewedCount = ViewBindings.findChildViewById(rootView, id);
      if (viewedCount == null) {
        break missingId;
      }

      id = R.id.white_separator;
      View whiteSeparator = ViewBindings.findChildViewById(rootView, id);
      if (whiteSeparator == null) {
        break missingId;
      }

      // Constructed only when all eight children exist. The root is cast to RelativeLayout, which
      // throws if the layout root differs.
      return new PagerItemCompanyDiscountBinding((RelativeLayout) rootView, cardView, discountArea,
          discountIcon, discountName, discountValue, endDate, viewedCount, whiteSeparator);
    }
    // Converts the id from the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
