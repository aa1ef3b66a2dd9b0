/*
 * Binds view_cluster_icon, a RelativeLayout root with one TextView under the id ivBadge. inflate
 * builds the layout, and bind looks that child up below the root. A missing child yields a
 * NullPointerException with its resource name, and a root that isn't a RelativeLayout yields a
 * ClassCastException.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.R;

public final class ViewClusterIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as TextView; the view bind finds at ivBadge must be a TextView or subclass.
   */
  @NonNull
  public final TextView ivBadge;

  private ViewClusterIconBinding(@NonNull RelativeLayout rootView, @NonNull TextView ivBadge) {
    this.rootView = rootView;
    this.ivBadge = ivBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClusterIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewClusterIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, the caller gets a detached root that still carries
    // parent-typed layout params if parent was non-null.
    View root = inflater.inflate(R.layout.view_cluster_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewClusterIconBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.ivBadge;
      TextView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      // The root is cast here, after the single lookup has succeeded.
      return new ViewClusterIconBinding((RelativeLayout) rootView, ivBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
