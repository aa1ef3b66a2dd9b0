/*
 * Binds the children of the list_item_discount layout to typed final fields, so callers reach each
 * view without repeated lookups. Either inflate overload builds the layout and passes its root to
 * bind. bind can also be called on a view inflated elsewhere; it resolves each required child by
 * id in a fixed order and only then calls the private constructor. A missing child stops binding
 * with a NullPointerException that names the first absent id.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemDiscountBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind passes the same object again as cardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView bookCard;

  /**
   * Not looked up by id: bind stores the root itself here, cast to CardView, so this field can
   * never cause the missing-view error.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView categories;

  @NonNull
  public final TextView companyAddress;

  @NonNull
  public final ImageView companyIcon;

  @NonNull
  public final LinearLayout companyInfo;

  @NonNull
  public final ConstraintLayout companyInfoContainer;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final ConstraintLayout containerConstraint;

  @NonNull
  public final TextView date;

  @NonNull
  public final CardView dateCard;

  @NonNull
  public final CardView discountCard;

  @NonNull
  public final TextView discountName;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final View halfGradient;

  @NonNull
  public final Guideline halfGuideline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView viewedCount;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private ListItemDiscountBinding(@NonNull CardView rootView, @NonNull CardView bookCard,
      @NonNull CardView cardView, @NonNull TextView categories, @NonNull TextView companyAddress,
      @NonNull ImageView companyIcon, @NonNull LinearLayout companyInfo,
      @NonNull ConstraintLayout companyInfoContainer, @NonNull TextView companyName,
      @NonNull ConstraintLayout containerConstraint, @NonNull TextView date,
      @NonNull CardView dateCard, @NonNull CardView discountCard, @NonNull TextView discountName,
      @NonNull TextView discountValue, @NonNull View halfGradient, @NonNull Guideline halfGuideline,
      @NonNull ImageView icon, @NonNull TextView viewedCount) {
    this.rootView = rootView;
    this.bookCard = bookCard;
    this.cardView = cardView;
    this.categories = categories;
    this.companyAddress = companyAddress;
    this.companyIcon = companyIcon;
    this.companyInfo = companyInfo;
    this.companyInfoContainer = companyInfoContainer;
    this.companyName = companyName;
    this.containerConstraint = containerConstraint;
    this.date = date;
    this.dateCard = dateCard;
    this.discountCard = discountCard;
    this.discountName = discountName;
    this.discountValue = discountValue;
    this.halfGradient = halfGradient;
    this.halfGuideline = halfGuideline;
    this.icon = icon;
    this.viewedCount = viewedCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static ListItemDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind needs. The parent, when given, still supplies layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.list_item_discount, parent, false);
    // Attaching needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDiscountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before searching, so when a check breaks out of this block id still holds
    // the one that failed. If several views are missing, only the first in this order is reported,
    // starting with book_card.
    missingId: {
      id = R.id.book_card;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when no descendant has the id. Assigning the result to a typed local throws
      // ClassCastException if the view found is of another type.
      CardView bookCard = ViewBindings.findChildViewById(rootView, id);
      if (bookCard == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root of another type fails here with
      // ClassCastException, not with the missing-id message.
      CardView cardView = (CardView) rootView;

      id = R.id.categories;
      TextView categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.company_address;
      TextView companyAddress = ViewBindings.findChildViewById(rootView, id);
      if (companyAddress == null) {
        break missingId;
      }

      id = R.id.company_icon;
      ImageView companyIcon = ViewBindings.findChildViewById(rootView, id);
      if (companyIcon == null) {
        break missingId;
      }

      id = R.id.company_info;
      LinearLayout companyInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyInfo == null) {
        break missingId;
      }

      id = R.id.company_info_container;
      ConstraintLayout companyInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (companyInfoContainer == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.container_constraint;
      ConstraintLayout containerConstraint = ViewBindings.findChildViewById(rootView, id);
      if (containerConstraint == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_card;
      CardView dateCard = ViewBindings.findChildViewById(rootView, id);
      if (dateCard == null) {
        break missingId;
      }

      id = R.id.discount_card;
      CardView discountCard = ViewBindings.findChildViewById(rootView, id);
      if (discountCard == null) {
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

      id = R.id.half_gradient;
      View halfGradient = ViewBindings.findChildViewById(rootView, id);
      if (halfGradient == null) {
        break missingId;
      }

      id = R.id.half_guideline;
      Guideline halfGuideline = ViewBindings.findChildViewById(rootView, id);
      if (halfGuideline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.viewed_count;
      TextView viewedCount = ViewBindings.findChildViewById(rootView, id);
      if (viewedCount == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. rootView is passed twice, as the private
      // root and as the public cardView.
      return new ListItemDiscountBinding((CardView) rootView, bookCard, cardView, categories,
          companyAddress, companyIcon, companyInfo, companyInfoContainer, companyName,
          containerConstraint, date, dateCard, discountCard, discountName, discountValue,
          halfGradient, halfGuideline, icon, viewedCount);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message shows which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
