/*
 * Binds list_item_week_day, a LinearLayout root with a TextView at id week_day below it. bind
 * casts the root before any lookup and also exposes that same root object as layout_2, so getRoot
 * and layout_2 return one instance. A missing week_day child ends in a NullPointerException
 * carrying its resource name.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.R;

public final class ListItemWeekDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind sets it from the root cast, not from a child lookup.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView weekDay;

  private ListItemWeekDayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView weekDay) {
    this.rootView = rootView;
    this.layout_2 = layout;
    this.weekDay = weekDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWeekDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWeekDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_week_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWeekDayBinding bind(@NonNull View rootView) {
    // Because this cast comes first, a root that isn't a LinearLayout fails with
    // ClassCastException before week_day is looked up, unlike the other bindings here, which cast
    // last.
    LinearLayout layout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.week_day;
      TextView weekDay = ViewBindings.findChildViewById(rootView, id);
      if (weekDay == null) {
        break missingId;
      }

      // The root is cast a second time here, but to the same object already held in layout.
      return new ListItemWeekDayBinding((LinearLayout) rootView, layout, weekDay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
