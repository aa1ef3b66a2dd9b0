/*
 * Turns an inflated list_item_worker_icon layout into one object holding typed references to its
 * five named children. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each child by id in a fixed order and stops at the first one it cannot find. A binding
 * is built only after all five lookups succeed, so its public fields are never null.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemWorkerIconBinding implements ViewBinding {
  /**
   * Root of the layout. It stays private and is reached through getRoot, which returns it typed as
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View ivBackground;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final RelativeLayout workerArea;

  @NonNull
  public final ImageView workerIcon;

  @NonNull
  public final TextView workerShortName;

  private ListItemWorkerIconBinding(@NonNull LinearLayout rootView, @NonNull View ivBackground,
      @NonNull TextView tvWorkerName, @NonNull RelativeLayout workerArea,
      @NonNull ImageView workerIcon, @NonNull TextView workerShortName) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.tvWorkerName = tvWorkerName;
    this.workerArea = workerArea;
    this.workerIcon = workerIcon;
    this.workerShortName = workerShortName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWorkerIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWorkerIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so LayoutInflater returns the item root rather
    // than the parent, and that root is what bind needs. The parent only supplies layout params.
    // If attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_worker_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWorkerIconBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Each step sets id before searching, so an early break leaves id naming the absent view. If
    // both ivBackground and worker_icon are missing, ivBackground is reported because it is
    // checked first.
    missingId: {
      id = R.id.ivBackground;
      View ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.tvWorkerName;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.worker_area;
      RelativeLayout workerArea = ViewBindings.findChildViewById(rootView, id);
      if (workerArea == null) {
        break missingId;
      }

      id = R.id.worker_icon;
      ImageView workerIcon = ViewBindings.findChildViewById(rootView, id);
      if (workerIcon == null) {
        break missingId;
      }

      id = R.id.worker_short_name;
      TextView workerShortName = ViewBindings.findChildViewById(rootView, id);
      if (workerShortName == null) {
        break missingId;
      }

      // Binding a tree whose root is not a LinearLayout throws ClassCastException here.
      return new ListItemWorkerIconBinding((LinearLayout) rootView, ivBackground, tvWorkerName,
          workerArea, workerIcon, workerShortName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
