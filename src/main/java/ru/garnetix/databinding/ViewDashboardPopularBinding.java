/*
 * Wraps the views of R.layout.view_dashboard_popular, a LinearLayout holding count and title text
 * views and a FixedViewPager, in typed fields. inflate creates the views and passes the root to
 * bind. bind looks up each child by id in the order count, popular, title. It either returns a new
 * binding or throws NullPointerException with the resource name of the first id not found.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.base.pager.FixedViewPager;

public final class ViewDashboardPopularBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final FixedViewPager popular;

  @NonNull
  public final TextView title;

  private ViewDashboardPopularBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
      @NonNull FixedViewPager popular, @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.popular = popular;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDashboardPopularBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached; callers must add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDashboardPopularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dashboard_popular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDashboardPopularBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      // The lookup result is assigned straight to FixedViewPager. A view with this id but of
      // another class therefore fails with ClassCastException at this assignment rather than at
      // the null check.
      id = R.id.popular;
      FixedViewPager popular = ViewBindings.findChildViewById(rootView, id);
      if (popular == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewDashboardPopularBinding((LinearLayout) rootView, count, popular, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
