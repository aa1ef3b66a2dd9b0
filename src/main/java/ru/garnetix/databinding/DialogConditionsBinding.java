/*
 * Wraps the views of the dialog_conditions layout. inflate builds the layout and passes its root
 * to bind. bind finds the close button, the conditions list and the warning text by id and returns
 * them with the root, throwing when any of them is absent.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

/**
 * Views of dialog_conditions: the booking conditions list, its warning text and the close button.
 */
public final class DialogConditionsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnClose;

  /**
   * This class sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView rvConditions;

  @NonNull
  public final TextView tvWarning;

  private DialogConditionsBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnClose,
      @NonNull RecyclerView rvConditions, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rvConditions = rvConditions;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root inflated without a parent has no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching, when asked, happens next and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConditionsBinding bind(@NonNull View rootView) {
    // The first view that is missing is reported by its resource name.
    int id;
    // The lookups run in the order btnClose, rvConditions, tvWarning, and id is set before each
    // one. When several views are missing, only the first of these is named.
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rvConditions;
      RecyclerView rvConditions = ViewBindings.findChildViewById(rootView, id);
      if (rvConditions == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // A root other than a NestedScrollView makes this cast throw ClassCastException.
      return new DialogConditionsBinding((NestedScrollView) rootView, btnClose, rvConditions,
          tvWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
