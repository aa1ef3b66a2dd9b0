/*
 * Binds a dialog-category list item, a RelativeLayout root with a single category TextView, to a
 * typed reference. inflate builds the layout and calls bind, which finds that one child by id or
 * throws naming the missing id.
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

public final class ListItemDialogCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView category;

  private ListItemDialogCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView category) {
    this.rootView = rootView;
    this.category = category;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDialogCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDialogCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflated root is returned. When attachToParent is true,
    // a non-null parent is needed for the addView that follows.
    View root = inflater.inflate(R.layout.list_item_dialog_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDialogCategoryBinding bind(@NonNull View rootView) {
    // With only one view to find, the lookup throws directly instead of breaking out of a labeled
    // block and building the message afterwards.
    int id = R.id.category;
    TextView category = ViewBindings.findChildViewById(rootView, id);
    if (category == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    // The cast requires the layout root to be a RelativeLayout, or it throws ClassCastException.
    return new ListItemDialogCategoryBinding((RelativeLayout) rootView, category);
  }
}
