/*
 * Binds the select-items layout, rooted at a RelativeLayout, to two TextView children and a
 * RecyclerView. Either inflate overload inflates the layout and calls bind. bind resolves
 * btnClear, btnFilter and items in that order and throws a NullPointerException naming the first
 * absent one. Instances come only from bind, since the constructor is private.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentSelectItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnFilter;

  @NonNull
  public final RecyclerView items;

  /**
   * btnClear and btnFilter share the TextView type, so exchanging them in bind's constructor call
   * would compile yet swap the references.
   */
  private FragmentSelectItemsBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnClear,
      @NonNull TextView btnFilter, @NonNull RecyclerView items) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnFilter = btnFilter;
    this.items = items;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached; a true attachToParent then requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_select_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectItemsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // If only items is missing, both button lookups succeed and id ends at R.id.items, which the
    // message reports.
    missingId: {
      id = R.id.btnClear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      TextView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root is a RelativeLayout.
      return new FragmentSelectItemsBinding((RelativeLayout) rootView, btnClear, btnFilter, items);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
