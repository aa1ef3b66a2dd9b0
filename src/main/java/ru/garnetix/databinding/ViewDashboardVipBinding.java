/*
 * Gives typed access to the views of R.layout.view_dashboard_vip: a LinearLayout root with count
 * and title text views and a RecyclerView. Both inflate overloads end in bind. bind checks count,
 * title and vips in that order, stops at the first id with no matching view and throws
 * NullPointerException naming it. Only when all three are found does it build the binding.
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

public final class ViewDashboardVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView vips;

  /**
   * Private, so bind is the only way in, and every field is known to be non-null once the binding
   * is constructed.
   */
  private ViewDashboardVipBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
      @NonNull TextView title, @NonNull RecyclerView vips) {
    this.rootView = rootView;
    this.count = count;
    this.title = title;
    this.vips = vips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDashboardVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDashboardVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout parameters suited to parent without
    // attaching it yet; attachment is decided by the flag below.
    View root = inflater.inflate(R.layout.view_dashboard_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDashboardVipBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Checked last. If count and title exist but vips does not, id still equals R.id.vips when
      // the block is left.
      id = R.id.vips;
      RecyclerView vips = ViewBindings.findChildViewById(rootView, id);
      if (vips == null) {
        break missingId;
      }

      return new ViewDashboardVipBinding((LinearLayout) rootView, count, title, vips);
    }
    // The message carries the full resource name, e.g. "ru.garnetix:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
