/*
 * Binds the list_item_no_city layout: a LinearLayout root with a RelativeLayout exposed as
 * listItemNoCityWriteButton and a TextView named message. The inflate overloads create the tree
 * and call bind. bind resolves both children in that order and throws a NullPointerException with
 * the resource name of the first one absent. bind can also wrap a view inflated elsewhere,
 * provided its root is a LinearLayout.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemNoCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RelativeLayout to match the lookup in bind; changing this view's type in the layout
   * needs a matching change in both places.
   */
  @NonNull
  public final RelativeLayout listItemNoCityWriteButton;

  @NonNull
  public final TextView message;

  private ListItemNoCityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout listItemNoCityWriteButton, @NonNull TextView message) {
    this.rootView = rootView;
    this.listItemNoCityWriteButton = listItemNoCityWriteButton;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNoCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNoCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_no_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNoCityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If this first lookup fails, message is never searched and the error names
      // list_item_no_city_write_button.
      id = R.id.list_item_no_city_write_button;
      RelativeLayout listItemNoCityWriteButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemNoCityWriteButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new ListItemNoCityBinding((LinearLayout) rootView, listItemNoCityWriteButton, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
