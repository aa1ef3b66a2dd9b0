/*
 * Binds the spinner_item layout, a RelativeLayout root with two required children: a separator
 * View and a TextView. inflate creates the root and passes it to bind. bind looks up the children
 * in a fixed order and stops at the first one not found, throwing with that view's resource name,
 * so a binding exists only when both views are present.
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

public final class SpinnerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView spinnerItem;

  private SpinnerItemBinding(@NonNull final RelativeLayout rootView, @NonNull final View separator,
      @NonNull final TextView spinnerItem) {
    this.rootView = rootView;
    this.separator = separator;
    this.spinnerItem = spinnerItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return SpinnerItemBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to the parent below just when
    // attachToParent is true, and a null parent in that case throws NullPointerException.
    final View root = inflater.inflate(R.layout.spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SpinnerItemBinding.bind(root);
  }

  @NonNull
  public static SpinnerItemBinding bind(@NonNull final View rootView) {
    // Each lookup first stores its ID in id, so after a break id names the view that was missing.
    int id;
    missingId: {
      id = R.id.separator;
      final View separator = ViewBindings.findChildViewById(rootView, id);
      // If the separator is missing, the spinner_item lookup is never tried and the error names
      // separator.
      if (separator == null) {
        break missingId;
      }

      id = R.id.spinner_item;
      final TextView spinnerItem = ViewBindings.findChildViewById(rootView, id);
      if (spinnerItem == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new SpinnerItemBinding((RelativeLayout) rootView, separator, spinnerItem);
    }
    // Only a break reaches this point, and id still holds the ID of the failed lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
