/*
 * Exposes the fragment_group_service_entry_time layout, a LinearLayout with calendar-day,
 * filter-tag and entry lists, an empty-list text, a reset-filters button and a continue button.
 * Both inflate overloads funnel into bind, which resolves the six views by ID one after another.
 * It builds the binding only once all are found and otherwise throws with the first missing ID.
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
 * Views of the fragment_group_service_entry_time layout, the choice of group sessions.
 */
public final class FragmentGroupServiceEntryTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final Button resetFilters;

  @NonNull
  public final RecyclerView rvCalendarDays;

  @NonNull
  public final RecyclerView rvEntries;

  @NonNull
  public final RecyclerView rvFilterTags;

  /**
   * Private, so instances come only from bind, which guarantees each argument was found in the
   * layout.
   */
  private FragmentGroupServiceEntryTimeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinue, @NonNull TextView emptyList, @NonNull Button resetFilters,
      @NonNull RecyclerView rvCalendarDays, @NonNull RecyclerView rvEntries,
      @NonNull RecyclerView rvFilterTags) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.emptyList = emptyList;
    this.resetFilters = resetFilters;
    this.rvCalendarDays = rvCalendarDays;
    this.rvEntries = rvEntries;
    this.rvFilterTags = rvFilterTags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupServiceEntryTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the root without parent-derived layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupServiceEntryTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_service_entry_time, parent, false);
    // Attachment happens here rather than in inflate so that the value passed to bind is the
    // inflated root, not the parent; a null parent with attachToParent true fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static FragmentGroupServiceEntryTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order below and id always holds the ID being sought. If btn_continue,
      // empty_list and reset_filters are found but rv_calendar_days is not, the message names
      // rv_calendar_days.
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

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

      id = R.id.rv_entries;
      RecyclerView rvEntries = ViewBindings.findChildViewById(rootView, id);
      if (rvEntries == null) {
        break missingId;
      }

      id = R.id.rv_filter_tags;
      RecyclerView rvFilterTags = ViewBindings.findChildViewById(rootView, id);
      if (rvFilterTags == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentGroupServiceEntryTimeBinding((LinearLayout) rootView, btnContinue,
          emptyList, resetFilters, rvCalendarDays, rvEntries, rvFilterTags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
