/*
 * Binds one row of a multi-choice filter list: an image view used as the check mark and a name
 * text, inside a LinearLayout root. The one-argument inflate passes no parent to the
 * three-argument one, which inflates list_item_service_filter and attaches it only when asked. It
 * then hands the root to bind, where the check image is looked up before the name.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the list_item_service_filter layout, one choice of a multi-choice filter.
 */
public final class ListItemServiceFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is an ImageView rather than a CheckBox, so it keeps no checked state of its own.
   */
  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final TextView tvName;

  private ListItemServiceFilterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheckbox, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivCheckbox = ivCheckbox;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemServiceFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemServiceFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets bind receive the row's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.list_item_service_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static ListItemServiceFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_checkbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ListItemServiceFilterBinding((LinearLayout) rootView, ivCheckbox, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
