/*
 * Binds a list item whose root is a RelativeLayout holding one required RecyclerView. inflate
 * builds the layout, optionally attaches it to a parent, and passes the root to bind. bind either
 * returns the binding or throws naming the RecyclerView's resource ID.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvServices;

  private ListItemCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvServices) {
    this.rootView = rootView;
    this.rvServices = rvServices;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent, so the root gets no parent layout parameters and is never attached.
   */
  @NonNull
  public static ListItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here, so the returned view is the new root.
    // addView then attaches it when asked, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCategoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // With one required child, the failure branch can only ever report rvServices.
    missingId: {
      id = R.id.rvServices;
      RecyclerView rvServices = ViewBindings.findChildViewById(rootView, id);
      if (rvServices == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a missing rvServices is reported before a wrong
      // root type would surface as ClassCastException.
      return new ListItemCategoryBinding((RelativeLayout) rootView, rvServices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
