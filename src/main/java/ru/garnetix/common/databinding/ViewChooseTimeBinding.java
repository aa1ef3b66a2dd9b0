/*
 * Binds view_choose_time, whose root is a ChooseTimeView holding one TextView with id
 * time_spinner. inflate creates the layout, and bind finds that TextView below the root. bind
 * throws NullPointerException with the id's name if it is absent, and ClassCastException if the
 * root isn't a ChooseTimeView.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.R;
import ru.garnetix.common.view.time.ChooseTimeView;

public final class ViewChooseTimeBinding implements ViewBinding {
  /**
   * Typed as ChooseTimeView, so getRoot gives callers that class's own methods without a cast.
   */
  @NonNull
  private final ChooseTimeView rootView;

  /**
   * bind requires the view at time_spinner to be a TextView or subclass, otherwise the assignment
   * throws ClassCastException.
   */
  @NonNull
  public final TextView timeSpinner;

  private ViewChooseTimeBinding(@NonNull ChooseTimeView rootView, @NonNull TextView timeSpinner) {
    this.rootView = rootView;
    this.timeSpinner = timeSpinner;
  }

  @Override
  @NonNull
  public ChooseTimeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChooseTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChooseTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_choose_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChooseTimeBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.time_spinner;
      TextView timeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeSpinner == null) {
        break missingId;
      }

      // The root cast runs only once time_spinner has been found.
      return new ViewChooseTimeBinding((ChooseTimeView) rootView, timeSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
