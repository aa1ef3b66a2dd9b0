/*
 * Binds R.layout.view_overview_day_tab, a RelativeLayout with ten required children, to typed
 * fields. The children are five plain Views (day, morning, evening, night and divider), two
 * LinearLayouts and three TextViews. inflate builds the tree and calls bind. bind resolves the ten
 * ids in alphabetical order of their resource names and throws NullPointerException naming the
 * first missing one. The plain View fields expose only View methods unless callers cast them.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ViewOverviewDayTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View day;

  @NonNull
  public final LinearLayout dayTimeArea;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView entryDay;

  @NonNull
  public final TextView entryDayName;

  @NonNull
  public final View evening;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView monthText;

  @NonNull
  public final View morning;

  @NonNull
  public final View night;

  /**
   * Parameter order matches the field and lookup order. Several parameters share the type View, so
   * swapping two arguments would still compile; this order must stay aligned with the call in
   * bind.
   */
  private ViewOverviewDayTabBinding(@NonNull RelativeLayout rootView, @NonNull View day,
      @NonNull LinearLayout dayTimeArea, @NonNull View divider, @NonNull TextView entryDay,
      @NonNull TextView entryDayName, @NonNull View evening, @NonNull LinearLayout mainLayout,
      @NonNull TextView monthText, @NonNull View morning, @NonNull View night) {
    this.rootView = rootView;
    this.day = day;
    this.dayTimeArea = dayTimeArea;
    this.divider = divider;
    this.entryDay = entryDay;
    this.entryDayName = entryDayName;
    this.evening = evening;
    this.mainLayout = mainLayout;
    this.monthText = monthText;
    this.morning = morning;
    this.night = night;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOverviewDayTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOverviewDayTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed for this class. Inflating with parent but false still lets the
    // root's XML layout attributes be applied against parent.
    View root = inflater.inflate(R.layout.view_overview_day_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOverviewDayTabBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    // A tree missing both day and night reports only day, since checking stops at the first
    // failure and id is not updated afterwards.
    missingId: {
      id = R.id.day;
      View day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.day_time_area;
      LinearLayout dayTimeArea = ViewBindings.findChildViewById(rootView, id);
      if (dayTimeArea == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is required like every other child, so a layout without it fails bind even though
      // it is only a plain View.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.entry_day;
      TextView entryDay = ViewBindings.findChildViewById(rootView, id);
      if (entryDay == null) {
        break missingId;
      }

      id = R.id.entry_day_name;
      TextView entryDayName = ViewBindings.findChildViewById(rootView, id);
      if (entryDayName == null) {
        break missingId;
      }

      id = R.id.evening;
      View evening = ViewBindings.findChildViewById(rootView, id);
      if (evening == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.month_text;
      TextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = R.id.morning;
      View morning = ViewBindings.findChildViewById(rootView, id);
      if (morning == null) {
        break missingId;
      }

      id = R.id.night;
      View night = ViewBindings.findChildViewById(rootView, id);
      if (night == null) {
        break missingId;
      }

      // All ten children are non-null here; the root must be a RelativeLayout for the cast to
      // succeed.
      return new ViewOverviewDayTabBinding((RelativeLayout) rootView, day, dayTimeArea, divider,
          entryDay, entryDayName, evening, mainLayout, monthText, morning, night);
    }
    // e.g. a missing night view yields "Missing required view with ID: ru.garnetix:id/night".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
