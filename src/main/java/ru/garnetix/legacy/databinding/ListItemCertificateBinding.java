/*
 * Binds one certificate card: a CardView root, two image views that may be absent and four
 * required text views for company name, rating, discount and price. The inflate overloads inflate
 * list_item_certificate unattached and attach it only on request. They then call bind, which
 * fetches each child by id and stops at the first missing required one.
 */
package ru.garnetix.legacy.databinding;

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

import ru.garnetix.legacy.R;

/**
 * Views of the list_item_certificate layout, one certificate of the city catalog.
 */
public final class ListItemCertificateBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Nullable because bind accepts a layout without this view, so callers must check it before use,
   * as with companyImage.
   */
  @Nullable
  public final ImageView backgroundImage;

  @Nullable
  public final ImageView companyImage;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvCompanyRating;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvPrice;

  private ListItemCertificateBinding(@NonNull CardView rootView,
      @Nullable ImageView backgroundImage, @Nullable ImageView companyImage,
      @NonNull TextView tvCompanyName, @NonNull TextView tvCompanyRating,
      @NonNull TextView tvDiscount, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.companyImage = companyImage;
    this.tvCompanyName = tvCompanyName;
    this.tvCompanyRating = tvCompanyRating;
    this.tvDiscount = tvDiscount;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get that parent's layout params, while false leaves the actual
    // add to the check below.
    View root = inflater.inflate(R.layout.list_item_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static ListItemCertificateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two image lookups set no id and never break out, so a layout lacking them still binds
      // with null fields.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, R.id.background_image);

      ImageView companyImage = ViewBindings.findChildViewById(rootView, R.id.company_image);

      // From here id is reset before each required lookup, so the error path reports exactly the
      // view that was null. For example, a layout missing only tv_discount passes the name and
      // rating checks, then breaks out with id equal to R.id.tv_discount.
      id = R.id.tv_company_name;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_company_rating;
      TextView tvCompanyRating = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyRating == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new ListItemCertificateBinding((CardView) rootView, backgroundImage, companyImage,
          tvCompanyName, tvCompanyRating, tvDiscount, tvPrice);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
