/*
 * Wraps the view tree built from the fragment_services_description layout and exposes fourteen of
 * its views as final fields, so callers reach them without their own lookups. A caller either
 * calls inflate, which builds the tree and passes it to bind, or calls bind on a tree built
 * elsewhere; bind is the one place where views are found and checked. The root must be a
 * NestedScrollView, and that one object is held twice, as rootView and as serviceView. Once built,
 * an instance only holds these references and does no further work.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentServicesDescriptionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView cost;

  @NonNull
  public final RelativeLayout descriptionButton;

  @NonNull
  public final ImageView ivAddIcon;

  @NonNull
  public final ImageView ivWs;

  @NonNull
  public final TextView recordButton;

  /**
   * Not found by id like the other fields: bind casts the root view itself into this field.
   */
  @NonNull
  public final NestedScrollView serviceView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView titleDescription;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvWorkersName;

  @NonNull
  public final RecyclerView workExamples;

  @NonNull
  public final LinearLayout workersArea;

  @NonNull
  public final RecyclerView workersList;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private FragmentServicesDescriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView cost, @NonNull RelativeLayout descriptionButton,
      @NonNull ImageView ivAddIcon, @NonNull ImageView ivWs, @NonNull TextView recordButton,
      @NonNull NestedScrollView serviceView, @NonNull TextView time,
      @NonNull TextView titleDescription, @NonNull TextView tvDescription,
      @NonNull TextView tvName, @NonNull TextView tvWorkersName, @NonNull RecyclerView workExamples,
      @NonNull LinearLayout workersArea, @NonNull RecyclerView workersList) {
    this.rootView = rootView;
    this.cost = cost;
    this.descriptionButton = descriptionButton;
    this.ivAddIcon = ivAddIcon;
    this.ivWs = ivWs;
    this.recordButton = recordButton;
    this.serviceView = serviceView;
    this.time = time;
    this.titleDescription = titleDescription;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
    this.tvWorkersName = tvWorkersName;
    this.workExamples = workExamples;
    this.workersArea = workersArea;
    this.workersList = workersList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left false and done below, because with true the inflater would return the parent and bind
    // would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_services_description, parent, false);
    // When true, the new tree is added as the parent's last child before its views are bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesDescriptionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // A break from any check skips the return and reaches the error code after the block, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.cost;
      TextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.description_button;
      RelativeLayout descriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionButton == null) {
        break missingId;
      }

      id = R.id.ivAddIcon;
      ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIcon == null) {
        break missingId;
      }

      id = R.id.iv_ws;
      ImageView ivWs = ViewBindings.findChildViewById(rootView, id);
      if (ivWs == null) {
        break missingId;
      }

      id = R.id.record_button;
      TextView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      // This is a cast, not a lookup: if the root is not a NestedScrollView, it throws
      // ClassCastException here, after the five lookups above have passed.
      NestedScrollView serviceView = (NestedScrollView) rootView;

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title_description;
      TextView titleDescription = ViewBindings.findChildViewById(rootView, id);
      if (titleDescription == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvWorkersName;
      TextView tvWorkersName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkersName == null) {
        break missingId;
      }

      id = R.id.work_examples;
      RecyclerView workExamples = ViewBindings.findChildViewById(rootView, id);
      if (workExamples == null) {
        break missingId;
      }

      id = R.id.workers_area;
      LinearLayout workersArea = ViewBindings.findChildViewById(rootView, id);
      if (workersArea == null) {
        break missingId;
      }

      id = R.id.workers_list;
      RecyclerView workersList = ViewBindings.findChildViewById(rootView, id);
      if (workersList == null) {
        break missingId;
      }

      // rootView is cast a second time here, so both root fields refer to one object.
      return new FragmentServicesDescriptionBinding((NestedScrollView) rootView, cost,
          descriptionButton, ivAddIcon, ivWs, recordButton, serviceView, time, titleDescription,
          tvDescription, tvName, tvWorkersName, workExamples, workersArea, workersList);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
