/*
 * Binds a list item whose RelativeLayout root holds a CardView and a TextView, both required.
 * inflate builds the view tree and defers to bind. bind looks up the two children by ID in order
 * and throws on the first one absent, so a returned binding always has both fields set.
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

public final class ListItemCategoryFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvCategory;

  @NonNull
  public final TextView tvCategory;

  private ListItemCategoryFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvCategory, @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.cvCategory = cvCategory;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root keeps default layout parameters and is not added anywhere.
   */
  @NonNull
  public static ListItemCategoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCategoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false returns the new root, not the parent, and still applies
    // the parent's layout parameters. The addView below attaches it only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_category_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCategoryFilterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run cvCategory first, then tvCategory. If both are absent, the message names
    // cvCategory, because the first break ends the block.
    missingId: {
      id = R.id.cvCategory;
      CardView cvCategory = ViewBindings.findChildViewById(rootView, id);
      if (cvCategory == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both lookups succeed, so a wrong root type
      // shows up as ClassCastException rather than as a missing-ID error.
      return new ListItemCategoryFilterBinding((RelativeLayout) rootView, cvCategory, tvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
