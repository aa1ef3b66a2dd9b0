/*
 * Binds scroll_view_item, a RelativeLayout containing a LinearLayout and three TextViews. inflate
 * creates the tree and hands it to bind, which looks up entry_day, entry_day_name, main_layout and
 * month_text in that order. The binding is built only when all four exist. The first missing id is
 * reported through a NullPointerException, and the root is cast to RelativeLayout only after the
 * lookups.
 */
package ru.garnetix.common.databinding;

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

import ru.garnetix.common.R;

public final class ScrollViewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView entryDay;

  @NonNull
  public final TextView entryDayName;

  /**
   * A LinearLayout found by id below the root; the root itself is the RelativeLayout held in
   * rootView.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView monthText;

  private ScrollViewItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView entryDay,
      @NonNull TextView entryDayName, @NonNull LinearLayout mainLayout,
      @NonNull TextView monthText) {
    this.rootView = rootView;
    this.entryDay = entryDay;
    this.entryDayName = entryDayName;
    this.mainLayout = mainLayout;
    this.monthText = monthText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With this overload parent is null, so layout params from the XML root can't be resolved, and
    // the result is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scroll_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollViewItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Control reaches the constructor only after all four lookups succeed; any null breaks out
    // with id holding the id of that lookup.
    missingId: {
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

      // The cast comes last, so a layout with every child present but a root of the wrong class
      // fails here with ClassCastException.
      return new ScrollViewItemBinding((RelativeLayout) rootView, entryDay, entryDayName,
          mainLayout, monthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
