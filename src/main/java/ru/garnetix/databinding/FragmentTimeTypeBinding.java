/*
 * Wraps the tree of the fragment_time_type layout, whose root must be a LinearLayout, and exposes
 * eight of its views. The layout has two matching sets, one_time and different_time, each made of
 * a RelativeLayout, a TextView and a plain View, plus a modes_area LinearLayout and a FrameLayout
 * container. inflate builds the tree and passes its root to bind, which finds all eight views or
 * throws for the first one missing. Callers get fixed references; this class changes no view
 * state.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentTimeTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout looked up under the container id. This class adds no children to it.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView differentTime;

  /**
   * Declared as plain View, so any widget class under different_time_bottom is accepted without a
   * type failure; the same holds for oneTimeBottom.
   */
  @NonNull
  public final View differentTimeBottom;

  @NonNull
  public final RelativeLayout differentTimeButton;

  @NonNull
  public final LinearLayout modesArea;

  @NonNull
  public final TextView oneTime;

  @NonNull
  public final View oneTimeBottom;

  @NonNull
  public final RelativeLayout oneTimeButton;

  /**
   * Private; bind calls it only after all eight views are found.
   */
  private FragmentTimeTypeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView differentTime, @NonNull View differentTimeBottom,
      @NonNull RelativeLayout differentTimeButton, @NonNull LinearLayout modesArea,
      @NonNull TextView oneTime, @NonNull View oneTimeBottom,
      @NonNull RelativeLayout oneTimeButton) {
    this.rootView = rootView;
    this.container = container;
    this.differentTime = differentTime;
    this.differentTimeBottom = differentTimeBottom;
    this.differentTimeButton = differentTimeButton;
    this.modesArea = modesArea;
    this.oneTime = oneTime;
    this.oneTimeBottom = oneTimeBottom;
    this.oneTimeButton = oneTimeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrowed to LinearLayout, so callers get the root's own type without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentTimeTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root, which bind needs. When
    // attachToParent is set, the root is added to the parent below.
    View root = inflater.inflate(R.layout.fragment_time_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.different_time;
      TextView differentTime = ViewBindings.findChildViewById(rootView, id);
      if (differentTime == null) {
        break missingId;
      }

      id = R.id.different_time_bottom;
      // The View variable accepts any class here, so this step can fail only when the id is
      // absent.
      View differentTimeBottom = ViewBindings.findChildViewById(rootView, id);
      if (differentTimeBottom == null) {
        break missingId;
      }

      id = R.id.different_time_button;
      RelativeLayout differentTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (differentTimeButton == null) {
        break missingId;
      }

      id = R.id.modes_area;
      LinearLayout modesArea = ViewBindings.findChildViewById(rootView, id);
      if (modesArea == null) {
        break missingId;
      }

      id = R.id.one_time;
      TextView oneTime = ViewBindings.findChildViewById(rootView, id);
      if (oneTime == null) {
        break missingId;
      }

      id = R.id.one_time_bottom;
      View oneTimeBottom = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeBottom == null) {
        break missingId;
      }

      id = R.id.one_time_button;
      RelativeLayout oneTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all eight lookups
      // have passed.
      return new FragmentTimeTypeBinding((LinearLayout) rootView, container, differentTime,
          differentTimeBottom, differentTimeButton, modesArea, oneTime, oneTimeBottom,
          oneTimeButton);
    }
    // The numeric id from the failed step becomes its package:type/entry name, so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
