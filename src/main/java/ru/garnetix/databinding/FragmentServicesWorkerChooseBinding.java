/*
 * Wraps the tree of the fragment_services_worker_choose layout, whose root must be a
 * RelativeLayout, and exposes three of its child views. inflate builds the tree, adds it to a
 * parent only when asked, and hands it to bind. bind looks up the three ids in a fixed order and
 * either returns the binding or throws for the first one it cannot find.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentServicesWorkerChooseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout serviceLabelArea;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final RecyclerView workersServices;

  private FragmentServicesWorkerChooseBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout serviceLabelArea, @NonNull TextView tvName,
      @NonNull RecyclerView workersServices) {
    this.rootView = rootView;
    this.serviceLabelArea = serviceLabelArea;
    this.tvName = tvName;
    this.workersServices = workersServices;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesWorkerChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesWorkerChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the layout's own root rather than the parent; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_services_worker_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesWorkerChooseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Order of checks: service_label_area, then tvName, then workers_services; the first missing
      // one is named in the message.
      id = R.id.service_label_area;
      RelativeLayout serviceLabelArea = ViewBindings.findChildViewById(rootView, id);
      if (serviceLabelArea == null) {
        break missingId;
      }

      // FragmentServicesDescriptionBinding uses the same R.id.tvName constant. This search covers
      // only the tree under this root, so the two do not clash.
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.workers_services;
      RecyclerView workersServices = ViewBindings.findChildViewById(rootView, id);
      if (workersServices == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all three
      // lookups have passed.
      return new FragmentServicesWorkerChooseBinding((RelativeLayout) rootView, serviceLabelArea,
          tvName, workersServices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
