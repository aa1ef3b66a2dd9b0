/*
 * Binds a small worker row from `list_item_simple_worker`: a LinearLayout root holding a name text
 * and an icon. `inflate` builds the tree and calls `bind`. `bind` finds both children by id or
 * throws a NullPointerException naming the first one absent.
 */
package ru.garnetix.databinding;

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

import ru.garnetix.R;

public final class ListItemSimpleWorkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final ImageView workerIcon;

  /**
   * Private; reached only from `bind` once both views are found.
   */
  private ListItemSimpleWorkerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvWorkerName, @NonNull ImageView workerIcon) {
    this.rootView = rootView;
    this.tvWorkerName = tvWorkerName;
    this.workerIcon = workerIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSimpleWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSimpleWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater, only by the `addView` below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_simple_worker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSimpleWorkerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // `tvWorkerName` is checked first. A layout missing both views reports `tvWorkerName`, and
      // `worker_icon` is not searched.
      id = R.id.tvWorkerName;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.worker_icon;
      ImageView workerIcon = ViewBindings.findChildViewById(rootView, id);
      if (workerIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last; another root class throws ClassCastException here.
      return new ListItemSimpleWorkerBinding((LinearLayout) rootView, tvWorkerName, workerIcon);
    }
    // Reached only by a break, with `id` naming the failed lookup in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
