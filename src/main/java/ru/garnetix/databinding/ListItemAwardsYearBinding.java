/*
 * Holds references for the awards-by-year row: count, rating and year texts and a separator, all
 * under a RelativeLayout root. The holder is always built in bind, reached directly or from
 * inflate. bind looks up the four ids in order and builds the holder only if every one is found;
 * otherwise it throws with the resource name of the first missing id.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemAwardsYearBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvYear;

  /**
   * Only needs to be some View with the vSeparator id; no widget type is enforced for it.
   */
  @NonNull
  public final View vSeparator;

  private ListItemAwardsYearBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvCount,
      @NonNull TextView tvRating, @NonNull TextView tvYear, @NonNull View vSeparator) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.tvRating = tvRating;
    this.tvYear = tvYear;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAwardsYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; the root joins parent only through the explicit addView, which
   * needs parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static ListItemAwardsYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_awards_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAwardsYearBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so a break leaves the failing id here. For instance, a layout
    // lacking only tvYear produces a message naming tvYear.
    int id;
    missingId: {
      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tvYear;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      id = R.id.vSeparator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      return new ListItemAwardsYearBinding((RelativeLayout) rootView, tvCount, tvRating, tvYear,
          vSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
