/*
 * Binds view_day_time, a RelativeLayout root whose only required child is a DayTimeView with id
 * spinners_area. inflate creates the layout and bind finds that child, so callers reach the custom
 * view without their own lookup and cast. If the child is absent, bind throws NullPointerException
 * naming spinners_area.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.R;
import ru.garnetix.common.view.time.DayTimeView;

public final class ViewDayTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id below the root, not the root itself; if the view at spinners_area is of another
   * class, bind throws ClassCastException.
   */
  @NonNull
  public final DayTimeView spinnersArea;

  private ViewDayTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull DayTimeView spinnersArea) {
    this.rootView = rootView;
    this.spinnersArea = spinnersArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDayTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDayTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent; if attachToParent is true while parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.view_day_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDayTimeBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.spinners_area;
      DayTimeView spinnersArea = ViewBindings.findChildViewById(rootView, id);
      if (spinnersArea == null) {
        break missingId;
      }

      return new ViewDayTimeBinding((RelativeLayout) rootView, spinnersArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
