/*
 * Maps the fragment_group_services layout, a LinearLayout root with lists of calendar days, filter
 * tags and group services, an empty-list text and a reset-filters button. inflate produces the
 * tree and bind fills the five final fields from it by ID. Because bind throws on the first absent
 * view, every field of a returned binding is non-null.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the fragment_group_services layout, a company's group classes.
 */
public final class FragmentGroupServicesBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final Button resetFilters;

  @NonNull
  public final RecyclerView rvCalendarDays;

  @NonNull
  public final RecyclerView rvFilterTags;

  @NonNull
  public final RecyclerView rvGroupServices;

  private FragmentGroupServicesBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyList,
      @NonNull Button resetFilters, @NonNull RecyclerView rvCalendarDays,
      @NonNull RecyclerView rvFilterTags, @NonNull RecyclerView rvGroupServices) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.resetFilters = resetFilters;
    this.rvCalendarDays = rvCalendarDays;
    this.rvFilterTags = rvFilterTags;
    this.rvGroupServices = rvGroupServices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout attributes can be resolved against it, yet false is
    // always passed, and attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.fragment_group_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static FragmentGroupServicesBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the shared throw with id still holding the ID
    // just tried; empty_list is tried first, so a layout lacking everything reports empty_list.
    missingId: {
      id = R.id.empty_list;
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.reset_filters;
      Button resetFilters = ViewBindings.findChildViewById(rootView, id);
      if (resetFilters == null) {
        break missingId;
      }

      id = R.id.rv_calendar_days;
      RecyclerView rvCalendarDays = ViewBindings.findChildViewById(rootView, id);
      if (rvCalendarDays == null) {
        break missingId;
      }

      id = R.id.rv_filter_tags;
      RecyclerView rvFilterTags = ViewBindings.findChildViewById(rootView, id);
      if (rvFilterTags == null) {
        break missingId;
      }

      id = R.id.rv_group_services;
      RecyclerView rvGroupServices = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupServices == null) {
        break missingId;
      }

      // Built only after all five lookups passed; the LinearLayout cast throws ClassCastException
      // for a layout with another root type.
      return new FragmentGroupServicesBinding((LinearLayout) rootView, emptyList, resetFilters,
          rvCalendarDays, rvFilterTags, rvGroupServices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
