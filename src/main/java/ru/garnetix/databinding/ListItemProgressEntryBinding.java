/*
 * Binds the list_item_progress_entry layout: a RelativeLayout root holding two plain Views named
 * leftIndicator and rightIndicator, a RelativeLayout numberArea, and TextViews for stepLabel and
 * stepNumber. Both inflate overloads build the tree and hand the root to bind. bind looks up the
 * five children in a fixed order and builds the binding only when every one is present. If any is
 * missing, bind throws a NullPointerException carrying that view's resource name.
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

public final class ListItemProgressEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so any view type in the layout satisfies the lookup, and the field
   * offers only View methods.
   */
  @NonNull
  public final View leftIndicator;

  @NonNull
  public final RelativeLayout numberArea;

  @NonNull
  public final View rightIndicator;

  @NonNull
  public final TextView stepLabel;

  @NonNull
  public final TextView stepNumber;

  private ListItemProgressEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull View leftIndicator, @NonNull RelativeLayout numberArea,
      @NonNull View rightIndicator, @NonNull TextView stepLabel, @NonNull TextView stepNumber) {
    this.rootView = rootView;
    this.leftIndicator = leftIndicator;
    this.numberArea = numberArea;
    this.rightIndicator = rightIndicator;
    this.stepLabel = stepLabel;
    this.stepNumber = stepNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProgressEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach, so the root is built without a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProgressEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_progress_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProgressEntryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is left_indicator, number_area, right_indicator, step_label, step_number; the
    // first null breaks out, and the error names that view.
    missingId: {
      id = R.id.left_indicator;
      View leftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (leftIndicator == null) {
        break missingId;
      }

      id = R.id.number_area;
      RelativeLayout numberArea = ViewBindings.findChildViewById(rootView, id);
      if (numberArea == null) {
        break missingId;
      }

      id = R.id.right_indicator;
      View rightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rightIndicator == null) {
        break missingId;
      }

      id = R.id.step_label;
      TextView stepLabel = ViewBindings.findChildViewById(rootView, id);
      if (stepLabel == null) {
        break missingId;
      }

      id = R.id.step_number;
      TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; otherwise this line throws
      // ClassCastException.
      return new ListItemProgressEntryBinding((RelativeLayout) rootView, leftIndicator, numberArea,
          rightIndicator, stepLabel, stepNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
