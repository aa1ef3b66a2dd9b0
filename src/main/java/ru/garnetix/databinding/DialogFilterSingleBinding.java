/*
 * Wraps the views of the dialog_filter_single layout. inflate builds the layout and hands its root
 * to bind. bind finds the choice list and the title by id and returns them with the root, or
 * throws naming the first one that is absent.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

/**
 * Views of dialog_filter_single: the filter title and its single-choice list.
 */
public final class DialogFilterSingleBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvTitle;

  private DialogFilterSingleBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvItems, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvItems = rvItems;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // A root inflated this way has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent even though the root is added to it only below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_filter_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterSingleBinding bind(@NonNull View rootView) {
    // The first view that is missing is reported by its resource name.
    int id;
    // rvItems is looked up before tvTitle. When the block is left, id holds whichever lookup
    // failed.
    missingId: {
      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView.
      return new DialogFilterSingleBinding((NestedScrollView) rootView, rvItems, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
