/*
 * Binds the list_item_warning layout, a ConstraintLayout root holding a warning text and an image,
 * to typed fields. Both inflate overloads end in bind. bind finds the two children by id and
 * either builds the binding or throws a NullPointerException naming the first id that is absent.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView warning;

  @NonNull
  public final ImageView warningImage;

  private ListItemWarningBinding(@NonNull ConstraintLayout rootView, @NonNull TextView warning,
      @NonNull ImageView warningImage) {
    this.rootView = rootView;
    this.warning = warning;
    this.warningImage = warningImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params that match the
    // parent; adding it is left to the attachToParent branch.
    View root = inflater.inflate(R.layout.list_item_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWarningBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block to the throw below, with id left at the id that
    // was not found.
    missingId: {
      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      // Tried only after warning was found. If both are absent, the message names warning, the
      // first id tried.
      id = R.id.warningImage;
      ImageView warningImage = ViewBindings.findChildViewById(rootView, id);
      if (warningImage == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root of the wrong class surfaces
      // after the id checks.
      return new ListItemWarningBinding((ConstraintLayout) rootView, warning, warningImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
