/*
 * Wraps the view_time_day_line layout, whose root is itself a DayTimeLine with no child views
 * referenced. inflate creates the view and bind only checks it and casts it.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.garnetix.common.R;
import ru.garnetix.common.view.time.DayTimeLine;

public final class ViewTimeDayLineBinding implements ViewBinding {
  @NonNull
  private final DayTimeLine rootView;

  private ViewTimeDayLineBinding(@NonNull DayTimeLine rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DayTimeLine getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeDayLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeDayLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An attachToParent of true calls addView on parent, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.view_time_day_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeDayLineBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so this explicit check turns a null argument into an
    // immediate NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a DayTimeLine.
    return new ViewTimeDayLineBinding((DayTimeLine) rootView);
  }
}
