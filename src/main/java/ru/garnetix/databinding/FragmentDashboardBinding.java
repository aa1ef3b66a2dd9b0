/*
 * Binds the dashboard layout: a FrameLayout root and a RecyclerView of widgets beneath it. The
 * root is exposed twice, through getRoot and through nsvDashboard, which hold the same object.
 * Only widgets is looked up by ID, so that lookup is the only one that can fail in bind.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout nsvDashboard;

  @NonNull
  public final RecyclerView widgets;

  private FragmentDashboardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout nsvDashboard, @NonNull RecyclerView widgets) {
    this.rootView = rootView;
    this.nsvDashboard = nsvDashboard;
    this.widgets = widgets;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout parameters; attaching through addView
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    FrameLayout nsvDashboard = (FrameLayout) rootView;

    int id;
    // The root needs no lookup because nsvDashboard is the root itself, cast just above. Only
    // widgets can be missing, so any exception from this method names R.id.widgets.
    missingId: {
      id = R.id.widgets;
      RecyclerView widgets = ViewBindings.findChildViewById(rootView, id);
      if (widgets == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as nsvDashboard, so
      // changes made through either field affect one view.
      return new FragmentDashboardBinding((FrameLayout) rootView, nsvDashboard, widgets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
