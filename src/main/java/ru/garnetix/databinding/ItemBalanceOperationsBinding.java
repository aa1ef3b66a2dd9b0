/*
 * Holds typed references to the card, date, description and sum views of the balance-operation row
 * layout. Callers either inflate the layout through one of the two inflate overloads or pass an
 * existing root to bind. Both paths end in bind, which finds each child by id, stops at the first
 * one that is absent, and hands the found views to the private constructor.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ItemBalanceOperationsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child.
   */
  @NonNull
  public final CardView cvRoot;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSum;

  private ItemBalanceOperationsBinding(@NonNull CardView rootView, @NonNull CardView cvRoot,
      @NonNull TextView tvDate, @NonNull TextView tvDescription, @NonNull TextView tvSum) {
    this.rootView = rootView;
    this.cvRoot = cvRoot;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvSum = tvSum;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBalanceOperationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater but never lets it attach, then attaches manually. When
   * attachToParent is true, parent must be non-null or addView throws.
   */
  @NonNull
  public static ItemBalanceOperationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_balance_operations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBalanceOperationsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so that, after a break, the exception names the
    // absent view. For example, if only tv_sum is missing, the message carries the resource name
    // of tv_sum.
    int id;
    missingId: {
      CardView cvRoot = (CardView) rootView;

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_sum;
      TextView tvSum = ViewBindings.findChildViewById(rootView, id);
      if (tvSum == null) {
        break missingId;
      }

      return new ItemBalanceOperationsBinding((CardView) rootView, cvRoot, tvDate, tvDescription,
          tvSum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
