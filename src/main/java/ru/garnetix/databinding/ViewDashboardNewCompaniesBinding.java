/*
 * Binds a LinearLayout-rooted layout, R.layout.view_dashboard_new_companies, to typed fields for
 * its count and title text views and its RecyclerView. Both inflate overloads build the tree and
 * pass its root to bind. bind resolves each required child by id in a fixed order and throws
 * NullPointerException naming the first one absent. A binding holds the views it was given;
 * callers reach the children through the public final fields and the root through getRoot.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ViewDashboardNewCompaniesBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the given view to LinearLayout, so any other root type
   * fails with ClassCastException after the id checks pass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final RecyclerView newCompanies;

  @NonNull
  public final TextView title;

  private ViewDashboardNewCompaniesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView count, @NonNull RecyclerView newCompanies, @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.newCompanies = newCompanies;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDashboardNewCompaniesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * root by hand when attachToParent is set. From there it runs the same bind call as for a view
   * created elsewhere.
   */
  @NonNull
  public static ViewDashboardNewCompaniesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dashboard_new_companies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDashboardNewCompaniesBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.new_companies;
      RecyclerView newCompanies = ViewBindings.findChildViewById(rootView, id);
      if (newCompanies == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new ViewDashboardNewCompaniesBinding((LinearLayout) rootView, count, newCompanies,
          title);
    }
    // Names the first id not found, in check order, e.g. "ru.garnetix:id/count".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
