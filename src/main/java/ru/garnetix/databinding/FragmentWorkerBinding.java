/*
 * Gives typed access to the views of the fragment_worker layout. The inflate overloads create the
 * tree and pass its root to bind, and bind performs twelve id lookups in a fixed order. It stops
 * at the first child that is missing and reports that id by resource name, so a returned binding
 * never holds a null view. The root NestedScrollView is exposed through getRoot and is also stored
 * as workerView, so the two are one object.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentWorkerBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RelativeLayout descriptionButton;

  @NonNull
  public final ImageView ivWs;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout logoArea;

  @NonNull
  public final TextView recordButton;

  @NonNull
  public final RecyclerView servicesList;

  @NonNull
  public final TextView showAllWorkerServices;

  @NonNull
  public final TextView titleDescription;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final RecyclerView workExamples;

  @NonNull
  public final TextView workerType;

  /**
   * Same object as the root; bind fills it by casting rootView, not by searching for a child.
   */
  @NonNull
  public final NestedScrollView workerView;

  private FragmentWorkerBinding(@NonNull NestedScrollView rootView,
      @NonNull RelativeLayout descriptionButton, @NonNull ImageView ivWs, @NonNull ImageView logo,
      @NonNull RelativeLayout logoArea, @NonNull TextView recordButton,
      @NonNull RecyclerView servicesList, @NonNull TextView showAllWorkerServices,
      @NonNull TextView titleDescription, @NonNull TextView tvDescription,
      @NonNull TextView tvWorkerName, @NonNull RecyclerView workExamples,
      @NonNull TextView workerType, @NonNull NestedScrollView workerView) {
    this.rootView = rootView;
    this.descriptionButton = descriptionButton;
    this.ivWs = ivWs;
    this.logo = logo;
    this.logoArea = logoArea;
    this.recordButton = recordButton;
    this.servicesList = servicesList;
    this.showAllWorkerServices = showAllWorkerServices;
    this.titleDescription = titleDescription;
    this.tvDescription = tvDescription;
    this.tvWorkerName = tvWorkerName;
    this.workExamples = workExamples;
    this.workerType = workerType;
    this.workerView = workerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is built detached, its own XML layout attributes are not applied,
    // and attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the tree is returned detached and only the branch below may
    // add it to parent.
    View root = inflater.inflate(R.layout.fragment_worker, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are checked in the order they appear below; the first lookup that returns null breaks
    // out with id naming that view, and no later lookup runs.
    missingId: {
      id = R.id.description_button;
      // findChildViewById is generic, so a view with this id but an incompatible type fails with
      // ClassCastException at the assignment, not with a null.
      RelativeLayout descriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionButton == null) {
        break missingId;
      }

      id = R.id.iv_ws;
      ImageView ivWs = ViewBindings.findChildViewById(rootView, id);
      if (ivWs == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_area;
      RelativeLayout logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }

      id = R.id.record_button;
      TextView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.services_list;
      RecyclerView servicesList = ViewBindings.findChildViewById(rootView, id);
      if (servicesList == null) {
        break missingId;
      }

      id = R.id.show_all_worker_services;
      TextView showAllWorkerServices = ViewBindings.findChildViewById(rootView, id);
      if (showAllWorkerServices == null) {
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

      id = R.id.tvWorkerName;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.work_examples;
      RecyclerView workExamples = ViewBindings.findChildViewById(rootView, id);
      if (workExamples == null) {
        break missingId;
      }

      id = R.id.worker_type;
      TextView workerType = ViewBindings.findChildViewById(rootView, id);
      if (workerType == null) {
        break missingId;
      }

      // Placed after all lookups, so a missing child is reported before a wrongly typed root could
      // fail this cast.
      NestedScrollView workerView = (NestedScrollView) rootView;

      // The same root is cast twice, once for rootView and once as workerView, so both fields hold
      // one reference.
      return new FragmentWorkerBinding((NestedScrollView) rootView, descriptionButton, ivWs, logo,
          logoArea, recordButton, servicesList, showAllWorkerServices, titleDescription,
          tvDescription, tvWorkerName, workExamples, workerType, workerView);
    }
    // Converts the failing numeric id into its resource name, in package:type/entry form, for the
    // exception message. For example, a missing logo_area leaves id at R.id.logo_area, and that
    // entry is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
