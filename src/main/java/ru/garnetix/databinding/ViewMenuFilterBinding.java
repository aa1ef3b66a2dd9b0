/*
 * Exposes the filter icon ImageView and badge TextView of R.layout.view_menu_filter, whose root is
 * a RelativeLayout. A binding is created through inflate or bind. bind finds ivFilterIcon and then
 * tvBadge by id. It throws NullPointerException naming the first one missing, otherwise it returns
 * a binding holding both.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ViewMenuFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFilterIcon;

  @NonNull
  public final TextView tvBadge;

  private ViewMenuFilterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFilterIcon,
      @NonNull TextView tvBadge) {
    this.rootView = rootView;
    this.ivFilterIcon = ivFilterIcon;
    this.tvBadge = tvBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static ViewMenuFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_menu_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuFilterBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.ivFilterIcon;
      ImageView ivFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterIcon == null) {
        break missingId;
      }

      // Reached only when ivFilterIcon was found. If both views are missing, the message names
      // ivFilterIcon, never tvBadge.
      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      return new ViewMenuFilterBinding((RelativeLayout) rootView, ivFilterIcon, tvBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
