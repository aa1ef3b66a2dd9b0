/*
 * Gives typed access to the eight named children of the list_item_worker_service layout, whose
 * root is a RelativeLayout. inflate creates the tree detached from any parent and passes its root
 * to bind. bind resolves the children in the same order the fields are declared and throws on the
 * first id it cannot find. Construction happens only once every lookup has returned a view, so a
 * returned binding never holds a null field.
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

public final class ListItemWorkerServiceBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot already typed as RelativeLayout. It is the view an
   * adapter or container adds to its hierarchy.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cost;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final ImageView workerIcon;

  @NonNull
  public final LinearLayout workerInfo;

  @NonNull
  public final RelativeLayout workerItemLayout;

  @NonNull
  public final TextView workerSpecialization;

  private ListItemWorkerServiceBinding(@NonNull RelativeLayout rootView, @NonNull TextView cost,
      @NonNull View separator, @NonNull TextView time, @NonNull TextView tvWorkerName,
      @NonNull ImageView workerIcon, @NonNull LinearLayout workerInfo,
      @NonNull RelativeLayout workerItemLayout, @NonNull TextView workerSpecialization) {
    this.rootView = rootView;
    this.cost = cost;
    this.separator = separator;
    this.time = time;
    this.tvWorkerName = tvWorkerName;
    this.workerIcon = workerIcon;
    this.workerInfo = workerInfo;
    this.workerItemLayout = workerItemLayout;
    this.workerSpecialization = workerSpecialization;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWorkerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until something later adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWorkerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout root itself. Attaching
    // is then done by hand only when asked, so bind always receives the item root, never the
    // parent.
    View root = inflater.inflate(R.layout.list_item_worker_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWorkerServiceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // A labeled block stands in for eight nested ifs. Any failed lookup jumps past the return to
    // the error code, and id still holds the value set just before that lookup. For example, if
    // time and cost are both absent, the exception names cost, because cost is looked up first.
    missingId: {
      id = R.id.cost;
      TextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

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

      id = R.id.worker_info;
      LinearLayout workerInfo = ViewBindings.findChildViewById(rootView, id);
      if (workerInfo == null) {
        break missingId;
      }

      id = R.id.worker_item_layout;
      RelativeLayout workerItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (workerItemLayout == null) {
        break missingId;
      }

      id = R.id.worker_specialization;
      TextView workerSpecialization = ViewBindings.findChildViewById(rootView, id);
      if (workerSpecialization == null) {
        break missingId;
      }

      // The root must really be a RelativeLayout, or this cast throws ClassCastException instead
      // of returning a binding.
      return new ListItemWorkerServiceBinding((RelativeLayout) rootView, cost, separator, time,
          tvWorkerName, workerIcon, workerInfo, workerItemLayout, workerSpecialization);
    }
    // Converts the numeric id into its full resource name so the exception message identifies the
    // view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
