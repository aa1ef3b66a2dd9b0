/*
 * Wraps the gridview_item_entry_date layout: a RelativeLayout root with a dayNumber TextView and a
 * workerDayIntensity view. inflate creates the layout and passes its root to bind. bind finds both
 * children by id, in that order, and builds the immutable binding. A missing child makes bind
 * throw a NullPointerException naming its id instead of returning a partial binding.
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

public final class GridviewItemEntryDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dayNumber;

  /**
   * Typed only as View, so callers get the plain View API for it and no text methods.
   */
  @NonNull
  public final View workerDayIntensity;

  private GridviewItemEntryDateBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dayNumber, @NonNull View workerDayIntensity) {
    this.rootView = rootView;
    this.dayNumber = dayNumber;
    this.workerDayIntensity = workerDayIntensity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridviewItemEntryDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewItemEntryDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps the returned view the RelativeLayout root that bind casts;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.gridview_item_entry_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridviewItemEntryDateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup sets id first, so a break reports the view that failed; with both children
    // absent the message names day_number because it is checked first.
    missingId: {
      id = R.id.day_number;
      TextView dayNumber = ViewBindings.findChildViewById(rootView, id);
      if (dayNumber == null) {
        break missingId;
      }

      id = R.id.worker_day_intensity;
      View workerDayIntensity = ViewBindings.findChildViewById(rootView, id);
      if (workerDayIntensity == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new GridviewItemEntryDateBinding((RelativeLayout) rootView, dayNumber,
          workerDayIntensity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
