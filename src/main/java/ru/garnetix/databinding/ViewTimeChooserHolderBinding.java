/*
 * Binds R.layout.view_time_chooser_holder, a RelativeLayout holding a calendar ImageView, a
 * JournalTabBar, a RelativeLayout header area, a ResizableViewPager and a LinearLayout. inflate
 * creates the tree and hands its root to bind. bind looks up the five children by id in the order
 * calendar_button, header, header_area, schedule_pager, super_layout. It stops at the first absent
 * one and throws NullPointerException naming it. On success the binding keeps the root and all
 * five children for callers to use through the public fields.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.view.JournalTabBar;
import ru.garnetix.common.view.time.ResizableViewPager;

public final class ViewTimeChooserHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView calendarButton;

  @NonNull
  public final JournalTabBar header;

  /**
   * A second RelativeLayout inside the tree, distinct from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout headerArea;

  @NonNull
  public final ResizableViewPager schedulePager;

  @NonNull
  public final LinearLayout superLayout;

  /**
   * Private; bind is the only caller and passes the children in the same order as its lookups.
   */
  private ViewTimeChooserHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView calendarButton, @NonNull JournalTabBar header,
      @NonNull RelativeLayout headerArea, @NonNull ResizableViewPager schedulePager,
      @NonNull LinearLayout superLayout) {
    this.rootView = rootView;
    this.calendarButton = calendarButton;
    this.header = header;
    this.headerArea = headerArea;
    this.schedulePager = schedulePager;
    this.superLayout = superLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeChooserHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeChooserHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_time_chooser_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeChooserHolderBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.calendar_button;
      ImageView calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.header;
      // The lookup result is assigned to JournalTabBar. A view with this id but of another class
      // makes bind fail with ClassCastException rather than NullPointerException.
      JournalTabBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_area;
      RelativeLayout headerArea = ViewBindings.findChildViewById(rootView, id);
      if (headerArea == null) {
        break missingId;
      }

      id = R.id.schedule_pager;
      ResizableViewPager schedulePager = ViewBindings.findChildViewById(rootView, id);
      if (schedulePager == null) {
        break missingId;
      }

      id = R.id.super_layout;
      LinearLayout superLayout = ViewBindings.findChildViewById(rootView, id);
      if (superLayout == null) {
        break missingId;
      }

      // Reached with all five children non-null; the root must be a RelativeLayout for the cast to
      // succeed.
      return new ViewTimeChooserHolderBinding((RelativeLayout) rootView, calendarButton, header,
          headerArea, schedulePager, superLayout);
    }
    // Only the id that stopped the checks is named, e.g. "ru.garnetix:id/header_area".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
