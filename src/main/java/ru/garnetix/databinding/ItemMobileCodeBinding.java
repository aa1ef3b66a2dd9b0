/*
 * Holds the code and name text views of a row whose root is a LinearLayout. inflate produces the
 * view tree, and bind pulls the two children out by id, throwing a NullPointerException that names
 * the first one missing.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ItemMobileCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvName;

  private ItemMobileCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCode,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvCode = tvCode;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMobileCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches manually when asked, then delegates lookup to bind. A null parent with attachToParent
   * true throws from addView.
   */
  @NonNull
  public static ItemMobileCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mobile_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMobileCodeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the failure path names tv_code when the first lookup fails and
    // tv_name when only the second does.
    int id;
    missingId: {
      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast means a layout whose root is not a LinearLayout fails with a
      // ClassCastException even when both children exist.
      return new ItemMobileCodeBinding((LinearLayout) rootView, tvCode, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
