/*
 * Binds the list_item_message_info layout: a RelativeLayout root with two TextViews, actionDate
 * and actionLabel. The inflate overloads create the view tree and then call bind, which can also
 * be used on a view that was already inflated. bind checks action_date first and action_label
 * second, and the first one missing stops the checks.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemMessageInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionDate;

  @NonNull
  public final TextView actionLabel;

  private ListItemMessageInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actionDate, @NonNull TextView actionLabel) {
    this.rootView = rootView;
    this.actionDate = actionDate;
    this.actionLabel = actionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is the inflated item itself, not parent, which is what bind needs to search.
    View root = inflater.inflate(R.layout.list_item_message_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMessageInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action_date;
      TextView actionDate = ViewBindings.findChildViewById(rootView, id);
      if (actionDate == null) {
        break missingId;
      }

      id = R.id.action_label;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast needs a RelativeLayout root.
      return new ListItemMessageInfoBinding((RelativeLayout) rootView, actionDate, actionLabel);
    }
    // On failure, id holds whichever of the two ids was looked up last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
