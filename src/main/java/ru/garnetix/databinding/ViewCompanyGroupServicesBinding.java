/*
 * Binds the view_company_group_services layout, a LinearLayout root holding a RecyclerView and
 * three TextViews, all required. inflate creates the root and passes it to bind. bind searches for
 * count, groupServices, more_button and title in turn and throws, naming the first one it cannot
 * find; otherwise it returns a binding over all four, with the root available from getRoot.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ViewCompanyGroupServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final RecyclerView groupServices;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final TextView title;

  private ViewCompanyGroupServicesBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView count, @NonNull final RecyclerView groupServices,
      @NonNull final TextView moreButton, @NonNull final TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.groupServices = groupServices;
    this.moreButton = moreButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCompanyGroupServicesBinding inflate(@NonNull final LayoutInflater inflater) {
    return ViewCompanyGroupServicesBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCompanyGroupServicesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot false with a parent gives the view layout params matched to that parent but
    // leaves it detached; attachToParent true then adds it and needs a non-null parent.
    final View root = inflater.inflate(R.layout.view_company_group_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ViewCompanyGroupServicesBinding.bind(root);
  }

  @NonNull
  public static ViewCompanyGroupServicesBinding bind(@NonNull final View rootView) {
    // id holds the ID of each lookup as it runs, so after a failure it identifies the view that
    // was absent.
    int id;
    missingId: {
      id = R.id.count;
      final TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count != null) {
        id = R.id.groupServices;
        // A null groupServices skips the more_button and title lookups, and the error names
        // groupServices.
        final RecyclerView groupServices = ViewBindings.findChildViewById(rootView, id);
        if (groupServices != null) {
          id = R.id.more_button;
          final TextView moreButton = ViewBindings.findChildViewById(rootView, id);
          if (moreButton != null) {
            id = R.id.title;
            final TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
              // Only reached with all four children found; a root that is not a LinearLayout
              // throws ClassCastException here.
              return new ViewCompanyGroupServicesBinding((LinearLayout) rootView, count, groupServices, moreButton, title);
            }
          }
        }
      }
      // All failed lookups leave the block here; a successful bind has already returned above.
      break missingId;
    }
    // For example, if more_button is absent, id is R.id.more_button and its full resource name
    // ends the exception message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
