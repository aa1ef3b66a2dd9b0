/*
 * Wraps the empty_list_dialog layout, whose ConstraintLayout root is itself exposed as
 * emptyListDialog next to the resetButton child. inflate builds the hierarchy and hands the root
 * to bind, which casts it, finds the button by id and builds the instance. When the button is
 * absent, bind throws a NullPointerException naming reset_button instead of returning a partial
 * binding.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.R;

public final class EmptyListDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyListDialog;

  @NonNull
  public final Button resetButton;

  private EmptyListDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyListDialog, @NonNull Button resetButton) {
    this.rootView = rootView;
    this.emptyListDialog = emptyListDialog;
    this.resetButton = resetButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the layout's ConstraintLayout root that bind
    // casts; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.empty_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyListDialogBinding bind(@NonNull View rootView) {
    // Casting before the lookup means a root of another type fails with ClassCastException before
    // any missing-view check runs.
    ConstraintLayout emptyListDialog = (ConstraintLayout) rootView;

    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      return new EmptyListDialogBinding((ConstraintLayout) rootView, emptyListDialog, resetButton);
    }
    // Reached only through the break, so id still holds R.id.reset_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
