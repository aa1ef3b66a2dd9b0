/*
 * Gives typed access to the seven children of the pager_item_company_certificate layout, rooted in
 * a CardView: two ImageViews and five TextViews. inflate builds the tree without attaching it and
 * passes the root to bind. bind resolves each child by id in declaration order and throws a
 * NullPointerException naming the first one not found. The constructor runs only once all seven
 * exist, so the fields are never null.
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

public final class PagerItemCompanyCertificateBinding implements ViewBinding {
  /**
   * Root CardView. It is private and exposed through getRoot with its concrete type, so the caller
   * can add it to a pager or list.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView certificateItemBackground;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final ImageView ivDark;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsedFor;

  private PagerItemCompanyCertificateBinding(@NonNull CardView rootView,
      @NonNull ImageView certificateItemBackground, @NonNull TextView discountValue,
      @NonNull ImageView ivDark, @NonNull TextView tvDate, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle, @NonNull TextView tvUsedFor) {
    this.rootView = rootView;
    this.certificateItemBackground = certificateItemBackground;
    this.discountValue = discountValue;
    this.ivDark = ivDark;
    this.tvDate = tvDate;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUsedFor = tvUsedFor;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemCompanyCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemCompanyCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here whatever the caller passes, so the inflater returns the CardView root.
    // When attachToParent is true the root is added afterwards, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.pager_item_company_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemCompanyCertificateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Each block sets id, looks up the view and breaks out on null. Because id is assigned first,
    // the error path always knows which lookup failed. For example, a layout lacking tvDate and
    // tvTitle reports tvDate, which comes earlier.
    missingId: {
      id = R.id.certificate_item_background;
      ImageView certificateItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (certificateItemBackground == null) {
        break missingId;
      }

      id = R.id.discount_value;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.ivDark;
      // The generic lookup is assigned to ImageView, so a view with this id of another type throws
      // ClassCastException here instead of the missing-view error.
      ImageView ivDark = ViewBindings.findChildViewById(rootView, id);
      if (ivDark == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUsedFor;
      TextView tvUsedFor = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedFor == null) {
        break missingId;
      }

      // Only reached after all seven lookups succeed. The cast to CardView fails if the layout
      // root has another type.
      return new PagerItemCompanyCertificateBinding((CardView) rootView, certificateItemBackground,
          discountValue, ivDark, tvDate, tvPrice, tvTitle, tvUsedFor);
    }
    // The id left by the failed lookup is resolved to its resource name to make the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
