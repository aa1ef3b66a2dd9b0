/*
 * Wraps the tree of the fragment_services_worker layout, whose root must be a RelativeLayout, and
 * exposes its two named child views. inflate builds the tree, adds it to a parent if asked, and
 * passes it to bind; bind finds both views or throws for the first one missing.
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

public final class FragmentServicesWorkerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dropHint;

  @NonNull
  public final RecyclerView servicesList;

  private FragmentServicesWorkerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dropHint, @NonNull RecyclerView servicesList) {
    this.rootView = rootView;
    this.dropHint = dropHint;
    this.servicesList = servicesList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the View returned is the layout's own root, which bind searches.
    // The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_services_worker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesWorkerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // drop_hint is checked before services_list, so if both are missing the message names
      // drop_hint.
      id = R.id.drop_hint;
      TextView dropHint = ViewBindings.findChildViewById(rootView, id);
      if (dropHint == null) {
        break missingId;
      }

      id = R.id.services_list;
      RecyclerView servicesList = ViewBindings.findChildViewById(rootView, id);
      if (servicesList == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root. Any other root type throws ClassCastException
      // here, after both lookups have succeeded.
      return new FragmentServicesWorkerBinding((RelativeLayout) rootView, dropHint, servicesList);
    }
    // The id left from the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
