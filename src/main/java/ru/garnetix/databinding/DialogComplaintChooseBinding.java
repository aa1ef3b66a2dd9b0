/*
 * Wraps the views of the dialog_complaint_choose layout. Both inflate overloads build the layout
 * and pass its root to bind. bind finds the two text buttons by id and returns them together with
 * the root, or throws when one is absent.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

/**
 * Sheet choosing what a complaint is about: the review itself or its author.
 */
public final class DialogComplaintChooseBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnReview;

  @NonNull
  public final TextView btnUser;

  private DialogComplaintChooseBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnReview, @NonNull TextView btnUser) {
    this.rootView = rootView;
    this.btnReview = btnReview;
    this.btnUser = btnUser;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogComplaintChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComplaintChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params. The root
    // is attached only afterwards, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_complaint_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComplaintChooseBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block at the first null lookup keeps id set to that view. The
    // exception therefore names the first missing one, checking btnReview before btnUser.
    missingId: {
      id = R.id.btnReview;
      TextView btnReview = ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      id = R.id.btnUser;
      TextView btnUser = ViewBindings.findChildViewById(rootView, id);
      if (btnUser == null) {
        break missingId;
      }

      // rootView must be the layout's NestedScrollView root, or this cast throws.
      return new DialogComplaintChooseBinding((NestedScrollView) rootView, btnReview, btnUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
