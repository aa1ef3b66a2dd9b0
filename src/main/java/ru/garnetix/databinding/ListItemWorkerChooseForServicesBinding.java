/*
 * Binds the list_item_worker_choose_for_services layout to ten final typed fields. The CardView
 * root holds name, cost, old cost, time, a drag handle and a RecyclerView of worker icons. inflate
 * creates the tree and hands it to bind. bind finds the ten children in a fixed order and either
 * returns one binding holding them all or throws a NullPointerException naming the first id not
 * found. The RecyclerView field is only a reference; no adapter or layout manager is set here.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemWorkerChooseForServicesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cost;

  @NonNull
  public final RelativeLayout costArea;

  @NonNull
  public final View crossLine;

  @NonNull
  public final ImageView dragButton;

  @NonNull
  public final TextView oldCost;

  @NonNull
  public final RelativeLayout oldCostArea;

  @NonNull
  public final TextView serviceCost;

  @NonNull
  public final TextView serviceTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final RecyclerView workersIcons;

  private ListItemWorkerChooseForServicesBinding(@NonNull CardView rootView,
      @NonNull ImageView cost, @NonNull RelativeLayout costArea, @NonNull View crossLine,
      @NonNull ImageView dragButton, @NonNull TextView oldCost,
      @NonNull RelativeLayout oldCostArea, @NonNull TextView serviceCost,
      @NonNull TextView serviceTime, @NonNull TextView tvName,
      @NonNull RecyclerView workersIcons) {
    this.rootView = rootView;
    this.cost = cost;
    this.costArea = costArea;
    this.crossLine = crossLine;
    this.dragButton = dragButton;
    this.oldCost = oldCost;
    this.oldCostArea = oldCostArea;
    this.serviceCost = serviceCost;
    this.serviceTime = serviceTime;
    this.tvName = tvName;
    this.workersIcons = workersIcons;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWorkerChooseForServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWorkerChooseForServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params, since attachToParent is forced to
    // false; attaching is done by hand below.
    View root = inflater.inflate(R.layout.list_item_worker_choose_for_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWorkerChooseForServicesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // Each break leaves the block with id set to the lookup that returned null, and control
    // reaches the throw at the end.
    missingId: {
      id = R.id.cost;
      // cost is typed as ImageView, not TextView. Any view under that id that is not an ImageView
      // makes this assignment throw ClassCastException instead of the missing-id message.
      ImageView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.cost_area;
      RelativeLayout costArea = ViewBindings.findChildViewById(rootView, id);
      if (costArea == null) {
        break missingId;
      }

      id = R.id.cross_line;
      // crossLine is held as a plain View, so any view class under cross_line is accepted.
      View crossLine = ViewBindings.findChildViewById(rootView, id);
      if (crossLine == null) {
        break missingId;
      }

      id = R.id.drag_button;
      ImageView dragButton = ViewBindings.findChildViewById(rootView, id);
      if (dragButton == null) {
        break missingId;
      }

      id = R.id.old_cost;
      TextView oldCost = ViewBindings.findChildViewById(rootView, id);
      if (oldCost == null) {
        break missingId;
      }

      id = R.id.old_cost_area;
      RelativeLayout oldCostArea = ViewBindings.findChildViewById(rootView, id);
      if (oldCostArea == null) {
        break missingId;
      }

      id = R.id.service_cost;
      TextView serviceCost = ViewBindings.findChildViewById(rootView, id);
      if (serviceCost == null) {
        break missingId;
      }

      id = R.id.service_time;
      TextView serviceTime = ViewBindings.findChildViewById(rootView, id);
      if (serviceTime == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.workers_icons;
      // workers_icons must be a RecyclerView or a subclass, since the generic lookup casts to the
      // declared type.
      RecyclerView workersIcons = ViewBindings.findChildViewById(rootView, id);
      if (workersIcons == null) {
        break missingId;
      }

      // Reached only with all ten lookups non-null; the root is cast to CardView here and stored
      // as rootView.
      return new ListItemWorkerChooseForServicesBinding((CardView) rootView, cost, costArea,
          crossLine, dragButton, oldCost, oldCostArea, serviceCost, serviceTime, tvName,
          workersIcons);
    }
    // Only the first missing id is reported. For example, if drag_button and tvName are both
    // absent, the search stops at drag_button, the fourth lookup, and tvName is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
